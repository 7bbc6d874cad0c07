package org.linphone.utils;

import com.blankj.utilcode.util.Utils;

/**
 * Prompts that need no context of their own: they show over the application.
 */
public class LtBaseUtils {

    public static void showPrompt(String msg) {
        ToastUtils.showToast(Utils.getApp(), msg);
    }

    public static void showErrorPrompt(String msg) {
        ToastUtils.showToast(Utils.getApp(), msg);
    }

    public static void showNetBreakPrompt() {
        ToastUtils.showNetBreakToast(Utils.getApp());
    }
}
