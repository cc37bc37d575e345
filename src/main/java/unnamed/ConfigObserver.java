/*
 * One-shot observer: on its first notification it unregisters itself from
 * ConfigNotifier.observable, then, unless the value is Boolean.TRUE or a String, stores and runs a
 * new LoadTask on the owner's executor when the owner has params holding a value.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

public final class ConfigObserver implements Observer {
    public final AdRequestConfig owner;

    public ConfigObserver(AdRequestConfig owner) {
        this.owner = owner;
    }

    @Override
    public final void update(Observable observable, Object value) {
        ConfigNotifier.observable.deleteObserver(this);
        boolean consentChanged = Boolean.TRUE.equals(value);
        if (!consentChanged && !(value instanceof String)) {
            AdRequestConfig config = this.owner;
            if (config.params != null && config.params.value != null) {
                config.loadTask = new LoadTask(config);
                this.owner.executor.execute(this.owner.loadTask);
            }
        }
    }
}
