/*
 * Builds an SdkClient; the ContextModule must be set before build.
 */
package unnamed;

public final class SdkClientBuilder {
    public ContextModule contextModule;

    /** The argument is not used. */
    public SdkClientBuilder(Object unused) {
    }

    public SdkClientBuilder contextModule(ContextModule contextModule) {
        this.contextModule = contextModule;
        return this;
    }

    public SdkClient build() {
        if (contextModule == null) {
            throw new IllegalStateException("ContextModule must be set");
        }
        return new SdkClient(contextModule);
    }
}
