/*
 * Receives ConfigFetchTask's outcome on the main thread: "success" or an error text.
 */
package com.calbenex.auto.screen.on.off.a;

public interface ConfigListener {
    void onSuccess(String response);
    void onError(String error);
}
