/*
 * The process-wide SDK client that ClientHolder2 builds once from a ContextModule.
 */
package unnamed;

public final class SdkClient {
    public final ContextModule contextModule;

    public SdkClient(ContextModule contextModule) {
        this.contextModule = contextModule;
    }
}
