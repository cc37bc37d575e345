/*
 * A transition that an image target receives with a loaded resource (see ImageTarget and
 * AnimationSetter). apply runs it on the target's view and returns whether it has set the
 * resource itself.
 */
package unnamed;

import android.view.View;

public interface DataSource2 {
    boolean apply(Object model, ViewHolder target);

    /**
     * The target side of a transition: the view it runs on, or null.
     */
    interface ViewHolder {
        View getView();
    }
}
