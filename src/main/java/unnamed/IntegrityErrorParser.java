package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.ApiException;

/**
 * an interface to convert a bundle to an apiException if an error has occurred
 */
public interface IntegrityErrorParser {

  /**
   * an interface to convert a bundle to an apiException if an error has occurred
   *
   * @param bundle the bundle
   * @return the apiException if an error has occurred
   */
  @Nullable
  ApiException parseException(Bundle bundle);
}
