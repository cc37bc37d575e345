/*
 * Tells the Tapjoy config observers that the configuration changed; the value says what changed
 * (Boolean.TRUE for consent, a String for one key).
 */
package unnamed;

import java.util.Observable;

public final class ConfigNotifier {
    public static NotifierState state;

    public static final Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
}
