/*
 * Tells observers that a Tapjoy session ended.
 */
package unnamed;

import java.util.Observable;

public final class SessionEvents {
    public static final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
}
