/*
 * Holds the app's endpoint addresses as compile-time constants: the portal entry pages, the
 * version-check and download endpoints, and separate test and intranet addresses.
 */
package com.example.common;

public class URLContant {
    public static final String  APP_URL = "https://portal.example/nc/dist/index.html";
    /**
     * MainActivity loads this address at startup and compares each page's scheme and authority
     * against it to decide whether its JavaScript bridge answers.
     */
    public static final String  APP_URL_Login = "https://portal.example/nc/dist/index.html#/home";

    //调试
    public static final String APP_USER_LOGIN="http://192.168.0.126:8099/SmartServer/system/smart.action?method=getVersion";

    public static final String APP_VERSION = "https://portal.example/nc/iwatermgr/app/get_app_version.json";

    //线上
    public static final String APP_VERSION_DOWNFILE = "https://portal.example/nc/iwatermgr/app/down_app.json";

    public static final String  APP_URL_test   = "http://10.1.7.253:8086/#/home";

    public static final String APP_URL_HONGJIANHUA_Test="http://192.168.1.152/system/login.action?method=toIndex&loginname=1000&pwd=YOUR_PASSWORD";
    public static final String APP_URL_HONGJIANHUA="http://10.8.5.152/system/login.action?method=toIndex&loginname=1001&pwd=YOUR_PASSWORD";
}
