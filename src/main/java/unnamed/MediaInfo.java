/*
 * A media file that ContentMediaDataSource plays: its key (sns) and its path.
 */
package unnamed;

public class MediaInfo {
    public final String sns;
    public final String path;

    public MediaInfo(String sns, String path) {
        this.sns = sns;
        this.path = path;
    }

    public String getSns() {
        return sns;
    }

    public String getPath() {
        return path;
    }
}
