/*
 * Hook that adjusts a GlideBuilder, given a Context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public interface GlideOptionsApplier {
    void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder);
}
