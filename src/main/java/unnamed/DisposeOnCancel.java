/*
 * Cancel callback that disposes the wrapped handle on any cause; the Throwable passed in is
 * ignored.
 */
package unnamed;

public final class DisposeOnCancel implements CancelCallback {
	public final DisposeHandle disposable;
	
	public DisposeOnCancel(DisposeHandle handle) {
		this.disposable = handle;
	}
	
	@Override
	public void invoke( Throwable th ) { disposable.dispose(); }
	
	@Override
	public String toString() { return "DisposeOnCancel[" + disposable + ']'; }
}
