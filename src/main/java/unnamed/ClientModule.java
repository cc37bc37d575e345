/*
 * Supplies the HTTP client that DefaultClientProvider hands out: one OkHttpClient for the process,
 * made on first use.
 */
package unnamed;

import okhttp3.OkHttpClient;

public abstract class ClientModule {
    public static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
