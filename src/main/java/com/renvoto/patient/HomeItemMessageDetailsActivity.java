package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * A doctor's message from the home reminders, shown in full: who sent it, when, and its text.
 * The callers pass "time", "content", "readStatus", "coachName" (empty when the list has no
 * doctor name: the message then comes from the follow-up assistant) and the record "id".
 */
public class HomeItemMessageDetailsActivity extends BaseFragmentActivity {

    private BaseTitleBar titleBar;
    private TextView coachNameTv, timeTv, contentTv;

    @Override
    public int setViewID() {
        return R.layout.activity_home_item_message_details;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("留言详情");
        titleBar.setLeftImageIsShow(true);
        coachNameTv = findViewById(R.id.coachNameTv);
        timeTv = findViewById(R.id.timeTv);
        contentTv = findViewById(R.id.contentTv);
    }

    @Override
    public void setListener() {
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
    }

    @Override
    public void loadData() {
        String coachName = getIntent().getStringExtra("coachName");
        coachNameTv.setText(TextUtils.isEmpty(coachName) ? "随访助手的留言" : coachName + " 医生的留言");
        timeTv.setText(getIntent().getStringExtra("time"));
        contentTv.setText(getIntent().getStringExtra("content"));
    }
}
