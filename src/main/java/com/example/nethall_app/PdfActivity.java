/*
 * Shows a remote PDF as a vertical stack of page images. show() starts the activity with the URL
 * in the "url" extra. onCreate downloads that URL into the cache directory on a worker thread with
 * UpdateAppUtils.download while the shared loading dialog is up, then posts showPages to the UI
 * thread, which renders each page into the scrolling list. An IOException in either the download
 * or the render goes through fail(), which dismisses the dialog, shows a toast and finishes.
 */
package com.example.nethall_app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.utils.QMUITipDialogUtil;
import com.example.utils.UpdateAppUtils;
import com.xuexiang.xui.widget.toast.XToast;

import java.io.File;
import java.io.IOException;

public class PdfActivity extends AppCompatActivity {

    /**
     * Vertical container inside the ScrollView; showPages appends one ImageView per page.
     */
    private LinearLayout pages;

    public static void show(Context context, String url) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);

        final String url = getIntent().getStringExtra("url");
        final File file = new File(getCacheDir(), Uri.parse(url).getLastPathSegment());
        QMUITipDialogUtil.showLoadingDialog(this, "数据加载中...");
        //后台下载文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UpdateAppUtils.download(url, file);
                    // View changes must happen on the main thread, so both the success and the
                    // failure outcome are posted back to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPages(file);
                        }
                    });
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail();
                        }
                    });
                }
            }
        }).start();
    }

    //每页一张图片
    private void showPages(File file) {
        QMUITipDialogUtil.dismiss();
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // Scales each page to the screen width while keeping its aspect ratio: a 100 by
                // 100 page on a 1080 px wide screen gives a 1080 by 1080 bitmap.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // The renderer draws only the page content onto the bitmap, so white is filled in
                // first to give the page a background.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next one is opened.
                page.close();
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image);
            }
            renderer.close();
        } catch (IOException e) {
            fail();
        }
    }

    private void fail() {
        QMUITipDialogUtil.dismiss();
        // Uses the application context because the activity finishes right after.
        XToast.error(getApplicationContext(), "文件加载失败").show();
        finish();
    }
}
