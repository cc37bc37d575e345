/*
 * Observer singleton installed into ObserverBase.instance when this class is initialized; it holds
 * a config store, a cache map and an observer registry.
 */
package unnamed;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public final class ConfigObserver2 extends ObserverBase implements Observer {
    public static final int INITIAL_STATE;
    public boolean initialized;
    public final ConfigStore store = new ConfigStore();
    public final HashMap cache = new HashMap();
    public final ObserverRegistry registry = new ObserverRegistry();

    @Override
    public final void update(Observable o, Object arg) {
        NotifierState state = ConfigNotifier.state;
    }

    static {
        INITIAL_STATE = 0;
        // Runs at class initialization, so the first use of ConfigObserver2 assigns a new instance
        // to ObserverBase.instance.
        ObserverBase.instance = new ConfigObserver2();
    }
}
