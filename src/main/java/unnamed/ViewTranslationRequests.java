/*
 * Starts a ViewTranslationRequest.Builder for one virtual child of a view, identified by the
 * view's autofill id and the child's virtual id.
 */
package unnamed;

import android.view.autofill.AutofillId;
import android.view.translation.ViewTranslationRequest;

public abstract class ViewTranslationRequests {
    public static ViewTranslationRequest.Builder newBuilder(AutofillId autofillId, long virtualId) {
        return new ViewTranslationRequest.Builder(autofillId, virtualId);
    }
}
