package org.linphone.inteface;

/**
 * The outcome of a call: the server's data on success, otherwise a message to show.
 */
public interface NormalDataCallbackListener<T> {
    void onSuccess(String msg, T data);

    void onError(String msg);
}
