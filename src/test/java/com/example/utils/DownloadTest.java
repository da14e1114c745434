/*
 * Runs the update flow and PdfActivity against a local HttpServer that answers every path with the
 * same small PDF. The handler holds each request on a latch until the test releases it, so a test
 * can check state before the response arrives. until() polls a condition while idling the main
 * looper, so work posted by download threads gets to run. One test stops the server first to force
 * the failure path.
 */
package com.example.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.example.nethall_app.MainActivity;
import com.example.nethall_app.PdfActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/** The update check and the PDF screen, with their files served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * A minimal one-page PDF with a 100 by 100 media box. It is the body for every path, so the
     * update test also compares the downloaded package with these bytes.
     */
    private static final byte[] PDF = ("%PDF-1.1\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
            + "2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
            + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 100 100]>>endobj\n"
            + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);

    /**
     * Each test gets a new latch because JUnit builds a new instance per test; once counted down,
     * it stays open for every later request.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the OS pick a free port, which base reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    // Blocks the server thread until release; an interrupt is rethrown as
                    // IOException.
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // The length is declared, so the client reads exactly PDF.length bytes before end
                // of stream.
                exchange.sendResponseHeaders(200, PDF.length);
                exchange.getResponseBody().write(PDF);
                exchange.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls at most 200 times at 50 ms, about 10 s, and idles the main looper after each sleep so
     * runOnUiThread work from the download thread executes. On timeout it returns quietly and the
     * assertions that follow fail.
     */
    private static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newerVersionAsksAndInstallsDownload() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 39 gives no dialog and 40 does, so the passing test pins BuildConfig.VERSION_CODE at 39,
        // since equal codes count as current.
        UpdateAppUtils.checkVersion(activity, "{\"versionCode\":39,\"versionName\":\"1.3.9\"}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        UpdateAppUtils.checkVersion(activity, "{\"versionCode\":40,\"versionName\":\"1.4.0\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.4.0，是否更新？", shadowOf(dialog).getMessage());

        // Set before the click because the download thread reads downFileUrl when it runs; the
        // latch is released first so the download is not held.
        UpdateAppUtils.downFileUrl = base + "app.apk";
        release.countDown();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final Intent[] started = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", started[0].getType());
        // The installer intent points at the saved file, whose bytes must equal what the server
        // sent.
        assertArrayEquals(PDF, Files.readAllBytes(new File(started[0].getData().getPath()).toPath()));
    }

    @Test
    public void pdfLinkIsDownloadedToCache() throws Exception {
        Intent intent = new Intent().putExtra("url", base + "bill.pdf");
        // create() alone runs onCreate, which shows the loading dialog and starts the download
        // thread.
        final PdfActivity activity = Robolectric.buildActivity(PdfActivity.class, intent).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        release.countDown();
        // stops before the page render, which Robolectric's PdfRenderer can't run
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // isIdle stays true while nothing is queued, so the loop exits as soon as the download
            // thread posts to the main looper; no idle follows, so the posted work stays queued.
            Thread.sleep(50);
        }
        // The cache file takes the URL's last path segment as its name, here bill.pdf.
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getCacheDir(), "bill.pdf").toPath()));
    }

    @Test
    public void badPdfLinkToastsAndCloses() throws Exception {
        // With the server stopped the connection fails, download throws IOException, and
        // PdfActivity.fail shows a toast and finishes.
        server.stop(0);
        final PdfActivity activity = Robolectric.buildActivity(PdfActivity.class,
                new Intent().putExtra("url", base + "bill.pdf")).setup().get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("文件加载失败", ShadowToast.getTextOfLatestToast());
    }
}
