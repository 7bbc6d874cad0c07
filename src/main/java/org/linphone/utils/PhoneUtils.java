/*
 * Gives this installation a random UUID the first time, kept in the private "phone" preferences so
 * that every later call returns the same id.
 */
package org.linphone.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PhoneUtils {

    /**
     * This installation's id: made once, then the same on every call.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
        String id = sp.getString("device_id", null);
        // Being static synchronized, two first calls cannot each make and store a different id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
