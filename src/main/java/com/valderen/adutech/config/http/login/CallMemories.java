package com.valderen.adutech.config.http.login;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;

/**
 * Remembers the Retrofit calls a service has in flight, from enqueue until its callback forgets them.
 */
public class CallMemories {
    private final Set<Call<?>> calls = Collections.synchronizedSet(new HashSet<>());

    protected <T> Call<T> remember(Call<T> call) {
        calls.add(call);
        return call;
    }

    /** Forgetting a call twice is harmless. */
    protected void forget(Call<?> call) {
        calls.remove(call);
    }
}
