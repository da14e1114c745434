package com.example.nethall_app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: Robolectric, the app's host here, builds NethallApplication and MainActivity, runs the main looper
 * past the 3 s delay and prints what the screen shows. Not a test: run it with mvn -q test -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        android.webkit.WebView inner = (android.webkit.WebView) activity.tenX5_webView.getView();
        System.out.println("URL: " + shadowOf(inner).getLastLoadedUrl());
        System.out.println("标题: " + activity.webviewtitle.getText());
        System.out.println("启动图: " + (activity.image_start.getVisibility() == View.VISIBLE ? "显示" : "隐藏"));
    }
}
