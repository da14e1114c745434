/*
 * Carries out native actions that web page JavaScript asks for: it dispatches on a command string
 * to open Alipay or launch a WeChat mini program, and reads the stored push client id. Instances
 * are short-lived, because MainActivity builds one per bridge call with the application context
 * and calls a single method on it.
 */
package com.example.nethall_app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.example.utils.SharedPreferencesUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xuexiang.xui.widget.toast.XToast;

public class JsActivity {

    private Object jsData;
    private String msgData;
    private Context context;



    public JsActivity(Context context) {
        this.context = context;
    }

    public JsActivity(String msgData ,Object jsData, Context context) {
        this.jsData = jsData;
        this.msgData = msgData;
        this.context = context;
    }

    /**
     * Dispatches on jsData: "alipay" and "2" return "do--", an empty or null value returns "null",
     * and "weixin" or any other value falls through to "false", even when the mini program request
     * was sent.
     */
    public String JscallAn(){
        if (TextUtils.isEmpty((CharSequence) jsData)){
            return "null";
        }else if ("alipay".equals(jsData)){
            try{
                String url="alipays://platformapi/startapp?appId=20000193";
                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                // Starting an activity from a non-activity context, which MainActivity passes in,
                // requires the NEW_TASK flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }catch (Exception e){
                XToast.warning(context, "无法跳转到支付宝，请检查您是否安装了支付宝").show();
            }
            return "do--";
        }else if ("weixin".equals(jsData)){
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall){
                XToast.warning(context, "无法跳转微信，您还未安装微信客户端！").show();
            }else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //填小程序原始id
                req.path = "/pages/transfer/index";//拉起小程序页面的可带参路径 不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
            }
        }else if ("2".equals(jsData)){
            return "do--";
        }


        return "false";
    }




    public String getCidToJs() {
        return SharedPreferencesUtil.rSOFT_Config(context, "pushcid");
    }


}
