/*
 * Contract for loading ad sources: three variants, taking a flag, a slot name or a response list,
 * report through a SignalsCollectionListener, and two taking AdOptions report through an
 * AdListener.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface AdSourceLoader {
    void loadSimple(Context context, boolean isLoaded, SignalsCollectionListener signalsCollectionListener);
    void loadByName(Context context, String slotName, AdSlot slot, SignalsCollectionListener signalsCollectionListener);
    void loadList(Context context, List adResponseList, SignalsCollectionListener signalsCollectionListener);

    void loadWithParams(Context context, AdSlot slot, AdOptions options, AdListener listener);
    void loadWithNameAndParams(Context context, String slotName, AdSlot slot, AdOptions options, AdListener listener);
}
