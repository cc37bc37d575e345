/*
 * Describes a batch of URIs with a start date string and a count, and can render itself as a
 * JsonObject. Every value except the count is declared non-null.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

public interface UrlBatch {
   @NonNull
   public abstract Uri[] getUrls();

   @NonNull
   public abstract String getStartYmd();

   public abstract int getCount();

   @NonNull
   public abstract JsonObject toJson();
}
