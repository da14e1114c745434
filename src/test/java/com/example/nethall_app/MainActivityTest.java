/*
 * Exercises MainActivity under Robolectric without a real browser. start() builds and resumes a
 * fresh activity before each test and keeps the platform WebView behind tenX5_webView. That
 * WebView's shadow exposes the clients, long-press listener and JavaScript bridge set on it. Tests
 * call those callbacks directly, as the browser would, then read the outcome from shadows: loaded
 * URLs, started intents, toasts, dialogs, log lines and permission requests. Main-looper work runs
 * only when a test idles the looper, so each idle marks where posted work must finish.
 */
package com.example.nethall_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.common.NethallApplication;
import com.example.common.PushIntentService;
import com.example.common.URLContant;
import com.igexin.sdk.message.GTNotificationMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The test asserts that this application object is NethallApplication.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView inner;

    @Before
    public void start() {
        // setup() runs create, start, post-create, resume and visible, so the WebView already has
        // its clients and first URL when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        inner = (WebView) activity.tenX5_webView.getView();
        // Runs only the tasks already due on the paused looper; tasks posted with a delay stay
        // queued until a test advances the clock with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls a method of the object registered as the "Android" JavaScript interface by reflection,
     * treating every parameter as a String: js("gpspoint", "116.4", "39.9", "营业厅") looks up
     * gpspoint(String, String, String). A void method yields null, and a wrong name or argument
     * count throws NoSuchMethodException.
     */
    private Object js(String method, String... args) throws Exception {
        Object bridge = shadowOf(inner).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        return bridge.getClass().getMethod(method, types).invoke(bridge, (Object[]) args);
    }

    @Test
    public void appStartsPushWithLogger() {
        assertTrue(app instanceof NethallApplication);
        // At least one line must reach the PUSH_LOG tag, which shows the push debug logger is
        // wired up when the application starts.
        assertTrue(ShadowLog.getLogsForTag("PUSH_LOG").size() > 0);
    }

    @Test
    public void firstPageHidesSplashAndDialog() {
        // Before any page callback, the login URL is the last load and the WebView is still
        // INVISIBLE.
        assertEquals(URLContant.APP_URL_Login, shadowOf(inner).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.tenX5_webView.getVisibility());
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // Calls the client as the browser would at page start; the idle lets posted UI work run
        // before the dialog and visibility are checked.
        client.onPageStarted(inner, URLContant.APP_URL_Login, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.tenX5_webView.getVisibility());
        assertEquals(View.VISIBLE, activity.image_start.getVisibility());
        client.onPageFinished(inner, URLContant.APP_URL_Login);
        // Finishing the page hides the splash image (GONE) and dismisses the loading dialog.
        assertEquals(View.GONE, activity.image_start.getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // get(0) is the first VideoviewActivity log line, the one written for this first load.
        assertEquals("页面加载用时:0秒", ShadowLog.getLogsForTag("VideoviewActivity").get(0).msg);
        // A recreated activity starts over on the login URL.
        controller.recreate();
        assertEquals(URLContant.APP_URL_Login, shadowOf((WebView) controller.get().tenX5_webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void titleBarShowsPageTitleExceptBlanked() {
        // Each row is {page title, expected title bar text}: an ordinary title is shown as it
        // arrives, while the other two titles leave the bar empty.
        String[][] cases = {{"电费查询", "电费查询"}, {"营业网点", ""}, {"高德地图-导航", ""}};
        for (String[] c : cases) {
            // The title string is pushed as a history entry first, so the WebView has a current
            // history item when onReceivedTitle fires.
            shadowOf(inner).pushEntryToHistory(c[0]);
            shadowOf(inner).getWebChromeClient().onReceivedTitle(inner, c[0]);
            assertEquals(c[1], activity.webviewtitle.getText().toString());
        }
    }

    @Test
    public void offlineShowsDialogAndToast() {
        // Clearing the active network makes getActiveNetworkInfo return null, which is the case
        // Networkstate.isNetworkConnected reports as offline.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // Navigating while offline raises the network alert and a toast ending in -2; the
        // page-finished path below toasts the same text ending in -1.
        client.shouldOverrideUrlLoading(inner, "https://portal.example/nc/a.html");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络提示！", shadowOf(dialog).getTitle());
        assertEquals("网络已断开,请检查手机网络是否打开-2", ShadowToast.getTextOfLatestToast());
        // The positive button triggers exactly one reload; the idle lets any posted click work run
        // before the count is read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(inner).getReloadInvocations());
        // A page that finishes while still offline toasts with suffix -1 and leaves that same
        // dialog showing.
        client.onPageFinished(inner, URLContant.APP_URL_Login);
        assertEquals("网络已断开,请检查手机网络是否打开-1", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // After a dismiss, a load error shows the very same dialog instance again, so the activity
        // reuses one dialog.
        client.onReceivedError(inner, -2, "offline", URLContant.APP_URL_Login);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void telLinkDialsAndPdfLinkOpensPdfActivity() {
        WebViewClient client = shadowOf(inner).getWebViewClient();
        // A tel: link is consumed (true) and passed on as a VIEW intent carrying the same URI.
        assertTrue(client.shouldOverrideUrlLoading(inner, "tel:95598"));
        // getNextStartedActivity pops the oldest recorded intent, so the two reads see the dial
        // intent and then the PDF intent, in that order.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:95598", dial.getDataString());
        // This .pdf URL is consumed as well and opens PdfActivity with the URL in the "url" extra
        // that PdfActivity.onCreate reads.
        assertTrue(client.shouldOverrideUrlLoading(inner, "https://portal.example/doc/bill.pdf"));
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("https://portal.example/doc/bill.pdf", pdf.getStringExtra("url"));
    }

    @Test
    public void uploadReturnsPickedFileOrNothing() {
        // A single-slot array lets the anonymous callback record each delivered value; between
        // rounds it is overwritten, never reset.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received[0] = value;
            }
        };
        // Minimal chooser parameters: single-file open mode, any type accepted, no capture flag.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        // The pictures directory and a provider under MediaStore's authority are prepared for the
        // camera entry the chooser offers.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        WebChromeClient chrome = shadowOf(inner).getWebChromeClient();

        // Round one: the chooser wraps a GET_CONTENT intent and offers image capture as its first
        // extra option; a picked URI returned with RESULT_OK reaches the callback unchanged.
        assertTrue(chrome.onShowFileChooser(inner, callback, params));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Intent camera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri picked = Uri.parse("content://files/bill.jpg");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received[0][0]);

        chrome.onShowFileChooser(inner, callback, params);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Round two: RESULT_OK with no data intent, which is how a camera returns, answers the
        // callback with a file: URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("file", received[0][0].getScheme());

        chrome.onShowFileChooser(inner, callback, params);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Round three: cancelling answers the callback with null.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
        // A stray cancel delivered straight to onActivityResult, after the callback was already
        // answered, must not throw.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);

        chrome.onShowFileChooser(inner, callback, params);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Round four: a multi-select result carried in ClipData yields one URI per item, here two.
        ClipData several = ClipData.newRawUri("files", picked);
        several.addItem(new ClipData.Item(Uri.parse("content://files/meter.jpg")));
        Intent result = new Intent();
        result.setClipData(several);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        assertEquals(2, received[0].length);
    }

    /** The system's media store, which turns the camera's file: output into a content URI on Android 15. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers every call() with the same fixed image content URI under EXTRA_STREAM, whatever
         * the method name; the other provider methods return null or 0.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void longPressLoadsLinkOrImage() {
        View.OnLongClickListener listener = shadowOf(inner).getOnLongClickListener();
        // An anchor hit makes a long press load the link in the same WebView.
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://portal.example/a.html"));
        listener.onLongClick(inner);
        assertEquals("https://portal.example/a.html", shadowOf(inner).getLastLoadedUrl());
        shadowOf(inner).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://portal.example/a.png"));
        // An image hit loads the image URL itself, and the listener reports the press as handled.
        assertTrue(listener.onLongClick(inner));
        assertEquals("https://portal.example/a.png", shadowOf(inner).getLastLoadedUrl());
    }

    @Test
    public void pushIdAndMessageReachThePage() throws Exception {
        // setupService creates the push service, so its callbacks run with a real Context and
        // write to SOFT_Config.
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        service.onReceiveClientId(service, "cid-123");
        // The client ID stored under pushcid can be read by the page through interfaceJs.
        assertEquals("cid-123", js("interfaceJs"));
        // The title carries 1001 after 户号: and 202312 after 账期:, and the content contains single
        // quotes so that escaping is tested.
        service.onNotificationMessageArrived(service, new GTNotificationMessage("户号:1001,账期:202312的账单", "本期电费'100'元"));
        // A new intent makes the activity pass the stored notification to the page as
        // pullSearchCost(content, '202312', '1001'), with the content's single quotes
        // backslash-escaped so the JavaScript string literal stays intact.
        controller.newIntent(new Intent(app, MainActivity.class));
        assertEquals("javascript:pullSearchCost('本期电费\\'100\\'元','202312','1001')", shadowOf(inner).getLastLoadedUrl());
        // Once a page on another host has started and finished, interfaceJs returns null instead
        // of the stored client ID.
        shadowOf(inner).getWebViewClient().onPageStarted(inner, "https://other.example/", null);
        shadowOf(inner).getWebViewClient().onPageFinished(inner, "https://other.example/");
        assertNull(js("interfaceJs"));
    }

    @Test
    public void callAppChargeOpensAlipayOrWechat() throws Exception {
        // checkActivities(true) makes startActivity fail when no installed app resolves the
        // intent, so each known payment target reaches its not-installed toast.
        shadowOf(app).checkActivities(true);
        js("callAppCharge", "alipay");
        assertEquals("无法跳转到支付宝，请检查您是否安装了支付宝", ShadowToast.getTextOfLatestToast());
        js("callAppCharge", "weixin");
        assertEquals("无法跳转微信，您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // An unrecognised target does nothing: no toast (reset cleared the earlier ones) and no
        // started activity.
        js("callAppCharge", "other");
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void gpspointOpensAmapRoute() throws Exception {
        // The arguments are longitude, latitude and name: 116.4 becomes dlon and 39.9 becomes dlat
        // in the route URI, the name is URI-encoded, and dev and t are fixed at 0. The 开始导航 toast
        // is shown before the start.
        js("gpspoint", "116.4", "39.9", "营业厅");
        assertEquals("开始导航", ShadowToast.getTextOfLatestToast());
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertEquals("amapuri://route/plan/?dlat=39.9&dlon=116.4&dname=" + Uri.encode("营业厅") + "&dev=0&t=0", route.getDataString());
        // With activity checking on and no map app installed, the same call shows an install
        // prompt instead.
        shadowOf(app).checkActivities(true);
        js("gpspoint", "116.4", "39.9", "营业厅");
        assertEquals("请安装高德地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionAskedAfterThreeSeconds() {
        // Advancing the paused clock by three seconds runs the delayed task that requests the
        // storage permissions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void backKeyGoesBackThenAsksToExit() {
        shadowOf(inner).setCanGoBack(true);
        // When history is available, back goes back one page and the key is consumed.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(inner).getGoBackInvocations());
        shadowOf(inner).setCanGoBack(false);
        // At the start of history, a back press only shows the press-again-to-exit hint.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
