/*
 * Holds a stack of configuration layers as MapHolder entries and signals observers through the
 * inherited setChanged when the request-driven layers are swapped. The constructor appends six
 * layers to the inherited entries list in a fixed order: an unnamed leading layer, final, cache,
 * state, default, and a trailing layer seeded with built-in retry values. Only the final and
 * default layers are reassigned later, by applyConfig. The cache layer starts with a concurrent
 * map.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>Layered placement config. The final and default layers
 * are replaced by {@link #applyConfig(HashMap)}.</p>
 */
public final class PlacementConfigHolder extends ObservableList {

    /**
     * Shared read-only empty map; putting into it throws UnsupportedOperationException.
     */
    public static final Map EMPTY_CONFIG = Collections.unmodifiableMap(new HashMap());

    // Taken from the "final" entry passed to applyConfig
    public final MapHolder finalConfig;

    public final MapHolder cacheConfig;

    public final MapHolder stateConfig;

    // Taken from the "default" entry passed to applyConfig
    public final MapHolder defaultConfig;

    public PlacementConfigHolder() {
        MapHolder before = new MapHolder();
        this.entries.add(before);

        this.finalConfig = new MapHolder();
        this.entries.add(this.finalConfig);

        this.cacheConfig = new MapHolder();
        this.entries.add(this.cacheConfig);
        // The cache layer is the only one given a ConcurrentHashMap, so it can be written from
        // several threads.
        this.cacheConfig.cache = new ConcurrentHashMap();

        this.stateConfig = new MapHolder();
        this.entries.add(this.stateConfig);

        this.defaultConfig = new MapHolder();
        this.entries.add(this.defaultConfig);

        MapHolder configHolder = new MapHolder();
        this.entries.add(configHolder);
        HashMap config = new HashMap();

        // These built-in values sit in the last layer appended, after every other layer in
        // entries.
        config.put("placement_request_content_retry_timeout", -1);
        config.put("placement_request_content_retry_backoff", Arrays.asList(new Number[]{0L, 500L, 10000L, 2d}));

        configHolder.cache = config;
    }

    public final void applyConfig(HashMap prequest) {
        Map finals = null;
        Map defaults = null;
        if (prequest != null) {
            finals = (Map) prequest.get("final");
            defaults = (Map) prequest.get("default");
        }
        // Both layers are overwritten even when an entry is missing, so a null request or a
        // request without "final" or "default" leaves that layer's cache null.
        this.finalConfig.cache = finals;
        this.defaultConfig.cache = defaults;
        setChanged();
    }


}
