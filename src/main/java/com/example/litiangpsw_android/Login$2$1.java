/*
 * Runnable that publishes a configuration result to Globle_Mode: it stores the bean when isOk is
 * true and the bean is present, and otherwise stores the message in config_msg.
 */
package com.example.litiangpsw_android;

import com.example.litiangpsw_android.bean.ConfigBean;
import com.example.litiangpsw_android.mode.Globle_Mode;

class Login$2$1 implements Runnable {

    final boolean isOk;
    final ConfigBean configBean;
    final String msg;
    final Login$2 outer;

    Login$2$1(Login$2 outer, boolean isOk, ConfigBean configBean, String msg) {
        this.outer = outer;
        this.isOk = isOk;
        this.configBean = configBean;
        this.msg = msg;
    }

    @Override
    public void run()
    {
        // A true isOk with a null bean still takes the message branch, so configBean keeps its
        // previous value.
        if (isOk && configBean != null) {
            Globle_Mode.configBean = configBean;
        } else {
            Globle_Mode.config_msg = msg;
        }
    }
}
