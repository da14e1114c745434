/*
 * Push SDK callbacks that store their data in the SOFT_Config preferences: the client ID under
 * pushcid, and each arriving notification's title and content under cidpushtitle and cidpushdate,
 * each write replacing the previous value.
 */
package com.example.common;

import android.content.Context;

import com.example.utils.SharedPreferencesUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;

/**
 * 个推回调：保存cid和通知消息，供页面读取
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SharedPreferencesUtil.wSOFT_Config(context, "pushcid", clientid);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        SharedPreferencesUtil.wSOFT_Config(context, "cidpushtitle", msg.getTitle());
        SharedPreferencesUtil.wSOFT_Config(context, "cidpushdate", msg.getContent());
    }
}
