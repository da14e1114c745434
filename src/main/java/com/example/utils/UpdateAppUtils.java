/*
 * Checks a server for a newer build and offers to install it. getServerVerCode reads the version
 * JSON on a worker thread and posts it to checkVersion on the UI thread. checkVersion shows a
 * dialog when the server's versionCode is higher, and its confirm button runs downloadApk, which
 * saves the package in the app's external files directory and opens it with the package installer.
 * download is the blocking URL-to-file copy that PdfActivity also uses; getServerVerCode,
 * checkVersion and downloadApk log their failures instead of throwing them.
 */
package com.example.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.example.common.URLContant;
import com.example.nethall_app.BuildConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * 检测版本更新
 */
public class UpdateAppUtils {

    private static final String TAG = "Update";
    //安装包地址，测试时指向本机
    static String downFileUrl = URLContant.APP_VERSION_DOWNFILE;

    public static void getServerVerCode(final Activity activity) throws JSONException {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(URLContant.APP_VERSION).openStream()) {
                    // The \\A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token. An empty body throws instead, and the catch below
                    // logs it.
                    final String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    // Posted to the UI thread because checkVersion builds a dialog.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            checkVersion(activity, json);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "读取版本信息失败", e);
                }
            }
        }).start();
    }

    //服务器版本号大于当前版本时提示更新
    static void checkVersion(final Activity activity, String json) {
        try {
            JSONObject version = new JSONObject(json);
            // Equal codes count as up to date: with VERSION_CODE 39, a server code of 39 stays
            // silent and 40 prompts.
            if (version.getInt("versionCode") <= BuildConfig.VERSION_CODE) {
                Log.i(TAG, "已是最新版本");
                return;
            }
            // A missing versionName throws JSONException here; it is logged below, so no dialog
            // appears.
            new AlertDialog.Builder(activity)
                    .setMessage("发现新版本 " + version.getString("versionName") + "，是否更新？")
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadApk(activity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        } catch (JSONException e) {
            Log.w(TAG, "版本信息有误", e);
        }
    }

    private static void downloadApk(final Activity activity) {
        QMUITipDialogUtil.showLoadingDialog(activity, "正在下载...");
        // Uses a fixed file name, so each download replaces the previous package.
        final File apk = new File(activity.getExternalFilesDir(null), "nethall_app.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(downFileUrl, apk);
                } catch (IOException e) {
                    Log.w(TAG, "下载失败", e);
                    // Removes the partial file so the exists() check below skips the installer.
                    apk.delete();
                }
                // Runs after both success and failure, so the loading dialog is dismissed either
                // way; exists() decides whether to install.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QMUITipDialogUtil.dismiss();
                        if (apk.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            // NEW_TASK lets the installer start in its own task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Blocking copy from url into file that replaces the file's contents; it must run off the main
     * thread. Stream errors propagate as IOException, and the caller decides what to do with any
     * partial file.
     */
    public static void download(String url, File file) throws IOException {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass copies up to 8192
            // bytes.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}
