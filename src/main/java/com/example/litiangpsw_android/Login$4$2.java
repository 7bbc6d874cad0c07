/*
 * On the login screen, re-enables the login button and shows the conntionout string as a short
 * toast. It then dismisses whatever Login.access$400 returns, if that is not null.
 */
package com.example.litiangpsw_android;

import android.widget.Toast;

import com.example.litianlibray.LiTianUtil;
import com.example.ltlinphone.R;

class Login$4$2 implements Runnable {

    final Login$4 outer;

    Login$4$2(Login$4 outer) {
        this.outer = outer;
    }

    @Override
    public void run()
    {
        outer.this$0.findViewById(R.id.activity_login_bt).setEnabled(true);
        LiTianUtil.showToast(outer.this$0.getApplication(), outer.this$0.getString(R.string.conntionout), Toast.LENGTH_SHORT);
        if (Login.access$400(outer.this$0) != null)
            Login.access$400(outer.this$0).dismiss();
    }
}
