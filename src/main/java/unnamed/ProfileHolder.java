/*
 * Keeps the HolderSource it was built with in a public final field.
 */
package unnamed;

public final class ProfileHolder extends HolderBase
{
	public final HolderSource source;
	
	public ProfileHolder(HolderSource source) {
		this.source = source;
	}
}
