/*
 * Pairs an OkHttp response with an optional decoded body of type T. The static success method
 * builds one only from a successful raw response, and isSuccessful and toString defer to the raw
 * response.
 */
package net;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;

public final class Response<T> {

    public final okhttp3.Response rawResponse;
    @Nullable
    public final T body;

    public Response(okhttp3.Response rawResponse, @Nullable T body, @Nullable ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
    }

    public static <T> Response<T> success(@Nullable T body, okhttp3.Response rawResponse) {
        // Rejects any raw response that is not successful, the same check isSuccessful reports.
        if (!rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new Response<>(rawResponse, body, null);
    }

    public boolean isSuccessful() {
        // OkHttp counts a response as successful when its status code is from 200 to 299.
        return rawResponse.isSuccessful();
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
