/*
 * Abstract locator whose get always throws a RuntimeException, never returning an instance.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ServiceLocator {
	@NonNull
	public static ServiceLocator get(@NonNull Context ctx) {
		throw new RuntimeException("Stub!");
	}
}
