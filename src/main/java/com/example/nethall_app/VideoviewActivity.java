/*
 * Despite its name, a plain class: getMaketime stores the seconds in a static field and logs them.
 */
package com.example.nethall_app;

import android.util.Log;

public class VideoviewActivity {

    private static int maketime;

    //页面加载用时（秒）
    public static void getMaketime(int seconds) {
        maketime = seconds;
        Log.i("VideoviewActivity", "页面加载用时:" + maketime + "秒");
    }
}
