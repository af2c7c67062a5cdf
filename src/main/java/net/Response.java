package net;

import javax.annotation.Nullable;

import q.j0;
import q.k0;

/**
 * Pairs the raw response with its converted body. The error body passed to the constructor is not
 * stored.
 */
public final class Response<T> {

    public final j0 rawResponse;
    @Nullable
    public final T body;

    public Response(j0 rawResponse, @Nullable T body, @Nullable k0 errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public static <T> Response<T> success(@Nullable T body, j0 rawResponse) {
        // Rejects any raw response for which d() is false, the same check isSuccessful reports.
        if (!rawResponse.d()) {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new Response<>(rawResponse, body, null);
    }

    public boolean isSuccessful() {
        return rawResponse.d();
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
