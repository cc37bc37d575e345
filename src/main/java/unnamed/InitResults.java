/*
 * Dependency initialization result: whether the dependency starts out met.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class InitResults implements InitResult {
    public final boolean met;

    public InitResults(boolean met) {
        this.met = met;
    }

    @NonNull
    public static InitResult buildDefaultMet() {
        return new InitResults(true);
    }

    @Override
    public long getTimeoutMillis() {
        return 0L;
    }
}
