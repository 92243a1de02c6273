/*
 * Compound view that inflates dot_textview into itself and pairs a leading dot image with a text
 * line, a multi-part description and a bottom image. The constructor starts with the default black
 * dot. setText hides the description, setPicDesc shows it, and getBottomImage hides the dot.
 */
package com.renvoto.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.R;

public class DotTextView extends RelativeLayout {
    private ImageView leftImage;
    private MyTextView text;
    private TextView picDesc;
    private ImageView bottomImage;

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dot_textview, this);
        text = (MyTextView) findViewById(R.id.text);
        leftImage = (ImageView) findViewById(R.id.dot);
        bottomImage = (ImageView) findViewById(R.id.bottom_image);
        picDesc = (TextView) findViewById(R.id.pic_desc);
        setleftImage(0);

    }

    public void setText(String string){
        picDesc.setVisibility(GONE);
        text.setText(string);
    }

    /**
     * An id of 0 selects the default black dot; any other value is used as a drawable resource id.
     */
    public void setleftImage(int id){
        if(id == 0){
            leftImage.setBackgroundResource(R.mipmap.black_dot);
        }else{
            leftImage.setBackgroundResource(id);
        }
    }

    /**
     * Besides returning the bottom image, this hides the leading dot, so calling it changes the
     * layout.
     */
    public ImageView getBottomImage() {
        leftImage.setVisibility(GONE);
        return bottomImage;
    }

    /**
     * The ';'-separated parts are joined with a blank line between them, so "a;b" shows a, an
     * empty line, then b. A null desc makes the view visible without changing its text.
     */
    public void setPicDesc(String desc) {
        picDesc.setVisibility(VISIBLE);
        if(desc!=null){
            String[] picDescs = desc.split(";");
            picDesc.setText("");
            for(int i=0;i<picDescs.length;i++) {
                if (i == picDescs.length - 1) {
                    picDesc.append(picDescs[i]);
                } else {
                    picDesc.append(picDescs[i] + "\n\n");
                }
            }
        }
    }
}
