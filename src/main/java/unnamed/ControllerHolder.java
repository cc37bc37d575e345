/*
 * Getter and setter pair for one Controller, which may be null either way.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface ControllerHolder {
    void setController(@Nullable Controller controller);
    @Nullable Controller getController();
}
