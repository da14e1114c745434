/*
 * Hosts the whole app in one X5 WebView that opens on the portal home page and links it to native
 * features. Navigation callbacks record the current URL, time each load, show a loading dialog and
 * recheck connectivity. The chrome client fills the title bar and hands file inputs to a
 * camera-or-file chooser whose result returns through onActivityResult. A JavaScript object named
 * Android exposes push id lookup, payment app launching and map navigation, but only while pageUrl
 * is on the portal host. Opened push messages reach the page through onNewIntent, which calls a
 * page function with values read from preferences.
 */
package com.example.nethall_app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.common.CustomVideoView;
import com.example.common.URLContant;
import com.example.system.CloseDialogbz;
import com.example.utils.MiuiUtils;
import com.example.utils.Networkstate;
import com.example.utils.QMUITipDialogUtil;
import com.example.utils.SharedPreferencesUtil;
import com.example.utils.UpdateAppUtils;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.xuexiang.xui.widget.toast.XToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    public WebView tenX5_webView;
    public TextView webviewtitle;
    public ImageView image_start;


    /**
     * Request code given to startActivityForResult for the file chooser and checked again in
     * onActivityResult.
     */
    private final static int FCR = 1;
    private static final String TAG = "Update";
    /**
     * file: URI of the latest temporary camera image; it becomes the upload result when the
     * chooser returns OK with no data.
     */
    private String mCameraPhotoPath;
    /**
     * Pending single-file callback from openFileChooser; cleared once a result is delivered.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending multi-file callback from onShowFileChooser; answered with null when nothing was
     * chosen, then cleared so a later result is not delivered twice.
     */
    private ValueCallback<Uri[]> uploadFiles;
    private boolean multiple_files = true;
    private boolean network = true;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 means the first press
     * always only warns.
     */
    private long mExitTime = 0;
    /**
     * Set in onPageStarted; onPageFinished subtracts it to get the load time in whole seconds.
     */
    long startTime;
    long endTime;
    double gdLatitude;
    double gdLongitude;

    String imageUrl = " ";

    private LayoutInflater inflater;
    private AlertDialog dialog;
    private int mCurrentPosition;
    private static int closebz=0;//点击关闭
    /**
     * True until the first page finishes; it gates the WebView fade-in and the splash image
     * fade-out so each happens once.
     */
    private boolean firstlaunch = true;
    /**
     * Written in onPageStarted and read by bridge methods, which WebView calls off the UI thread,
     * hence volatile; it starts at the portal URL so checks made before the first load pass.
     */
    private volatile String pageUrl = URLContant.APP_URL_Login;//当前页面,原生接口只对营业厅页面开放
    private CustomVideoView videoview;


    CloseDialogbz closeDialogbz = new CloseDialogbz();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tenX5_webView = findViewById(R.id.tenX5_webViewnew);
        webviewtitle = findViewById(R.id.webviewtitle);
        image_start = findViewById(R.id.image_start);


        //监听网络的状态
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("网络提示！").
                setIcon(R.drawable.icon_app01).setMessage("网络已断开,请检查手机网络是否打开！").setPositiveButton("刷新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tenX5_webView.reload();
            }
        }).setNegativeButton("关闭", null);
        // Created once and reused by the URL, error and finished callbacks; its refresh button
        // reloads the current page.
        final AlertDialog dialognew = builder.create();
        // Initial connectivity reading; each later callback overwrites it before checking.
        network = Networkstate.isNetworkConnected(getApplicationContext());
        // 初始化个推
        PushManager.getInstance().initialize(this);

        WebSettings webSettings = tenX5_webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 支持viewport
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        //支持内容重新布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置默认缩放方式尺寸是适应屏幕的
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Hardware layers on KitKat and later, software rendering below; mixed http and https
        // content is allowed only from Lollipop, where the setting exists.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容
            tenX5_webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            tenX5_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tenX5_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            tenX5_webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }


        if (tenX5_webView != null) {
            String url = URLContant.APP_URL_Login;



            tenX5_webView.loadUrl(url);

        }
        tenX5_webView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                endTime = System.currentTimeMillis() - startTime;
                network = Networkstate.isNetworkConnected(getApplicationContext());
                // While offline only the dialog and a toast appear; the method still returns
                // false, so the WebView goes on to load the URL itself.
                if (!network) {
                    dialognew.show();
                    XToast.error(getApplicationContext(), "网络已断开,请检查手机网络是否打开-2").show();
                }else{
                    super.shouldOverrideUrlLoading(view, url);
                    view.getHitTestResult();
                    // tel: links open through ACTION_VIEW and URLs ending in .pdf open in
                    // PdfActivity; returning true keeps the WebView from loading either.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else if(url.endsWith(".pdf")){
                        //视图文件跳转
                        PdfActivity.show(MainActivity.this,url);
                        return true;
                    }
                }
                // Any other URL, and any URL while offline, is loaded in this WebView.
                return false;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                startTime = System.currentTimeMillis();
                // Each started navigation updates pageUrl, so leaving the portal host turns the
                // bridge off until a portal page starts loading again.
                pageUrl = url;
                // State 0 is the only one show acts on; the loading dialog is dismissed in
                // onPageFinished.
                show("数据加载中...",0);
                // Only the first load fades the WebView in; later loads just show the dialog.
                if (firstlaunch){
                    webView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this,android.R.anim.fade_in));
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Every load error reopens the offline dialog, whatever its error code.
                dialognew.show();
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                endTime = System.currentTimeMillis();
                // Example: a start at 10000 ms and a finish at 12700 ms give 2700 / 1000 = 2
                // seconds after integer division, which is passed to
                // VideoviewActivity.getMaketime.
                VideoviewActivity.getMaketime((int) ((endTime - startTime) / 1000));
                network = Networkstate.isNetworkConnected(getApplicationContext());
                if (!network) {
                    dialognew.show();
                    XToast.error(getApplicationContext(), "网络已断开,请检查手机网络是否打开-1").show();
                }

                // Hides the splash image after the first finished page and clears firstlaunch, so
                // this runs once per activity instance.
                if (firstlaunch) {
                    Animation animation = AnimationUtils.loadAnimation(MainActivity.this,android.R.anim.fade_out);
                    image_start.startAnimation(animation);
                    image_start.setVisibility(View.GONE);
                    firstlaunch = false;
                }

                // Closes the loading dialog opened by show() in onPageStarted.
                QMUITipDialogUtil.dismiss();

            }
        });

        tenX5_webView.setWebChromeClient(new WebChromeClient() {
            // Single-file entry point for file inputs: the callback is stored and the same chooser
            // is opened as for the multi-file path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                uploadFile = uploadMsg;
                openFileChooseProcess();
            }


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {


                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                fileChooserParams.getAcceptTypes();
                uploadFiles = filePathCallback;
                openFileChooseProcess();
                return true;
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                getWebTitle();
            }

            // Reads the title from the current back-forward entry rather than the callback
            // argument; a page titled exactly 营业网点 or one starting with 高德地图 leaves the title bar
            // blank.
            private void getWebTitle(){
                WebBackForwardList items = tenX5_webView.copyBackForwardList();
                WebHistoryItem currentItem = items.getCurrentItem();
                if(currentItem!=null){
                    if ("营业网点".equals(currentItem.getTitle())) {
                        webviewtitle.setText("");
                    } else if (currentItem.getTitle().startsWith("高德地图")) {
                        webviewtitle.setText("");
                    }else{
                        webviewtitle.setText(currentItem.getTitle());
                    }
                }


            }
        });

        tenX5_webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long-pressed link is loaded in place and false lets default handling go on; a
                // long-pressed image loads the image address itself and consumes the event.
                WebView.HitTestResult result = tenX5_webView.getHitTestResult();
                if (null == result) {
                    return false;
                }
                int type = result.getType();

                //响应点击、长按事件的类型
                if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                    String linkUrl = result.getExtra();
                    tenX5_webView.loadUrl(linkUrl);
                    return false;
                }

                // 长按图片时在当前页打开该图片
                if (type == WebView.HitTestResult.IMAGE_TYPE
                        || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // imageUrl keeps the last long-pressed image address; this listener is the
                    // only code that writes it.
                    imageUrl = result.getExtra();
                    tenX5_webView.loadUrl(imageUrl);
                    return true;
                }

                return false;

            }
        });


        // Exposed to page script under the name Android; each method first checks isPortalPage, so
        // pages on other hosts get null or nothing.
        tenX5_webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String interfaceJs() {
                if (!isPortalPage()) return null;

                // Returns the push client id stored under pushcid, read through JsActivity.
                return new JsActivity( getApplicationContext()).getCidToJs();
            }

            @JavascriptInterface
            public void callAppCharge(String data) {
                if (!isPortalPage()) return;
                // The string returned by JscallAn is discarded, so the page gets no result from
                // this call.
                new JsActivity("" ,data,getApplicationContext()).JscallAn();
            }


            @JavascriptInterface
            public void gpspoint(String longitude,String latitude,String destination) {
                if (!isPortalPage()) return;

                XToast.success(getApplicationContext(), "开始导航").show();

                // Non-numeric coordinates make parseDouble throw NumberFormatException, which the
                // catch below does not cover; the toast has already been shown by then.
                gdLatitude = Double.parseDouble(latitude);
                gdLongitude = Double.parseDouble(longitude);

                try {
                    // Example: longitude "114.3" and latitude "30.5" give dlat=30.5&dlon=114.3,
                    // with %s printing each double in Double.toString form; the destination name
                    // is URI-encoded.
                    String url =   String.format("amapuri://route/plan/?dlat=%s&dlon=%s&dname=%s&dev=0&t=0",gdLatitude,gdLongitude,Uri.encode(destination));
                    final Intent gaodeIntent = new Intent();
                    gaodeIntent.setAction(Intent.ACTION_VIEW);
                    gaodeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    gaodeIntent.setData(Uri.parse(url));
                    // Pinning the package makes startActivity throw ActivityNotFoundException when
                    // the map app is absent, which triggers the install hint.
                    gaodeIntent.setPackage("com.autonavi.minimap");
                    startActivity(gaodeIntent);
                } catch ( ActivityNotFoundException e) {
                    XToast.warning(getApplicationContext(), "请安装高德地图").show();
                }
            }

        }, "Android");

        //检测版本更新
        try {
            //受权访问
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try {
                    // A SecurityException from this write is swallowed so the version check below
                    // still runs.
                    Settings.Global.putInt(getApplicationContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
                } catch (SecurityException e) {

                }
            }
            // Starts the version check with the server; only a JSONException from it is caught
            // here.
            UpdateAppUtils.getServerVerCode(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Storage permission is requested three seconds after creation, and only on Android 6.0
        // and later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //申请权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    MiuiUtils.verifyStoragePermissions(MainActivity.this);
                }

            }
        }, 3000);

    }

    /**
     * True when pageUrl has the same scheme and authority as the portal home URL; path and
     * fragment are ignored. Example: https on the portal host with another path passes, while http
     * on that host or https elsewhere fails. A null pageUrl becomes the text null, which has no
     * scheme, so the check returns false.
     */
    private boolean isPortalPage() {
        Uri page = Uri.parse(String.valueOf(pageUrl));
        Uri portal = Uri.parse(URLContant.APP_URL_Login);
        return portal.getScheme().equals(page.getScheme()) && portal.getAuthority().equals(page.getAuthority());
    }

    /**
     * Builds one chooser whose main target is any openable file, several allowed, with camera
     * capture as an extra option when a temp image could be created. Both upload callbacks go
     * through here and are answered in onActivityResult under request code FCR.
     */
    private void openFileChooseProcess() {
        //相机拍照
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = null;

        try {
            imageFile = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

        if (imageFile != null) {
            // Stored with a file: prefix so onActivityResult can parse it straight into a Uri when
            // the camera returns no data.
            mCameraPhotoPath = "file:" + imageFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        } else {
            // Without a temp file the camera option is dropped and only the file picker is
            // offered.
            takePictureIntent = null;
        }

        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        Intent[] intentArray;

        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[]{};
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "拍照/文件");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, FCR);
    }


    /**
     * Names the file img_ plus a yyyyMMdd_HHmmss timestamp and an underscore, then a unique suffix
     * from createTempFile and .jpg, in the public Pictures directory; an IOException here makes
     * the caller drop the camera option.
     */
    private File createImageFile() throws IOException {
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        XToast.warning(getApplicationContext(), "点击关闭="+closebz).show();
        // From Lollipop the multi-file callback is answered, below it the single-file one; each is
        // cleared after use so a stray later result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == uploadFiles) return;
            Uri[] results = null;
            if (resultCode == RESULT_OK && requestCode == FCR) {
                // A single picked item arrives as the data URI; several arrive only in ClipData
                // and are copied in order. Example: three selected files with no data URI give an
                // array of three URIs.
                if (intent != null && (intent.getData() != null || intent.getClipData() != null)) {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (multiple_files && intent.getClipData() != null) {
                        final int numSelectedFiles = intent.getClipData().getItemCount();
                        results = new Uri[numSelectedFiles];
                        for (int i = 0; i < numSelectedFiles; i++) {
                            results[i] = intent.getClipData().getItemAt(i).getUri();
                        }
                    }
                } else if (mCameraPhotoPath != null) {
                    //没有返回数据时使用拍照生成的图片
                    results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                }
            }
            // Results stay null after a cancel or another request code, which still answers the
            // page's pending file input.
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        } else {
            if (requestCode == FCR) {
                if (null == uploadFile) return;
                // A cancelled or empty result passes null to the callback.
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                uploadFile.onReceiveValue(result);
                uploadFile = null;


            }
        }


    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        getIntent();
        //推送消息
        String pushcidmsg = SharedPreferencesUtil.rSOFT_Config(MainActivity.this,"cidpushdate");
        String pushmsg = SharedPreferencesUtil.rSOFT_Config(MainActivity.this,"cidpushtitle");
        if (!TextUtils.isEmpty(pushmsg)){
            // The title needs at least two comma-separated parts, each with a colon: c is the text
            // after the first colon, d the second part's text after its colon up to the first 的.
            // Example: "a:X,b:Y的Z" gives c = X and d = Y. A title lacking the comma or a colon
            // throws ArrayIndexOutOfBoundsException.
            String [] titleParts = pushmsg.split(",");
            String c = titleParts[0].split(":")[1];
            String d = titleParts[1].split(":")[1].split("的")[0];
            // Each value is escaped for a single-quoted JavaScript string before it is spliced
            // into the javascript: URL.
            tenX5_webView.loadUrl("javascript:pullSearchCost('"+jsEscape(pushcidmsg)+"','"+jsEscape(d)+"','"+jsEscape(c)+"')");
        }

    }

    // 转义后放入JS单引号字符串
    private static String jsEscape(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not escaped again; null becomes the text null. Example: it's becomes it\'s.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public void onResume() {
        super.onResume();
        // Resumes the WebView that onPause paused.
        tenX5_webView.onResume();
        tenX5_webView.getSettings().setJavaScriptEnabled(true);

    }


    public void onPause() {
        super.onPause();
        tenX5_webView.onPause();
        //关闭轻触模式
        tenX5_webView.getSettings().setLightTouchEnabled(false);
    }


    @Override
    protected void onDestroy() {
        if (tenX5_webView != null) {
            tenX5_webView.removeAllViews();
            tenX5_webView.destroy();
        }
        // Unless the activity is being recreated for a configuration change such as rotation, the
        // whole process ends once the WebView is destroyed.
        if (!isChangingConfigurations()) {
            System.exit(0);
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 可以后退时返回上一页面，否则按两次返回键退出
        if (tenX5_webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            tenX5_webView.goBack(); //返回上一页面
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;


        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        // Two presses within 2000 ms exit. Example: a press at 10000 ms warns and records that
        // time; a second at 11500 ms (1500 apart) finishes, while one at 12500 ms (2500 apart)
        // warns again and records the new time.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            XToast.warning(getApplicationContext(), "再按一次退出程序").show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }



    @Override
    protected void onRestart() {
        super.onRestart();
    }

    protected void onStop() {
        super.onStop();
        if (videoview!=null){
            mCurrentPosition =  videoview.getCurrentPosition();  // 当前视频播放的进度
        }

    }
    /**
     * Callable from any thread because the work is posted to the UI thread; only state 0 shows the
     * loading dialog, other states do nothing.
     */
    public  void show(final String msg, final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (state==0){
                   QMUITipDialogUtil.showLoadingDialog(MainActivity.this,msg);

               }
            }
        });
    }

}
