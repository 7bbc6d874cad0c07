/*
 * Wraps a set of remote operations, sent under ApiMode.IOT, as static fire-and-forget calls that
 * each run on a new thread and report back through a NormalDataCallbackListener. Every method
 * follows the same path. It puts the local user's password, Globle_Mode.getTimeSpan() and the
 * call's own arguments into a map. Globle_Mode.getJson turns that map and the username into the
 * single "str" property of a SoapObject named after the operation, which is sent with
 * Globle.getRemoteInfo. The reply is decrypted with AESUtils, keyed by the device id, and read as
 * a JSON envelope whose retun_code of 500 means success. Methods typed for a bean or a list then
 * decode the data field with Gson, while those typed Object hand null to onSuccess; nothing here
 * keeps state between calls or requires them in a given order.
 */
package org.linphone.mode;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.linphone.beans.ApiMode;
import org.linphone.beans.iot.IotDeviceBean;
import org.linphone.beans.iot.IotDeviceInfoBean;
import org.linphone.beans.iot.IotMainBean;
import org.linphone.beans.iot.IotShareBean;
import org.linphone.beans.iot.IotSubscribeBean;
import org.linphone.beans.xx.XxHomeBean;
import org.linphone.beans.xx.XxSbptBean;
import org.linphone.beans.xx.XxShareBean;
import org.linphone.inteface.NormalDataCallbackListener;
import org.linphone.utils.AESUtils;
import org.linphone.utils.PhoneUtils;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds no fields. Each static method builds its own map, SoapObject and Gson, so concurrent calls
 * share no mutable state in this class. Their callbacks may arrive in any order, because each call
 * runs on a separate thread.
 */
public class Globle_Iot {

