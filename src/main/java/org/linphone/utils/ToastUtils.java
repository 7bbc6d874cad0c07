/*
 * Shows short toasts, either of a given message or of the app's net_break string for a lost
 * connection.
 */
package org.linphone.utils;

import android.content.Context;
import android.widget.Toast;

import com.example.ltlinphone.R;

public class ToastUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showNetBreakToast(Context context) {
        showToast(context, context.getString(R.string.net_break));
    }
}
