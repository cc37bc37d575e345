/*
 * Starts a ContentInfo.Builder prefilled from an existing ContentInfo.
 */
package unnamed;

import android.view.ContentInfo;

public abstract class ContentInfoBuilders2 {

  public static ContentInfo.Builder builderFrom(final ContentInfo original) {
    return new ContentInfo.Builder(original);
  }
}
