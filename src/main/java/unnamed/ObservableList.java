/*
 * Observable base that holds a raw entries list and notifies its observers every time it is marked
 * changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Observable;

public abstract class ObservableList extends Observable {

    public final ArrayList entries = new ArrayList<>();

    @Override
    public final void setChanged() {
        // Must run before notifyObservers, which notifies only while the changed flag is set and
        // then clears it.
        super.setChanged();
        notifyObservers();
    }
}
