/*
 * Integrity settings named after the part they serve (IntegrityService, StandardIntegrity,
 * IntegrityDialogWrapper); the name tags what that part reports.
 */
package unnamed;

public final class IntegrityProviderConfig {
    public final String tag;

    public IntegrityProviderConfig(String tag) {
        this.tag = tag;
    }
}
