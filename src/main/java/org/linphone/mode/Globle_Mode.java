package org.linphone.mode;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;

import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.UserBean;
import org.linphone.inteface.BaseDataCallbackListener;
import org.linphone.utils.PhoneUtils;

public class Globle_Mode {

    /**
     * The logged-in user, kept as JSON in the app's preferences; null before a login.
     */
    public static UserBean getLocalUser(Context context) {
        String json = context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("user", null);
        return json == null ? null : new Gson().fromJson(json, UserBean.class);
    }

    public static void saveUserInfoToLocal(Context context, UserBean ub) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString("user", new Gson().toJson(ub)).apply();
    }

    /**
     * True when all are granted; otherwise asks for them and returns false.
     */
    public static boolean hasPermissions(Activity activity, String[] permissions) {
        if (XXPermissions.hasPermission(activity, permissions)) return true;
        ActivityCompat.requestPermissions(activity, permissions, 1024);
        return false;
    }

    public static String getTimeSpan() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The "str" of every call: the map's entries with the user name and this device's id.
     */
    public static String getJson(Context context, String username, Map map) {
        JSONObject json = new JSONObject(map);
        try {
            json.put("username", username);
            json.put("deviceid", PhoneUtils.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the user's fields; empty ones stay as they are on the server. The first file of ico
     * goes as Base64 of its bytes; imgs is sent by no caller.
     */
    public static void UserInfo_Upd(Context context, String username, String password, ArrayList<String> ico, ArrayList<String> imgs,
                                    String nc, String city, String sex, String qm, final BaseDataCallbackListener listener) {
        Map map = new HashMap();
        map.put("pwd", password);
        map.put("nc", nc);
        map.put("city", city);
        map.put("sex", sex);
        map.put("qm", qm);
        try {
            if (ico != null && !ico.isEmpty()) map.put("ico", Base64.encodeToString(Files.readAllBytes(new File(ico.get(0)).toPath()), Base64.NO_WRAP));
        } catch (IOException e) {
            listener.callBack(false, "读取图片失败");
            return;
        }
        Globle.call(context, ApiMode.MAIN, "UserInfo_Upd", username, map, null, new Globle.Callback<Object>() {
            @Override
            public void callBack(boolean isOk, Object data, String msg) {
                listener.callBack(isOk, msg);
            }

            @Override
            public void networkError() {
                listener.networkError();
            }

            @Override
            public void networkConttionTimeOut() {
                listener.networkConttionTimeOut();
            }
        });
    }
}
