/*
 * Reads and writes string values in the private SOFT_Config preferences file. A read returns an
 * empty string for a missing key, and a write is committed asynchronously through apply().
 */
package com.example.utils;

import android.content.Context;

/**
 * 应用的配置文件 SOFT_Config
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "SOFT_Config";

    public static String rSOFT_Config(Context context, String key) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void wSOFT_Config(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
