/*
 * Shows the result of one finished exercise set, uploads it, collects a pain rating and then sends
 * the user on. The intent extras supply the score and the set's record as JSON. loadData posts
 * that record, and showView fills the report text from the WorkOutBack reply. The complete button
 * posts the seek bar's pain level, and the BaseBean reply raises the shared
 * NewTrainFragment.completed count, then opens either the share popup or a dialog that leads to
 * the next set or to HomeActivity. Sharing loads a picture with Glide and passes it through the
 * handler to Util.shareWeb, while showError and onActivityResult send a login failure back into a
 * new upload.
 */
package com.renvoto.patient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.PainLevel;
import com.renvoto.patient.bean.WorkOutBack;
import com.renvoto.patient.bean.WorkOutDetail;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the presenter's view: every reply and error from LoadDataPresenter comes back through
 * showView, showError and finishedLoad.
 */
public class CompletedTrainActivity extends BaseFragmentActivity implements LoadDataContract.View, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Serves both as the request code for the login screen and as the result code onActivityResult
     * waits for before posting the record again.
     */
    public static int REQUEST_CODE = 9;
    private String workDetail;
    private TextView totalScore;
    private TextView descTV;
    private CheckBox checkBox;
    private Button completBtn;
    private ImageView backBtn;
    private TextView title;
    private TextView painTv;
    private TextView painLevelTv;
    private SeekBar seekBar;
    /**
     * Last pain value picked on the seek bar, from 0 to 10; it stays 0 until the bar moves, so an
     * untouched bar sends 0.
     */
    private int pain_level = 0;
    /**
     * Holds a whole number even though it is a float: the extra is cut to int first, so 87.6
     * arrives as 87.
     */
    float score;
    WorkOutDetail workOutDetail;
    private LoadDataContract.Presenter presenter;
    private ImageView painImage;
    PainLevel painLevel;
    PopupWindow pop;
    WorkOutBack workOutBack;
    Bitmap bitmap;
    /**
     * Built during construction, so messages are handled on that thread's looper; message 1 is
     * sent only after shareWechat has stored the bitmap, and handleMessage reads both bitmap and
     * workOutBack.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                WXEntryActivity.TAG = 1;
                Util.shareWeb(CompletedTrainActivity.this, "YOUR_WECHAT_APP_ID",
                        workOutBack.getResult_data().getShareInfo().getShareUrl(),
                        workOutBack.getResult_data().getShareInfo().getShareTitle(),
                        "",
                        bitmap);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int setViewID() {
        // Reads the extras and builds the presenter; a missing score extra defaults to 0, which
        // initView treats as an unfinished set.
        score = (int) getIntent().getFloatExtra("score_avg", 0);
        workDetail = getIntent().getStringExtra("work_detail");
        // The parsed record is serialised back in loadData and supplies the set and task ids in
        // postPainLevel, so a missing work_detail extra leaves it null and those later calls would
        // throw.
        workOutDetail = new Gson().fromJson(workDetail, WorkOutDetail.class);
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_completed_train;
    }

    @Override
    public void initView() {
        totalScore = (TextView) rootView.findViewById(R.id.total_score);
        descTV = (TextView) rootView.findViewById(R.id.decription);
        checkBox = (CheckBox) rootView.findViewById(R.id.check_box);
        completBtn = (Button) rootView.findViewById(R.id.complet_btn);
        backBtn = (ImageView) rootView.findViewById(R.id.back_btn);
        title = (TextView) rootView.findViewById(R.id.title);
        painTv = (TextView) rootView.findViewById(R.id.pain_tv);
        painLevelTv = (TextView) rootView.findViewById(R.id.pain_level_tv);
        seekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);
        painImage = (ImageView) rootView.findViewById(R.id.pain_image);
        // A score of 0 counts as not finished; in that case totalScore keeps whatever text the
        // layout gives it.
        if (score == 0) {
            title.setText("本组练习未完成");
        } else {
            title.setText("本组练习完成");
            totalScore.setText(String.format(Locale.getDefault(), "%d 分", (int) score));
        }

        LogUtil.logi("TrainFragment.completed = " + NewTrainFragment.completed + "  " + NewTrainFragment.targets);
        // Disables the continue option on the last set: with completed 2 and targets 3, 2 + 1 >=
        // 3, so the box can no longer be toggled.
        if (NewTrainFragment.completed + 1 >= NewTrainFragment.targets) {
            checkBox.setEnabled(false);
        }
        // highest angle reached across all recorded repetitions
        float angle = 0;
        for (int i = 0; i < workOutDetail.getRecord().size(); i++) {
            // Only the first element of each record's values is compared; with an empty record
            // list the loop body never runs and the text shows 0.
            if (workOutDetail.getRecord().get(i).getValues()[0] > angle) {
                angle = workOutDetail.getRecord().get(i).getValues()[0];
            }
        }
        TextView targetAnglText = findViewById(R.id.target_angle);
        targetAnglText.setText(String.format(Locale.getDefault(), "目标角度: %d    本次训练: %d", NewTrainFragment.targetAngle, (int) angle));

        TextView targetNum = findViewById(R.id.target_num);
        // The target count is the maxRange of the last entry in countsPerSet, so that list must
        // hold at least one entry; the count done is the number of records, so 8 records against a
        // maxRange of 10 shows 10 and 8.
        targetNum.setText(String.format(Locale.getDefault(), "目标次数: %d    本次训练: %d", (int) MainActivity.detailActionInfo.getResult_data().getCountsPerSet().get(MainActivity.detailActionInfo.getResult_data().getCountsPerSet().size() - 1).getMaxRange(), workOutDetail.getRecord().size()));
    }


    @Override
    public void setListener() {
        completBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // Tapping the empty view retries the upload through onClick.
        emptyView.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // The whole parsed record goes back to the server as one JSON string under the key record,
        // so every field Gson maps on WorkOutDetail is sent.
        map.put("record", new Gson().toJson(workOutDetail));
        presenter.postData(Url.POST_WORKOUT_DETAIL_URL, map, WorkOutBack.class);
        showProgressDialog(this, "正在提交锻炼数据");
    }

    @Override
    public <T> void showView(T t) {
        emptyView.setVisibility(View.GONE);
        // The WorkOutBack test must stay ahead of the BaseBean test: if WorkOutBack is a BaseBean
        // subtype, swapping them would treat the upload reply as the pain feedback reply.
        if (t instanceof WorkOutBack) {
            workOutBack = (WorkOutBack) t;
            descTV.setText(workOutBack.getResult_data().getReport().trim());
        } else if (t instanceof BaseBean) {
            // Counted only after the feedback post succeeds; this static count is what the next
            // result screen's checkbox test in initView compares with targets.
            NewTrainFragment.completed++;
            // This reads the upload response kept at 160. Without that response the confirmation
            // dialog is shown instead of the share popup.
            if (workOutBack != null && workOutBack.getResult_data().getIsShare() == 0) {
                showPop();
            } else {
                new AlertDialog.Builder(this).setTitle("提交成功").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        // A ticked box returns result 1 to the caller and closes this screen;
                        // otherwise HomeActivity is started on top and this activity is not
                        // finished.
                        if (checkBox.isChecked()) {
                            setResult(1);
                            finish();
                        } else {
                            Intent intent = new Intent(CompletedTrainActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setCancelable(false).create().show();

            }
        }
    }

    /**
     * Needs workOutBack, since the keep days, the code image and the later share data all come
     * from its share info; showView calls it only when that reply is non-null.
     */
    private void showPop() {


        View shareView = LayoutInflater.from(this).inflate(R.layout.share_layout, (ViewGroup) rootView, false);
        TextView closeText = shareView.findViewById(R.id.closeBtn);
        TextView shareText = shareView.findViewById(R.id.share_tv);
        TextView numText = shareView.findViewById(R.id.number_tv);
        numText.setText(workOutBack.getResult_data().getShareInfo().getKeepDays());
        // Alpha 200 of 255 lets the screen behind show faintly through the popup background.
        shareView.getBackground().setAlpha(200);
        ImageView shareImageView = shareView.findViewById(R.id.share_img);

        Util.loadOriginalImage(shareImageView, workOutBack.getResult_data().getShareInfo().getShareWechatCode());

        // Full-screen and focusable, so it takes touches and keys while open; with outside touches
        // off, the close text is the visible way out and it leads to HomeActivity.
        pop = new PopupWindow(shareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setOutsideTouchable(false);
        // Turning clipping off lets the popup window extend beyond the screen bounds instead of
        // being kept inside them.
        pop.setClippingEnabled(false);

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                Intent intent = new Intent(CompletedTrainActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechat();
            }
        });
        pop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Each call starts a fresh bitmap load of the share picture; success hands the bitmap to the
     * handler, and failure offers a retry that calls this method again, so retries can repeat
     * without limit.
     */
    private void shareWechat() {
        Glide.with(this)
                .asBitmap()
                .load(workOutBack.getResult_data().getShareInfo().getSharePic())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        LogUtil.logi("Glide onResourceReady");
                        // The bitmap field is set before the message is sent because handleMessage
                        // reads it when it builds the share.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Clears any progress indicator before asking about a retry.
                        canleProgress();
                        LogUtil.log("Glide onLoadFailed");
                        new AlertDialog.Builder(CompletedTrainActivity.this).setTitle("提示").setMessage("获取分享链接失败，是否重试？")
                                .setPositiveButton("重试",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                shareWechat();
                                            }
                                        }
                                )
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                ).create().show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtil.log("Glide onStart");
                    }
                });

    }



    @Override
    public void showError(int code, String msg) {
        emptyView.setVisibility(View.GONE);
        // flag comes from the base class and chooses between a fixed failure title and the
        // server's own message; in both branches a 401 opens LoginActivity for a result.
        if (flag) {
            if (code == ResultEnums.ERROR_401.getCode()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("login_code", 400);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                new AlertDialog.Builder(this).setTitle("数据提交失败").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        Intent intent = new Intent(CompletedTrainActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                }).create().show();
            }
        } else {
            if (code == ResultEnums.ERROR_401.getCode()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("login_code", 400);
                startActivityForResult(intent, REQUEST_CODE);
            } else if (code == ResultEnums.REPEAT_ERROR.getCode()) {
                Toast.makeText(this, "数据已提交", Toast.LENGTH_SHORT).show();
            } else {
                new AlertDialog.Builder(this).setTitle(msg).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        di.dismiss();
                        Intent intent = new Intent(CompletedTrainActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                }).create().show();
            }
        }
    }


    /**
     * Offered instead of the feedback post when no network is found; ending goes to HomeActivity,
     * while the negative button returns result 1 and closes, the same outcome as a ticked checkbox
     * after a successful post.
     */
    private void showErrorMsg() {
        new AlertDialog.Builder(this).setCancelable(false).setTitle("提示").setMessage("请求服务器失败")
                .setPositiveButton("结束锻炼", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(CompletedTrainActivity.this, HomeActivity.class);
                                        startActivity(intent);
                                    }
                                }
                )
                .setNegativeButton("继续下一组", (dialogInterface, which) -> {
                    setResult(1);
                    finish();
                }).create().show();
    }

    @Override
    public void finishedLoad() {
        // Both progress calls are cleared because loadData shows a progress dialog and
        // postPainLevel shows a separate progress view, and either request can end here.
        canleProgress();
        disProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code equal to REQUEST_CODE with data attached starts a new upload, and
        // that upload sends the workout record through loadData, not the pain feedback; any other
        // return leaves the screen as it is.
        if (data != null && resultCode == REQUEST_CODE) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's own key handling, where Back is
        // normally tracked, so the hardware Back key does not close this screen that way.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                // Closes without setting a result, so the caller gets the default cancelled result
                // instead of 1.
                finish();
                break;
            case R.id.empty_view:
                loadData();
                break;
            case R.id.complet_btn:
                // The network is checked only for the feedback post; the upload in loadData has no
                // such check here.
                if (!Util.isNetworkAvailable()) {
                    showErrorMsg();
                } else {
                    postPainLevel();
                }
                break;
        }
    }

    private void postPainLevel() {
        // The same PainLevel object is reused across taps, and each tap overwrites all three
        // fields before it is sent.
        if (painLevel == null) {
            painLevel = new PainLevel();
        }
        // The record's set id is sent as set_no and its tasklist id is copied unchanged, tying the
        // rating to the uploaded set.
        painLevel.setSet_no(workOutDetail.getSet_id());
        painLevel.setPain(pain_level);
        painLevel.setTasklist_id(workOutDetail.getTasklist_id());
        Map<String, String> map = new HashMap<>();
        map.put("feedback", new Gson().toJson(painLevel));
        presenter.postData(Url.POST_PAINT_URL, map, BaseBean.class);
        showProgress(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Steps 1 to 10 share labels and images in pairs: progress 4 gives pain_level 4, the
        // moderate label and image pain2, the same label and image as 3. Progress outside 0 to 10
        // leaves pain_level and the picture unchanged.
        switch (i) {
            case 0:
                pain_level = 0;
                painLevelTv.setText("无痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain0));
                break;
            case 1:
                pain_level = 1;
                painLevelTv.setText("轻度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain1));
                break;
            case 2:
                pain_level = 2;
                painLevelTv.setText("轻度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain1));
                break;
            case 3:
                pain_level = 3;
                painLevelTv.setText("中度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain2));
                break;
            case 4:
                pain_level = 4;
                painLevelTv.setText("中度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain2));
                break;
            case 5:
                pain_level = 5;
                painLevelTv.setText("重度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain3));
                break;
            case 6:
                pain_level = 6;
                painLevelTv.setText("重度疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain3));
                break;
            case 7:
                pain_level = 7;
                painLevelTv.setText("剧烈疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain4));
                break;
            case 8:
                pain_level = 8;
                painLevelTv.setText("剧烈疼痛");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain4));
                break;
            case 9:
                pain_level = 9;
                painLevelTv.setText("无法忍受");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain5));
                break;
            case 10:
                pain_level = 10;
                painLevelTv.setText("无法忍受");
                painImage.setBackground(ContextCompat.getDrawable(this, R.mipmap.pain5));
                break;
        }
        // Runs on every change, so the number shown always matches pain_level; progress 4 gives
        // "4级".
        painTv.setText(String.valueOf(pain_level + "级"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }
}
