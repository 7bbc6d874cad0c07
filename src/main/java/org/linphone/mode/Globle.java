package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.linphone.beans.ApiMode;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The server path that every call takes.
 */
public class Globle {

    /**
     * The server's base address, the one setting: the system property ltlinphone.server, else
     * the server on this machine. Each ApiMode's endpoint is its lower-case name under it.
     */
    public static String SERVER = System.getProperty("ltlinphone.server", "http://127.0.0.1:8088/");
    /**
     * Connect and read timeout of a call, in milliseconds.
     */
    public static int TIMEOUT = 15000;

    /**
     * The outcome of a call whose caller tells a missing server from a slow one.
     */
    public interface Callback<T> {
        void callBack(boolean isOk, T data, String msg);

        void networkError();

        void networkConttionTimeOut();
    }

    /**
     * Posts the operation as SOAP 1.1 to the endpoint of apiMode and returns the reply's text.
     */
    public static String getRemoteInfo(SoapObject soapObject, ApiMode apiMode, String method) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = soapObject;
        new HttpTransportSE(SERVER + apiMode.name().toLowerCase(), TIMEOUT).call(soapObject.getNamespace() + method, envelope);
        return envelope.getResponse().toString();
    }

    /**
     * Sends map (with the timespan) as "str" on a worker thread, as Globle_Iot does, and reports
     * there: code 500 gives callBack(true) with "data" parsed as type (null when type is null),
     * another code callBack(false) with the server's message, an empty reply or one that does not
     * parse callBack(false) with Globle_Iot's texts; no answer gives networkError(), or
     * networkConttionTimeOut() after TIMEOUT.
     */
    public static <T> void call(final Context context, final ApiMode apiMode, final String method, final String username,
                                final Map map, final Type type, final Callback<T> callback) {
        new Thread(() -> {
            map.put("timespan", Globle_Mode.getTimeSpan());
            SoapObject soapObject = new SoapObject("http://service.example/", method);
            soapObject.addProperty("str", Globle_Mode.getJson(context, username, map));
            try {
                String decrypt = AESUtils.decrypt(getRemoteInfo(soapObject, apiMode, method), PhoneUtils.getDeviceId(context));
                if (TextUtils.isEmpty(decrypt)) {
                    callback.callBack(false, null, "数据出错，请重试");
                    return;
                }
                JSONObject jsonObject = new JSONObject(decrypt);
                String retun_msg = jsonObject.getString("retun_msg");
                if (Integer.valueOf(jsonObject.getString("retun_code")) == 500) {
                    T data = type == null ? null : new Gson().fromJson(jsonObject.getString("data"), type);
                    callback.callBack(true, data, retun_msg);
                } else {
                    callback.callBack(false, null, retun_msg);
                }
            } catch (SocketTimeoutException e) {
                callback.networkConttionTimeOut();
            } catch (IOException e) {
                callback.networkError();
            } catch (JSONException | XmlPullParserException e) {
                callback.callBack(false, null, "数据解析失败，请重试");
            }
        }).start();
    }
}
