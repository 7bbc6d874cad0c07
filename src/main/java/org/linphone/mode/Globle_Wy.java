package org.linphone.mode;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.linphone.beans.ApiMode;
import org.linphone.beans.unlocking.UnlockingCardJlBean;
import org.linphone.beans.unlocking.UnlockingCyManageBean;
import org.linphone.beans.unlocking.UnlockingKeyBean;
import org.linphone.inteface.NormalDataCallbackListener;

/**
 * Calls of the unlocking devices (WY endpoint). Each one sends the stored user's name and pwd
 * with its own parameters and reports as Globle_Iot does: code 500 gives onSuccess, another code
 * onError with the server's message, and the same fixed texts for an empty reply, a failed
 * connection and a reply that does not parse. Lists are paged by pagesize and pageindex (from 1).
 */
public class Globle_Wy {

    private static <T> void call(Context context, String method, Map map, Type type, final NormalDataCallbackListener<T> callbackListener) {
        map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
        Globle.call(context, ApiMode.WY, method, Globle_Mode.getLocalUser(context).getUsername(), map, type, new Globle.Callback<T>() {
            @Override
            public void callBack(boolean isOk, T data, String msg) {
                if (isOk) callbackListener.onSuccess(msg, data);
                else callbackListener.onError(msg);
            }

            @Override
            public void networkError() {
                callbackListener.onError("获取数据失败，请重试");
            }

            @Override
            public void networkConttionTimeOut() {
                callbackListener.onError("获取数据失败，请重试");
            }
        });
    }

    private static Map params(String... keysAndValues) {
        Map map = new HashMap();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put(keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /**
     * One page of a device's members.
     */
    public static void wy_cy_lst(Context context, String sbid, String pagesize, String pageindex, NormalDataCallbackListener<List<UnlockingCyManageBean>> callbackListener) {
        call(context, "wy_cy_lst", params("sbid", sbid, "pagesize", pagesize, "pageindex", pageindex),
                new TypeToken<List<UnlockingCyManageBean>>() {
                }.getType(), callbackListener);
    }

    /**
     * Adds the account to the device's members under nickname.
     */
    public static void wy_cy_add(Context context, String sbid, String account, String nickname, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "wy_cy_add", params("sbid", sbid, "account", account, "nickname", nickname), null, callbackListener);
    }

    public static void wy_cy_del(Context context, String id, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "wy_cy_del", params("id", id), null, callbackListener);
    }

    public static void wy_cy_upd(Context context, String id, String nickname, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "wy_cy_upd", params("id", id, "nickname", nickname), null, callbackListener);
    }

    /**
     * Updates the device's name, type and open code.
     */
    public static void wy_sb_upd(Context context, String sbid, String title, String serlx, String unlock_key, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "wy_sb_upd", params("sbid", sbid, "title", title, "serlx", serlx, "unlock_key", unlock_key), null, callbackListener);
    }

    /**
     * Hands the device to the account as its new admin.
     */
    public static void wy_gly_upd(Context context, String account, String sbid, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "wy_gly_upd", params("sbid", sbid, "admin", account), null, callbackListener);
    }

    /**
     * One page of a device's door-open records.
     */
    public static void wy_kmjl_lst(Context context, String sbid, String pagesize, String pageindex, NormalDataCallbackListener<List<UnlockingCardJlBean>> callbackListener) {
        call(context, "wy_kmjl_lst", params("sbid", sbid, "pagesize", pagesize, "pageindex", pageindex),
                new TypeToken<List<UnlockingCardJlBean>>() {
                }.getType(), callbackListener);
    }

    /**
     * One page of the cards of a card reader, by the reader's device id.
     */
    public static void card_sq_lst(Context context, String id, String pagesize, String pageindex, NormalDataCallbackListener<List<UnlockingKeyBean>> callbackListener) {
        call(context, "card_sq_lst", params("sbid", id, "pagesize", pagesize, "pageindex", pageindex),
                new TypeToken<List<UnlockingKeyBean>>() {
                }.getType(), callbackListener);
    }

    public static void card_sq_add(Context context, String sbid, String card, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "card_sq_add", params("sbid", sbid, "code", card), null, callbackListener);
    }

    public static void card_sq_del(Context context, String id, NormalDataCallbackListener<Object> callbackListener) {
        call(context, "card_sq_del", params("id", id), null, callbackListener);
    }

    /**
     * One page of a card reader's card records, by the reader's device id.
     */
    public static void card_jl_lst(Context context, String id, String pagesize, String pageindex, NormalDataCallbackListener<List<UnlockingCardJlBean>> callbackListener) {
        call(context, "card_jl_lst", params("sbid", id, "pagesize", pagesize, "pageindex", pageindex),
                new TypeToken<List<UnlockingCardJlBean>>() {
                }.getType(), callbackListener);
    }
}
