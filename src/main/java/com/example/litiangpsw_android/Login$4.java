/*
 * Receives the outcome of the login that Login.onClick starts. Globle.call reports from a worker
 * thread, so every outcome is moved onto Login's UI thread before any view or dialog is touched.
 * The typed name and password are captured at click time, so later edits to the fields do not
 * change what gets saved.
 */
package com.example.litiangpsw_android;

import android.content.Intent;
import android.widget.Toast;

import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

import org.linphone.activity.PersonalInfoActivity;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle;
import org.linphone.mode.Globle_Mode;

/**
 * The login's callback. Success stores the user with the name and password that logged in and
 * opens the personal info screen; a refusal shows the server's message and enables the button.
 */
class Login$4 implements Globle.Callback<UserBean> {

    final Login this$0;
    final String username;
    final String pwd;

    Login$4(Login this$0, String username, String pwd) {
        this.this$0 = this$0;
        this.username = username;
        this.pwd = pwd;
    }

    @Override
    public void callBack(boolean isOk, UserBean user, String msg) {
        this$0.runOnUiThread(() -> {
            // access$400 returns Login's dialog field, which onClick set just before the call, so
            // the progress dialog is closed whatever the answer.
            Login.access$400(this$0).dismiss();
            if (isOk) {
                // The returned user is stamped with the name and password that were sent, so the
                // stored record holds the credentials that logged in.
                user.setUsername(username);
                user.setPassword(pwd);
                Globle_Mode.saveUserInfoToLocal(this$0.getApplicationContext(), user);
                this$0.startActivity(new Intent(this$0, PersonalInfoActivity.class));
                this$0.finish();
            } else {
                // onClick disabled this button; re-enabling it on a refusal lets the user try
                // again.
                this$0.findViewById(R.id.activity_login_bt).setEnabled(true);
                LiTianUtil.showToast(this$0.getApplication(), msg, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void networkError() {
        // Network failures are also run on the UI thread, like the other two outcomes.
        this$0.runOnUiThread(new Login$4$1(this));
    }

    @Override
    public void networkConttionTimeOut() {
        this$0.runOnUiThread(new Login$4$2(this));
    }
}
