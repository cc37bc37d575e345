/*
 * A dialog in the given theme whose whole content is the given view (loading, notification,
 * rate-us and confirm dialogs).
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View view, int themeResId) {
        super(context, themeResId);
        setContentView(view);
    }
}
