/*
 * Displays one image that Glide loads from a URL passed in the fragment arguments, and keeps an
 * address string from the same arguments for getAddress; battery-level callbacks are accepted but
 * change nothing.
 */
package com.renvoto.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.R;
import com.renvoto.patient.interfaces.IBatteryLevelNotify;

public class TabContentFragment extends Fragment implements IBatteryLevelNotify {

    // 参数中显示图片的地址所用的键
    public static final String EXTRA_CONTENT = "PIC_URL";
    /**
     * Argument key for the address string that getAddress returns.
     */
    public static final String EXTRA_ADDRESS = "ADDRESS";
    private ImageView imageView;
    private String imageUrl;
    private String address;

    private int batLevel;

    public String getAddress() {
        return address;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tab_content, null);
        imageView = view.findViewById(R.id.train_image);
        // Both values are read from the arguments on each view creation, so getAddress returns
        // null until this has run.
        imageUrl = getArguments().getString(EXTRA_CONTENT);
        address = getArguments().getString(EXTRA_ADDRESS);
        initView();

        return view;
    }

    private void initView() {
        Glide.with(getContext()).load(imageUrl).into(imageView);
    }

    @Override
    public void setBatteryLevel(int batteryLevel) {

    }
}
