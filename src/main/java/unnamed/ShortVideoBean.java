/*
 * Mutable holder for a short's id, index and timing fields, its drama type and two free-form
 * strings. Every field is public, and the no-argument constructor leaves each one at zero or null.
 */
package unnamed;

public class ShortVideoBean {
    public long shortId;
    public int shortIndex;
    public int shortSecond;
    public long startTime;
    public String detailInfo;
    public String extraInfo;


    public int dramaType;
    /**
     * Has no accessor among the shown methods; it can be set through the public field and is read
     * by toString.
     */
    public long updateTime;


    public ShortVideoBean() {}

    public String getDetailInfo() {
        return detailInfo;
    }

    public int getType() {
        return dramaType;
    }

    public int getShortIndex() {
        return shortIndex;
    }

    public long getStartTime() { return startTime; }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public void setDramaType(int dramaType) {
        this.dramaType = dramaType;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShortId(long shortId) {
        this.shortId = shortId;
    }

    public void setShortIndex(int shortIndex) {
        this.shortIndex = shortIndex;
    }

    public void setShortSecond(int shortSecond) {
        this.shortSecond = shortSecond;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public String toString() {
        // Prints every field, including those without getters, for logging. Strings are wrapped in
        // single quotes, and null prints as null.
        return "MyShortBean{" +
                "shortId=" + shortId +
                ", shortIndex=" + shortIndex +
                ", shortSecond=" + shortSecond +
                ", startTime=" + startTime +
                ", detailInfo='" + detailInfo + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", dramaType=" + dramaType +
                ", updateTime=" + updateTime +
                '}';
    }
}
