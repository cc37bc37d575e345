/*
 * Base of a signals loader: it asks the subclass for the signal of each slot and reports, once
 * every request has answered, the signals as a JSON object keyed by slot hash, or the failure
 * when no signal came.
 */
package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public abstract class SignalsLoaderBase implements AdSourceLoader {

    public String getCallerHash(AdSlot slot) {
        return Integer.toHexString(slot.name().hashCode());
    }

    /**
     * Collects the signals of every slot; the flag does not change which signals there are.
     */
    @Override
    public void loadSimple(Context context, boolean isLoaded, SignalsCollectionListener signalsCollectionListener) {
        loadList(context, Arrays.asList(AdSlot.values()), signalsCollectionListener);
    }

    @Override
    public void loadByName(Context context, String slotName, AdSlot slot, SignalsCollectionListener signalsCollectionListener) {
        AdListener collected = new AdListener();
        AdOptions group = new AdOptions(1, () -> report(collected, signalsCollectionListener));
        loadWithNameAndParams(context, slotName, slot, group, collected);
    }

    @Override
    public void loadList(Context context, List adResponseList, SignalsCollectionListener signalsCollectionListener) {
        AdListener collected = new AdListener();
        AdOptions group = new AdOptions(adResponseList.size(), () -> report(collected, signalsCollectionListener));
        for (Object slot : adResponseList) {
            loadWithParams(context, (AdSlot) slot, group, collected);
        }
    }

    public static void report(AdListener collected, SignalsCollectionListener listener) {
        if (collected.signals.isEmpty() && collected.failure != null) {
            listener.onSignalsCollectionFailed(collected.failure);
        } else {
            listener.onSignalsCollected(new JSONObject(collected.signals).toString());
        }
    }
}
