/*
 * Groups a SavedStateHandle, a Compose Saver and an init function as a SaveableFactory; the
 * constructor only stores them and does no saving or restoring.
 */
package unnamed;

import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.SavedStateHandle;

import kotlin.jvm.functions.Function0;

final public class SavedStateSaver implements SaveableFactory {
    public final Saver saver;
    public final SavedStateHandle savedState;
    public final Function0 init;

    public SavedStateSaver(SavedStateHandle savedState, Saver saver, Function0 init) {
        this.savedState = savedState;
        this.saver = saver;
        this.init = init;
    }
}