    /**
     * Sends only the common pwd and timespan fields and decodes the reply's data into one
     * IotMainBean. The bean reaches onSuccess together with retun_msg. The method returns at once,
     * before the request is even built.
     */
    public static void device_lst(final Context context, final NormalDataCallbackListener<IotMainBean> callbackListener){

        // A fresh, unnamed thread is started per call and no reference to it is kept, so the
        // request cannot be joined or cancelled. Both onSuccess and onError are invoked on this
        // worker thread, not on the caller's thread, so a listener that touches Android views has
        // to post back to the main thread itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A raw HashMap keeps one value per key and does not reject null values. pwd and
                // timespan go into the map of every method in this class before the call-specific
                // keys.
                Map map = new HashMap();
                // getLocalUser is called here for the password and again below for the username,
                // so each request looks the user up twice, both times on the worker thread at run
                // time rather than when the method was called.
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The operation name in the SoapObject is repeated as the third argument to
                // getRemoteInfo. Every method keeps the two literals identical, so renaming an
                // operation means changing both places.
                SoapObject soapObject = new SoapObject("http://service.example/", "device_lst");
                // All arguments travel inside the one "str" property. getJson receives the
                // context, the username and the map, so the username is not a map entry but is
                // passed to it separately.
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                // Only the steps from here on report failures through the listener. Reading the
                // user and building the map and SoapObject happen before the try block.
                try {
                    // This is a blocking network call, which is why the whole method runs off the
                    // caller's thread. Cast and I/O failures raised here, or in the decrypt below,
                    // land in the first catch.
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "device_lst");
                    // The reply is decrypted with AESUtils, using PhoneUtils.getDeviceId(context)
                    // as the key, and the plaintext is then treated as JSON text.
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    // TextUtils.isEmpty is true for both null and "". A decrypt that yields
                    // nothing therefore takes the else branch with a fixed message instead of
                    // reaching the JSON parser.
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        // getString throws JSONException when retun_code or retun_msg is absent.
                        // That sends the listener the parse-failure message rather than any server
                        // text.
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // retun_code is read as text and turned into a number by Integer.valueOf;
                        // == then unboxes the Integer, so this is a value comparison, not an
                        // identity check. For example, a code of "500" takes the success branch,
                        // while "200" or "501" goes to onError with retun_msg. 500 is the only
                        // success value used anywhere in this class.
                        if (Integer.valueOf(retun_code) == 500) {
                            // data is read as text and handed to Gson, so it must hold the JSON of
                            // an IotMainBean. A reply with code 500 but no data key throws
                            // JSONException and ends in the parse-failure message.
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // A new Gson is created per call. It fills IotMainBean's fields by
                            // name, ignores JSON keys with no matching field, and leaves fields
                            // with no matching key at their defaults.
                            IotMainBean iotMainBean = gson.fromJson(data, IotMainBean.class);
                            // retun_msg is passed on success as well, so the listener receives the
                            // server's message in both outcomes.
                            callbackListener.onSuccess(retun_msg, iotMainBean);
                        } else {
                            // Any code other than 500 forwards the server's retun_msg unchanged,
                            // and no data is decoded.
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        // A fixed message meaning "data error, please retry", used only when
                        // decryption produced null or an empty string.
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends one id along with the common fields and reports only success or failure. onSuccess
     * always receives null as its data, which is why the listener is typed Object.
     */
    public static void device_kg(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id is the only call-specific key. It is put in the map exactly as given, so a
                // null id still becomes an entry, and how it is serialised is left to getJson.
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "device_kg");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "device_kg");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            // No data field is read on this path. A reply with code 500 therefore
                            // succeeds even if it carries no data at all.
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Has the same request shape as device_kg, a single id plus the common fields, and differs
     * only in the operation name sent. The listener again receives null on success.
     */
    public static void device_del(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "device_del");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "device_del");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // Success depends on the code alone. Whatever else the server puts in the
                        // envelope besides retun_code and retun_msg is never read here.
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends devid and decodes data as a List of IotSubscribeBean, so the listener receives a list
     * rather than a single bean.
     */
    public static void sbzl_lst(final Context context, final String devid, final NormalDataCallbackListener<List<IotSubscribeBean>> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // This call sends the key devid, while sbzl_edit, sbzl_del and sbzl_enable send
                // id. The two are separate map keys, so a value supplied under the wrong one
                // produces a different request.
                map.put("devid", devid);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbzl_lst");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbzl_lst");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the element type
                            // IotSubscribeBean at runtime, which a plain class literal cannot do
                            // because List's type argument is erased. Without it, Gson would not
                            // know to build IotSubscribeBean elements.
                            List<IotSubscribeBean> subscribeBeans = gson.fromJson(data, new TypeToken<List<IotSubscribeBean>>() {
                            }.getType());
                            // Gson keeps the order of the JSON array, so the list reaches the
                            // listener in the order the server sent it.
                            callbackListener.onSuccess(retun_msg, subscribeBeans);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends devid together with name, time, xq and kg, all as strings. No value is checked,
     * trimmed or converted here, so their formats are whatever the server accepts. Success carries
     * null.
     */
    public static void sbzl_add(final Context context, final String devid, final String name, final String time, final String xq, final String kg, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // Five call-specific keys join pwd and timespan, giving seven map entries in all.
                map.put("devid", devid);
                map.put("name", name);
                map.put("time", time);
                map.put("xq", xq);
                map.put("kg", kg);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbzl_add");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbzl_add");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Takes the same name, time, xq and kg values as sbzl_add but identifies its target by id
     * instead of devid. The two keys are never sent together.
     */
    public static void sbzl_edit(final Context context, final String id, final String name, final String time, final String xq, final String kg, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // id replaces devid here. Otherwise the map matches the one in sbzl_add key for
                // key.
                map.put("id", id);
                map.put("name", name);
                map.put("time", time);
                map.put("xq", xq);
                map.put("kg", kg);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbzl_edit");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbzl_edit");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends only id, under the operation sbzl_del. Success carries null.
     */
    public static void sbzl_del(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbzl_del");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbzl_del");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends only id, under the operation sbzl_enable. No other value goes with it, and success
     * carries null.
     */
    public static void sbzl_enable(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbzl_enable");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbzl_enable");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        // As in the other Object-typed calls, a code of 500 alone decides success.
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends devid and decodes data as a List of IotShareBean through a TypeToken, in the same way
     * as sbzl_lst.
     */
    public static void gxsblst(final Context context, final String devid, final NormalDataCallbackListener<List<IotShareBean>> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("devid", devid);
                SoapObject soapObject = new SoapObject("http://service.example/", "gxsblst");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "gxsblst");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // If data holds a JSON array with no items, Gson yields an empty list,
                            // and that empty list still reaches onSuccess.
                            List<IotShareBean> iotShareBeans = gson.fromJson(data, new TypeToken<List<IotShareBean>>() {
                            }.getType());
                            callbackListener.onSuccess(retun_msg, iotShareBeans);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Selects one record by id and decodes data as a single IotDeviceInfoBean. data must therefore
     * be a JSON object here, not an array.
     */
    public static void device_info(final Context context, final String id, final NormalDataCallbackListener<IotDeviceInfoBean> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "device_info");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "device_info");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // Only the IotDeviceInfoBean class is given to Gson, so no TypeToken
                            // is needed for this non-generic result.
                            IotDeviceInfoBean infoBean = gson.fromJson(data, IotDeviceInfoBean.class);
                            callbackListener.onSuccess(retun_msg, infoBean);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Works like device_info, except that the record is selected by mac and data decodes into
     * IotDeviceBean rather than IotDeviceInfoBean.
     */
    public static void device_info_mac(final Context context, final String mac, final NormalDataCallbackListener<IotDeviceBean> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                // The mac string is sent exactly as the caller supplies it. No case or separator
                // normalisation is done here.
                map.put("mac", mac);
                SoapObject soapObject = new SoapObject("http://service.example/", "device_info_mac");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "device_info_mac");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            IotDeviceBean iotDeviceBean = gson.fromJson(data, IotDeviceBean.class);
                            callbackListener.onSuccess(retun_msg, iotDeviceBean);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends devid and uid together, and success carries null. gxsb_del identifies its target by a
     * single id instead of this pair.
     */
    public static void gxsb_add(final Context context, final String devid, final String uid, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("devid", devid);
                // Both keys are always put in the map. A null uid still becomes an entry rather
                // than being left out.
                map.put("uid", uid);
                SoapObject soapObject = new SoapObject("http://service.example/", "gxsb_add");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "gxsb_add");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends one id under the operation gxsb_del and reports success with null.
     */
    public static void gxsb_del(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "gxsb_del");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "gxsb_del");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Like device_lst, sends only the common fields, but decodes data into an XxHomeBean.
     */
    public static void xxsb_lst(final Context context, final NormalDataCallbackListener<XxHomeBean> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                SoapObject soapObject = new SoapObject("http://service.example/", "xxsb_lst");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "xxsb_lst");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // As with the other single-bean results, Gson maps fields by name, so
                            // keys in data that XxHomeBean lacks are ignored.
                            XxHomeBean xxHomeBean = gson.fromJson(data, XxHomeBean.class);
                            callbackListener.onSuccess(retun_msg, xxHomeBean);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid and decodes data as a List of XxSbptBean. From here on the calls key on sbid,
     * except xxgxsb_del, which sends id.
     */
    public static void sbpt_lst(final Context context, final String sbid, final NormalDataCallbackListener<List<XxSbptBean>> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                SoapObject soapObject = new SoapObject("http://service.example/", "sbpt_lst");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "sbpt_lst");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // The element type XxSbptBean is kept through the TypeToken subclass
                            // for the same erasure reason as in sbzl_lst.
                            List<XxSbptBean> xxSbptBeans = gson.fromJson(data, new TypeToken<List<XxSbptBean>>() {
                            }.getType());
                            callbackListener.onSuccess(retun_msg, xxSbptBeans);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid, ptid and mrsc with the common fields. All three are strings forwarded unchanged,
     * and success carries null.
     */
    public static void open_add(final Context context, final String sbid, final String ptid, final String mrsc, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("ptid", ptid);
                // mrsc is passed as a string, so any number it holds is formatted by the caller,
                // not here.
                map.put("mrsc", mrsc);
                SoapObject soapObject = new SoapObject("http://service.example/", "open_add");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "open_add");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid together with an sbmc string, and success carries null.
     */
    public static void xxsb_upd(final Context context, final String sbid, final String sbmc, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("sbmc", sbmc);
                SoapObject soapObject = new SoapObject("http://service.example/", "xxsb_upd");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "xxsb_upd");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid and decodes data as a List of XxShareBean. For example, a data of "[]" gives an
     * empty list passed to onSuccess with retun_msg.
     */
    public static void xxgxsblst(final Context context, final String sbid, final NormalDataCallbackListener<List<XxShareBean>> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                SoapObject soapObject = new SoapObject("http://service.example/", "xxgxsblst");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "xxgxsblst");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            String data = jsonObject.getString("data");
                            Gson gson = new Gson();
                            // The TypeToken here names XxShareBean; swapping in another bean class
                            // changes what every element of the list is decoded into.
                            List<XxShareBean> xxShareBeans = gson.fromJson(data, new TypeToken<List<XxShareBean>>() {
                            }.getType());
                            callbackListener.onSuccess(retun_msg, xxShareBeans);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends sbid and uid, mirroring gxsb_add with sbid in place of devid. Success carries null.
     */
    public static void xxgxsb_add(final Context context, final String sbid, final String uid, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("sbid", sbid);
                map.put("uid", uid);
                SoapObject soapObject = new SoapObject("http://service.example/", "xxgxsb_add");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "xxgxsb_add");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends id rather than sbid, under the operation xxgxsb_del. Success carries null.
     */
    public static void xxgxsb_del(final Context context, final String id, final NormalDataCallbackListener<Object> callbackListener){

        new Thread(new Runnable() {
            @Override
            public void run() {
                Map map = new HashMap();
                map.put("pwd", Globle_Mode.getLocalUser(context).getPassword());
                map.put("timespan", Globle_Mode.getTimeSpan());
                map.put("id", id);
                SoapObject soapObject = new SoapObject("http://service.example/", "xxgxsb_del");
                soapObject.addProperty("str", Globle_Mode.getJson(context,
                        Globle_Mode.getLocalUser(context).getUsername(), map));
                try {
                    String remoteInfo = Globle.getRemoteInfo(soapObject, ApiMode.IOT, "xxgxsb_del");
                    String decrypt = AESUtils.decrypt(remoteInfo, PhoneUtils.getDeviceId(context));
                    if (!TextUtils.isEmpty(decrypt)) {
                        JSONObject jsonObject = new JSONObject(decrypt);
                        String retun_code = jsonObject.getString("retun_code");
                        String retun_msg = jsonObject.getString("retun_msg");
                        if (Integer.valueOf(retun_code) == 500) {
                            callbackListener.onSuccess(retun_msg, null);
                        } else {
                            callbackListener.onError(retun_msg);
                        }
                    } else {
                        // A null or empty decrypt yields the same fixed message here as in every
                        // other method.
                        callbackListener.onError("数据出错，请重试");
                    }
                } catch (ClassCastException | IOException e) {
                    callbackListener.onError("获取数据失败，请重试");
                    e.printStackTrace();
                } catch (JSONException | XmlPullParserException e) {
                    callbackListener.onError("数据解析失败，请重试");
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
