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

    private Object jsDate;
    private String msgDate;
    private Context contextone;



    public JsActivity(Context contextone) {
        this.contextone = contextone;
    }

    public JsActivity(String msgDate ,Object jsDate, Context contextone) {
        this.jsDate = jsDate;
        this.msgDate = msgDate;
        this.contextone = contextone;
    }

    public String JscallAn(){
        if (TextUtils.isEmpty((CharSequence) jsDate)){
            return "null";
        }else if ("alipay".equals(jsDate)){
            try{
                String url="alipays://platformapi/startapp?appId=20000193";
                Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contextone.startActivity(intent);
            }catch (Exception e){
                XToast.warning(contextone, "无法跳转到支付宝，请检查您是否安装了支付宝").show();
            }
            return "do--";
        }else if ("weixin".equals(jsDate)){
            IWXAPI api = WXAPIFactory.createWXAPI(contextone, "YOUR_WECHAT_APP_ID");
            boolean isInstall = api.isWXAppInstalled();
            if (!isInstall){
                XToast.warning(contextone, "无法跳转微信，您还未安装微信客户端！").show();
            }else {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; //填小程序原始id
                req.path = "/pages/transfer/index";//拉起小程序页面的可带参路径 不填默认拉起小程序首页
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版
                api.sendReq(req);
            }
        }else if ("2".equals(jsDate)){
            return "do--";
        }


        return "false";
    }




    public String getCidToJs() {
        return SharedPreferencesUtil.rSOFT_Config(contextone, "pushcid");
    }


}
