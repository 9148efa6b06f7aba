/*
 * Receives the result of HTApiClient.asyncPost: the response body on success, or an error message
 * on failure.
 */
package com.ht.adsdk.core.api;

/**
 * Both methods run on the main thread.
 */
public interface HTApiCallback {
    void onSuccess(String response);

    void onFail(String error);
}
