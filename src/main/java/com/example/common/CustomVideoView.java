/*
 * A VideoView subclass that adds no behaviour of its own; its two constructors let it be created
 * from code or inflated from an XML layout with attributes.
 */
package com.example.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
