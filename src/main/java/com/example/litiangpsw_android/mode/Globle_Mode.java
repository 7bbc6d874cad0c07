package com.example.litiangpsw_android.mode;

import android.content.Context;

import com.example.litiangpsw_android.bean.ConfigBean;

import java.util.HashMap;
import java.util.Map;

import org.linphone.beans.ApiMode;
import org.linphone.beans.UserBean;
import org.linphone.mode.Globle;

public class Globle_Mode {

    /**
     * The app's config; set only by a fetch that returned one.
     */
    public static ConfigBean configBean;
    /**
     * The message of the last config fetch that returned none.
     */
    public static String config_msg;

    public static void getConfig(Context context, Globle.Callback<ConfigBean> callback) {
        Globle.call(context, ApiMode.MAIN, "config", "", new HashMap(), ConfigBean.class, callback);
    }

    /**
     * On success the callback gets the user as the server keeps it.
     */
    public static void login(Context context, String username, String password, Globle.Callback<UserBean> callback) {
        Map map = new HashMap();
        map.put("pwd", password);
        Globle.call(context, ApiMode.MAIN, "login", username, map, UserBean.class, callback);
    }
}
