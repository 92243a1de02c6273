package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * SurfaceView that a recorder draws its preview into. The screen stays on while it is shown, so a
 * recording is not cut off by the display going to sleep, and its size follows the layout.
 */
public class RecordSurfaceView extends SurfaceView {

    public RecordSurfaceView(Context context) {
        this(context, null);
    }

    public RecordSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SurfaceHolder holder = getHolder();
        holder.setKeepScreenOn(true);
    }
}
