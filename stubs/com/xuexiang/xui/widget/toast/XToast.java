package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for XUI's XToast (the library is not served here): each kind is a plain short toast of the text,
 * which the caller shows with show().
 */
public class XToast {

    public static Toast success(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast warning(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
