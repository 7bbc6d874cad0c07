/*
 * Receives the outcome of the config fetch that Login.onCreate starts through
 * Globle_Mode.getConfig. Globle.call reports from a worker thread, so each of the three outcomes
 * is handed as a runnable to Login's UI thread.
 */
package com.example.litiangpsw_android;

import com.example.litiangpsw_android.bean.ConfigBean;

import org.linphone.mode.Globle;

/**
 * The config fetch's callback: each outcome runs on the UI thread.
 */
class Login$2 implements Globle.Callback<ConfigBean> {

    final Login this$0;

    Login$2(Login this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void callBack(boolean isOk, ConfigBean configBean, String msg) {
        this$0.runOnUiThread(new Login$2$1(this, isOk, configBean, msg));
    }

    @Override
    public void networkError() {
        this$0.runOnUiThread(new Login$2$2(this));
    }

    @Override
    public void networkConttionTimeOut() {
        this$0.runOnUiThread(new Login$2$3(this));
    }
}
