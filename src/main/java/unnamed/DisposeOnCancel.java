/*
 * Cancel callback that disposes the wrapped handle on any cause; the Throwable passed in is
 * ignored.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

public final class DisposeOnCancel implements CancelHandler {
	public final DisposableHandle disposable;
	
	public DisposeOnCancel(DisposableHandle handle) {
		this.disposable = handle;
	}
	
	@Override
	public void invoke( Throwable th ) { disposable.dispose(); }
	
	@Override
	public String toString() { return "DisposeOnCancel[" + disposable + ']'; }
}
