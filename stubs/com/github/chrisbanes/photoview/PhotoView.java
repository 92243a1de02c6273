package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for com.github.chrisbanes.photoview.PhotoView (the PhotoView library), which isn't
 * served; written from the app's calls. The app only finds it in a layout and gives it a bitmap or a
 * Glide load, so this is an ImageView showing the whole picture centred (no pinch zoom).
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
