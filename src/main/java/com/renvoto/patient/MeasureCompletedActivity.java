/*
 * Shows the report after a measurement: target and history come from the shared
 * Constant.taskListItemBeanOne, the current angle from the "angle" intent extra, and a pain level
 * of 0 to 10 from the seek bar. The complete button posts pain and angle feedback as JSON to
 * Url.HOME_MEASURE_URL. The step field then routes the next response in showView to a second post
 * of the "angles" extra to Url.PUT_ANGLES_URL. The response after that opens a confirm dialog that
 * leads to HomeActivity. The back key does nothing on this screen.
 */
package com.renvoto.patient;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MeasureCompletedActivity extends BaseFragmentActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,LoadDataContract.View {

    private SeekBar seekBar;
    private ImageView painImage;
    private TextView painLevelTv;
    private Button completeBtn;
    private TextView targetTv;
    private TextView historyTv;
    private TextView currentTv;
    private TextView painTv;
    /**
     * Current angle from the "angle" extra, 0 when absent; it is sent as value in the feedback.
     */
    private int measureAngle=0;
    //有运动范围目标的测量
    private int measureAngle_ =-1;
    /**
     * Raw "angles" extra, passed unchanged as degreeNum in the second post; it is null if the
     * extra is missing.
     */
    private String angles;
    /**
     * Last level picked on the seek bar; it stays 0 if the bar is never moved.
     */
    private int pain_level=0;
    private LoadDataContract.Presenter presenter;
    BaseTitleBar baseTitleBar;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int setViewID() {
        // The presenter and intent extras are set here, before the views exist, so loadData and
        // onClick find them ready.
        presenter=new LoadDataPresenter(this);
        measureAngle=getIntent().getIntExtra("angle",0);
        angles=getIntent().getStringExtra("angles");
        return R.layout.activity_measure_compled;
    }

    @Override
    public void initView() {
        baseTitleBar=rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("完成报告");
        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        painImage = (ImageView) rootView.findViewById(R.id.pain_image);
        painLevelTv = (TextView) rootView.findViewById(R.id.pain_level_tv);
        painTv = (TextView) rootView.findViewById(R.id.pain_tv);
        completeBtn = (Button) rootView.findViewById(R.id.complete_btn);
        targetTv = (TextView) rootView.findViewById(R.id.target_tv);
        historyTv = (TextView) rootView.findViewById(R.id.history_tv);
        currentTv = (TextView) rootView.findViewById(R.id.current_tv);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true swallows the back key, so it neither finishes the activity nor
            // reaches the base class.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
        seekBar.setOnSeekBarChangeListener(this);
        completeBtn.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Needs Constant.taskListItemBeanOne to be set before this screen opens. Target and score
        // are cast to int, so any fractional part is dropped: 92.7 shows as 92.
        targetTv.setText(String.format(Locale.getDefault(),"目标值  %d", (int) Constant.taskListItemBeanOne.getTarget()));
        historyTv.setText(String.format(Locale.getDefault(),"历史值  %d", (int) Constant.taskListItemBeanOne.getScore()));
        currentTv.setText(String.format(Locale.getDefault(),"当前值  %d",measureAngle));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Eleven progress values map onto six labels and images. 0 is no pain, then the pairs 1–2,
        // 3–4, 5–6, 7–8 and 9–10 each share one label and image. Example: progress 4 sets
        // pain_level 4, the moderate label and image pain2, and painTv shows "4级". A value outside
        // 0–10 falls to default: it keeps the previous level and leaves the label and image
        // unchanged.
        switch (i) {
            case 0:
                pain_level = 0;
                painLevelTv.setText("无痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain0));
                break;
            case 1:
                pain_level = 1;
                painLevelTv.setText("轻度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain1));
                break;
            case 2:
                pain_level = 2;
                painLevelTv.setText("轻度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain1));
                break;
            case 3:
                pain_level = 3;
                painLevelTv.setText("中度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain2));
                break;
            case 4:
                pain_level = 4;
                painLevelTv.setText("中度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain2));
                break;
            case 5:
                pain_level = 5;
                painLevelTv.setText("重度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain3));

                break;
            case 6:
                pain_level = 6;
                painLevelTv.setText("重度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain3));
                break;
            case 7:
                pain_level = 7;
                painLevelTv.setText("剧烈疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain4));
                break;
            case 8:
                pain_level = 8;
                painLevelTv.setText("剧烈疼痛");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain4));
                break;
            case 9:
                pain_level = 9;
                painLevelTv.setText("无法忍受");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain5));
                break;
            case 10:
                pain_level = 10;
                painLevelTv.setText("无法忍受");
                painImage.setBackground(ContextCompat.getDrawable(MeasureCompletedActivity.this, R.mipmap.pain5));
                break;
            default:
                break;
        }

        painTv.setText(pain_level + "级");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.complete_btn:
                // Builds the list that Gson turns into the "feedback" form value.
                List<Feedback> feedbacks=new ArrayList<>();
                // With measureAngle_ at -1, a single entry pairs the chosen pain level and
                // measureAngle with NewTrainFragment.tasklist_id.
                if(measureAngle_==-1){
                    Feedback feedback=new Feedback();
                    feedback.pain= String.valueOf(pain_level);
                    feedback.tasklist_id = NewTrainFragment.tasklist_id;
                    feedback.value=measureAngle;
                    feedbacks.add(feedback);
                }else {
                    // Otherwise two entries go out, one for Constant.taskListItemBeanOne and one
                    // for TrainActivity.taskListItemBeanTwo. When the first item's target is
                    // positive, that item gets measureAngle and the second gets measureAngle_. The
                    // pairing is swapped when the target is 0 or below.
                    if(Constant.taskListItemBeanOne.getTarget()>0){
                        Feedback feedback=new Feedback();
                        feedback.pain= String.valueOf(pain_level);
                        feedback.tasklist_id = Constant.taskListItemBeanOne.getId();
                        feedback.value=measureAngle;
                        feedbacks.add(feedback);


                        Feedback feedback_=new Feedback();
                        feedback_.pain= String.valueOf(pain_level);
                        feedback_.tasklist_id = TrainActivity.taskListItemBeanTwo.getId();
                        feedback_.value=measureAngle_;
                        feedbacks.add(feedback_);
                    }else {
                        Feedback feedback=new Feedback();
                        feedback.pain= String.valueOf(pain_level);
                        feedback.tasklist_id = TrainActivity.taskListItemBeanTwo.getId();
                        feedback.value=measureAngle;
                        feedbacks.add(feedback);

                        Feedback feedback_=new Feedback();
                        feedback_.pain= String.valueOf(pain_level);
                        feedback_.tasklist_id = Constant.taskListItemBeanOne.getId();
                        feedback_.value=measureAngle_;
                        feedbacks.add(feedback_);
                    }
                }

                Map<String, String> map = new HashMap<>();
                // Example: pain level 3, task list 12 and angle 35 give
                // [{"pain":"3","tasklist_id":12,"value":35.0}], with value written as a float.
                map.put("feedback",new Gson().toJson(feedbacks));
                presenter.postData(Url.HOME_MEASURE_URL,map, BaseBean.class);
                showProgress(this);
                // step is set once the request is out; showView reads it to know that the next
                // response belongs to the feedback post.
                step=1;
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }
    int step;
    @Override
    public <T> void showView(T data) {
        // Each response delivered here moves the chain on. After the feedback post (step 1), the
        // angles are posted for NewTrainFragment.tasklist_id and step moves to 2. The response to
        // that post shows the confirm dialog.
        if(step==1){
            Map<String, String> map = new HashMap<>();
            map.put("degreeNum",angles);
            map.put("tasklistId",""+NewTrainFragment.tasklist_id);
            presenter.postData(Url.PUT_ANGLES_URL,map, BaseBean.class);
            step=2;
        }else if(step==2){
            // The dialog cannot be cancelled, so it stays until the confirm button is pressed,
            // which opens HomeActivity.
            new AlertDialog.Builder(MeasureCompletedActivity.this).setTitle("提交成功").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                    Intent intent=new Intent(MeasureCompletedActivity.this, HomeActivity.class);
                    startActivity(intent);

                }
            }).setCancelable(false).create().show();


        }

    }

    @Override
    public void showError(int code, String message) {
        // An error from either post only shows the server message. Pressing complete again resends
        // the feedback and sets step back to 1.
        Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        // Hides the progress dialog opened in onClick.
        canleProgress();
    }

    /**
     * Gson writes these field names as the JSON keys, so renaming a field changes what the server
     * receives. pain travels as a string and value as a float.
     */
    class Feedback{
        String pain;
        int tasklist_id;
        float value;
    }
}
