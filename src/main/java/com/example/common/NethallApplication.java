/*
 * Process-wide startup that runs before any activity: it turns on the TBS speedy class loader,
 * configures and starts loading the X5 browser core, then starts the push SDK and routes its debug
 * output to logcat. The TBS settings are applied first because X5 initialization and any WebView
 * creation must see them.
 */
package com.example.common;

import android.app.Application;
import android.util.Log;

import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.export.external.TbsCoreSettings;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.Map;

public class NethallApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();

        Map<String,Object> map = new HashMap<>();
        map.put(TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER, true);

        QbSdk.initTbsSettings(map);


        // 在调用TBS初始化、创建WebView之前进行如下配置，x5webview内核下载安装包
        initWebView();
        // 初始化个推
        PushManager.getInstance().initialize(getApplicationContext());

        // 日志
        PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
            @Override
            public void log(String log) {
                // Every push SDK debug line goes to logcat at info level under the PUSH_LOG tag,
                // so it can be filtered on its own.
                Log.i("PUSH_LOG", log);
            }
        });
    }

    private void initWebView() {
        WebView.getCrashExtraMessage(this);
        QbSdk.setDownloadWithoutWifi(true);// 非wifi条件下允许下载X5内核
        // Both callback bodies are empty, so neither success nor failure of the X5 load is logged
        // or acted on here.
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), callback);
    }


}
