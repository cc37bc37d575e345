/*
 * A SourceModel entry that holds a single Uri in a final field.
 */
package unnamed;

import android.net.Uri;

public final class UriSource extends SourceModel.Entry {
    public final Uri uri;

    public UriSource(Uri uri) {
        this.uri = uri;
    }
}
