/*
 * Shows msg as a toast for duration, either Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.example.litianlibray;

import android.content.Context;
import android.widget.Toast;

public class LiTianUtil {

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
