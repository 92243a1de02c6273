package com.renvoto.patient.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renvoto.patient.R;

/**
 * A plain Dialog that shows either a caller's layout (whose views the caller looks up with
 * findViewById) or, with the one-argument constructor, the built-in confirm layout: an optional
 * title, a message and the two buttons R.id.leftTextView and R.id.rightTextView. Both buttons
 * close the dialog until a caller sets its own listener.
 */
public class CustomDialogUitl extends Dialog {

    private TextView titleView;
    private TextView messageView;
    private TextView centerMessageView;
    private TextView leftView;
    private TextView rightView;

    /** The confirm dialog with the built-in layout, centred on the screen. */
    public CustomDialogUitl(Context context) {
        this(context, R.layout.custom_dialog_uitl, R.style.CustomDialogUitlStyle, Gravity.CENTER);
    }

    /** A dialog showing layoutId, centred on the screen. */
    public CustomDialogUitl(Context context, int layoutId) {
        this(context, layoutId, R.style.CustomDialogUitlStyle, Gravity.CENTER);
    }

    /** A dialog showing layoutId at the given window gravity (Gravity.BOTTOM: a full-width sheet). */
    public CustomDialogUitl(Context context, int layoutId, int gravity) {
        this(context, layoutId, R.style.CustomDialogUitlStyle, gravity);
    }

    /** A dialog showing layoutId with the window style styleId at the given gravity. */
    public CustomDialogUitl(Context context, int layoutId, int styleId, int gravity) {
        super(context, styleId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);

        titleView = findViewById(R.id.custom_dialog_title);
        messageView = findViewById(R.id.custom_dialog_message);
        centerMessageView = findViewById(R.id.custom_dialog_center_message);
        leftView = findViewById(R.id.leftTextView);
        rightView = findViewById(R.id.rightTextView);
        // Until a caller sets its own listener, either button just closes the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        };
        if (leftView != null) {
            leftView.setOnClickListener(close);
        }
        if (rightView != null) {
            rightView.setOnClickListener(close);
        }

        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A bottom sheet spans the screen; a centred dialog takes four fifths of its width.
            lp.width = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? WindowManager.LayoutParams.MATCH_PARENT
                    : dm.widthPixels * 4 / 5;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /** Shows the title line with this text. */
    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /** Sets the message text (in whichever message line is shown). */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
        if (centerMessageView != null) {
            centerMessageView.setText(message);
        }
    }

    /** Shows the message centred instead of left-aligned. */
    public void setCenterMessShow() {
        if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
        if (centerMessageView != null) {
            centerMessageView.setVisibility(View.VISIBLE);
        }
    }

    /** Sets the text of the left button. */
    public void setLeftText(String text) {
        if (leftView != null) {
            leftView.setText(text);
        }
    }

    /** Replaces the left button's listener; it no longer closes the dialog by itself. */
    public void setLeftClick(View.OnClickListener listener) {
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }

    /** Replaces the right button's listener; it no longer closes the dialog by itself. */
    public void setRightClick(View.OnClickListener listener) {
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }
}
