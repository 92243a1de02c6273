/*
 * Title bar that inflates the base_actionbar layout into itself and then exposes setters for a
 * centred title, an optional title image, a clickable left button area and a right image or text
 * button. The constructor must run the inflate before the findViewById lookups, as every view
 * field points into that inflated layout. The setters only change text, drawables, visibility and
 * click listeners on those child views.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

/**
 * Describe: 标题栏
 */

public class BaseTitleBar extends RelativeLayout {
    private final ImageView rightImage;
    public TextView textView;
    /**
     * A LinearLayout container that receives the click listener and visibility changes, while
     * leftImageView inside it holds the icon.
     */
    private final LinearLayout leftImage;
    private final ImageView titleImage;
    public TextView rightTv;
    private final ImageView leftImageView;
    private final Context context;

    public TextView getTextView() {
        return textView;
    }

    public BaseTitleBar(Context context) {
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_actionbar, this);
        titleImage = findViewById(R.id.title_image);
        textView = findViewById(R.id.base_actionbar_title_name);
        rightImage = findViewById(R.id.right_image);
        leftImage = findViewById(R.id.left_image);
        rightTv = findViewById(R.id.right_tv);
        leftImageView = findViewById(R.id.left_image_view);
    }

    public void setTitleCenter(String text, int TextViewSide) {
        textView.setText(text);
        // An empty title or a side value of 0 both strip any compound drawables from the title
        // text; other side values keep whatever drawables are already set.
        if (text.equals("")) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (TextViewSide == 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    public void setTitleName(String titleName) {
        // Drawables are removed first so a plain name never shows a leftover icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textView.setText(titleName);
    }

    public void setTitleImage(int drawable, boolean isShow) {
        if (isShow) {
            titleImage.setBackground(getResources().getDrawable(drawable));
            titleImage.setVisibility(VISIBLE);
            // Showing the title image clears the title text so the image and text do not both
            // appear.
            setTitleName("");
        } else {
            titleImage.setVisibility(GONE);
        }
    }

    public void setLeftImageListener(View.OnClickListener onClickListener, int imageRes) {
        // The icon goes on the inner ImageView, but visibility and the click handler are set on
        // the outer container so the whole area responds to taps.
        leftImageView.setBackground(ContextCompat.getDrawable(context, imageRes));
        leftImage.setVisibility(VISIBLE);
        leftImage.setOnClickListener(onClickListener);
    }

    /**
     * @param isShow 图片按钮是否显示
     */
    public void setLeftImageIsShow(boolean isShow) {
        if (isShow) {
            leftImage.setVisibility(VISIBLE);
        } else {
            leftImage.setVisibility(GONE);
        }
    }

    public void setRightImageListener(View.OnClickListener onClickListener, int imageRes) {
        // Passing a null listener hides the right image instead of setting an icon, and imageRes
        // is then ignored.
        if (onClickListener != null) {
            rightImage.setBackground(ContextCompat.getDrawable(context, imageRes));
            rightImage.setVisibility(VISIBLE);
            rightImage.setOnClickListener(onClickListener);
        } else {
            rightImage.setVisibility(GONE);
        }
    }

    public void setRightTv(String name) {
        // Any call makes the right text visible, including one with an empty name.
        rightTv.setVisibility(VISIBLE);
        rightTv.setText(name);
    }

    public void setRightTvListener(View.OnClickListener onClickListener) {
        rightTv.setOnClickListener(onClickListener);
    }

    public ImageView getRightImage() {
        return rightImage;
    }

}
