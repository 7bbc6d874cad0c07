package org.linphone.inteface;

/**
 * The outcome of a call that returns no data: the server's answer, or no answer at all.
 */
public interface BaseDataCallbackListener {
    void callBack(boolean isOk, String msg);

    void networkError();

    void networkConttionTimeOut();
}
