package com.fenrelix.httputils;

/**
 * Callback interface that delivers the result of an HTTP request to the caller
 */
public interface HTTPResponseListener {
    void onSuccess(int status, String output, int unique_id);

    /**
     * Runs on the main thread; status is an HTTP code, 503 offline, 0 on I/O error, or is_success.
     */
    void onFailure(int status, String output, int unique_id);
}
