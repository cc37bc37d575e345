/*
 * Static helper returning a new, empty AdSelectionFromOutcomesConfig.Builder for the caller to
 * fill in.
 */
package unnamed;

import android.adservices.adselection.AdSelectionFromOutcomesConfig;

public abstract class AdSelectionBuilders {

    public static AdSelectionFromOutcomesConfig.Builder createOutcomesConfigBuilder() {
        return new AdSelectionFromOutcomesConfig.Builder();
    }
}
