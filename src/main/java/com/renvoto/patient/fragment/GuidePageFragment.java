/*
 * Shows one of five guide screens, chosen by an integer that newInstance stores in the fragment
 * arguments and onCreate copies into mParam1. initView then picks the image, the caption and which
 * of the left, right and bottom image views are visible for that page; only page 5 hides the
 * caption and shows the bottom image. Tapping the bottom image stores false through
 * SharedPreUtil.putFirst, opens HomeActivity and finishes the hosting activity.
 */
package com.renvoto.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.utils.SharedPreUtil;

public class GuidePageFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the page number under and onCreate reads it back from.
     */
    private static final String ARG_PARAM1 = "param1";
    private ImageView right_iv,center_iv,button_iv,left_iv;
    private TextView center_tv;
    /**
     * Page number from 1 to 5; it stays 0 when no arguments were set, and any value outside 1 to 5
     * matches no branch in initView, so every view keeps the state the layout gives it.
     */
    private int mParam1;

    public GuidePageFragment() {
        // Required empty public constructor
    }
    public static GuidePageFragment newInstance(int param1) {
        GuidePageFragment fragment = new GuidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public void initView() {
        right_iv=rootView.findViewById(R.id.right_iv);
        center_iv=rootView.findViewById(R.id.center_iv);
        center_tv=rootView.findViewById(R.id.center_tv);
        button_iv=rootView.findViewById(R.id.button_iv);
        left_iv=rootView.findViewById(R.id.left_iv);


        // Pages 1 and 3 show only the left image and pages 2 and 4 only the right one, so the side
        // image alternates from page to page.
        if (mParam1==1){
            left_iv.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.GONE);
            button_iv.setVisibility(View.GONE);
            center_iv.setBackgroundResource(R.mipmap.guide1);
            center_tv.setText("连接硬件\n指导康复训练");
            center_tv.setVisibility(View.VISIBLE);
        }else if (mParam1==2){
            left_iv.setVisibility(View.GONE);
            right_iv.setVisibility(View.VISIBLE);
            button_iv.setVisibility(View.GONE);
            center_iv.setBackgroundResource(R.mipmap.guide2);
            center_tv.setText("及时传递给医生\n康复进程指导康复训练");
            center_tv.setVisibility(View.VISIBLE);
        }else if (mParam1==3){
            left_iv.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.GONE);
            button_iv.setVisibility(View.GONE);
            center_iv.setBackgroundResource(R.mipmap.guide3);
            center_tv.setText("进行同步\n日常活动量");
            center_tv.setVisibility(View.VISIBLE);
        }else if (mParam1==4){
            left_iv.setVisibility(View.GONE);
            right_iv.setVisibility(View.VISIBLE);
            button_iv.setVisibility(View.GONE);
            center_iv.setBackgroundResource(R.mipmap.guide4);
            center_tv.setText("康复问题\n咨询客服和医师");
            center_tv.setVisibility(View.VISIBLE);
        }else if (mParam1==5){
            left_iv.setVisibility(View.VISIBLE);
            right_iv.setVisibility(View.VISIBLE);
            button_iv.setVisibility(View.VISIBLE);
            center_iv.setBackgroundResource(R.mipmap.guide5);
            center_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        // Attached on every page, but on pages 1 to 4 initView sets the bottom image to GONE, so
        // it can be tapped on page 5.
        button_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is written before HomeActivity starts, and finish afterwards removes
                // the guide's activity from the back stack.
                SharedPreUtil.getInstance().putFirst(false);
                Intent intent=new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int setViewID() {
        return R.layout.fragment_guide_page;
    }
}
