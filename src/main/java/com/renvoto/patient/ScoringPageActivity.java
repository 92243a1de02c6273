/*
 * Shows a scale's score and feedback level, both taken from intent extras, plus a fixed grading
 * guide for every scale except id 17, with a button that opens the home screen.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * @describe 量表评分页面
 */
public class ScoringPageActivity extends BaseFragmentActivity implements View.OnClickListener{

    private BaseTitleBar baseTitleBar;

    private TextView scoreTv;//分数
    private TextView levelTv;//等级
    private TextView t_content; //评估标准

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        return R.layout.activity_scaring_layout;
    }

    @Override
    public void initView() {
        baseTitleBar= (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("关节功能评分");
        scoreTv= (TextView) rootView.findViewById(R.id.score);
        levelTv= (TextView) rootView.findViewById(R.id.level);
        t_content = (TextView) rootView.findViewById(R.id.t_content);
    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.completed_btn).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // A missing score shows as -1.0, because the float is concatenated into the text; a score
        // of 85 displays as 85.0.
        float score=getIntent().getFloatExtra("score",-1);
        String level=getIntent().getStringExtra("feedback");
        int scale_id = getIntent().getIntExtra("scale_id",0);
        // Scale 17 gets no grading guide; every other id shows the 90/80/70 bands.
        if (scale_id == 17){
            t_content.setText("");
        }else {
            t_content.setText("大于等于90分为优  80~89为较好 70~79为良");
        }
        scoreTv.setText(score+"");
        levelTv.setText(level);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.completed_btn:
                // Starts HomeActivity without finishing this page.
                startActivity(new Intent(this, HomeActivity.class));
                break;
        }
    }

}
