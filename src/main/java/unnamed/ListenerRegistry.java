/*
 * Groups five raw listener lists, each a CopyOnWriteArrayList, so iterating one while listeners
 * are added or removed works on a snapshot and never throws ConcurrentModificationException.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry
{
	@NonNull public final List activityCallbackListeners = new CopyOnWriteArrayList();
	@NonNull public final List activityStateListeners = new CopyOnWriteArrayList();
	@NonNull public final List activityRequestInterceptors = new CopyOnWriteArrayList();
	@NonNull public final List cancelInternalAdIdListeners = new CopyOnWriteArrayList();
	@NonNull public final List dataOutListeners = new CopyOnWriteArrayList();
}
