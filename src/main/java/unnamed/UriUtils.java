/*
 * Uri helpers of the image fetchers: whether a Uri names an app asset (file:///android_asset/...)
 * and the MIME type of a path or URL by its file extension.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Locale;

public final class UriUtils {
    private UriUtils() {
    }

    public static boolean isAssetUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !segments.isEmpty() && "android_asset".equals(segments.get(0));
    }

    public static String getMimeTypeFromUrl(MimeTypeMap mimeTypeMap, String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The extension is taken from the last path segment, without query or fragment.
        String path = url;
        int cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        return mimeTypeMap.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
