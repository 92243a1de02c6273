/*
 * Shows the results of one finished exercise set, submits that set's record to the server, then
 * collects a 0–10 pain rating and posts it as feedback. setViewID reads the intent extras and
 * parses the work_detail JSON into workOutDetail; initView fills the statistics views from those
 * fields, and loadData posts the record. Both requests go through one presenter and come back in
 * showView, told apart by response type: a WorkOutBack fills the report text, and a BaseBean means
 * the feedback was accepted. After that, the code opens a WeChat share popup or a dialog that
 * either returns to the caller for the next set or goes home. The set counters it reads and
 * advances are static fields of NewTrainFragment, shared with that screen.
 */
package com.renvoto.patient;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import androidx.core.content.ContextCompat;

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
 * 新的训练完成画面
 */
public class CompletedTrainNewActivity extends BaseFragmentActivity implements LoadDataContract.View
        , View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView totalScore;
    private TextView descTV;
    private CheckBox checkBox;
    private Button completBtn;

    /**
     * Read from the "totalDegree" extra (default 0) and shown unchanged in the targetatNum view.
     */
    private int totalDegree;
    private String totalTime;
    /**
     * Average score from the "score_avg" extra; every use casts it to int, which truncates, so
     * 87.9 is shown as "87 分".
     */
    float score;
    /**
     * Parsed once in setViewID and then shared by initView for display, loadData as the "record"
     * payload and postPainLevel for the set and task list ids.
     */
    WorkOutDetail workOutDetail;
    private String workDetail;

    private TextView title;
    private TextView text0, text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    private TextView textType;
    private ImageView imageFace;
    private SeekBar seek_bar2;
    /**
     * Only changed by onProgressChanged for progress 0–10; postPainLevel sends whatever value it
     * holds, so an untouched seek bar submits 0.
     */
    private int pain_level = 0;
    private ImageView backBtn;

    /**
     * Used as the request code when starting LoginActivity, and onActivityResult compares the
     * returned resultCode against this same value 9.
     */
    public static int REQUEST_CODE = 9;
    private RelativeLayout headrLy;
    /**
     * Stays null until the record response arrives in showView; showView checks for null before
     * reading it, but the share code reads it without a check.
     */
    WorkOutBack workOutBack;
    PopupWindow pop;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fills the fields that initView and loadData read, so this must run before either of them.
     */
    @Override
    public int setViewID() {
        // A missing extra gives 0, which hides the score header in initView.
        score = getIntent().getFloatExtra("score_avg", 0);
        workDetail = getIntent().getStringExtra("work_detail");
        totalTime = getIntent().getStringExtra("totalTime");
        totalDegree = getIntent().getIntExtra("totalDegree", 0);
        workOutDetail = new Gson().fromJson(workDetail, WorkOutDetail.class);
        // The presenter is given this activity as its view, so its results come back through
        // showView, showError and finishedLoad.
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_completed_train_new;
    }

    @Override
    public void initView() {
        totalScore = rootView.findViewById(R.id.total_score);
        descTV = rootView.findViewById(R.id.decription);
        checkBox = rootView.findViewById(R.id.check_box);
        completBtn = rootView.findViewById(R.id.complet_btn);
        backBtn = rootView.findViewById(R.id.back_btn);
        title = rootView.findViewById(R.id.title);
        textType = rootView.findViewById(R.id.text_type);
        headrLy = rootView.findViewById(R.id.headrLy);
        text0 = rootView.findViewById(R.id.text_0);
        text1 = rootView.findViewById(R.id.text_1);
        text2 = rootView.findViewById(R.id.text_2);
        text3 = rootView.findViewById(R.id.text_3);
        text4 = rootView.findViewById(R.id.text_4);
        text5 = rootView.findViewById(R.id.text_5);
        text6 = rootView.findViewById(R.id.text_6);
        text7 = rootView.findViewById(R.id.text_7);
        text8 = rootView.findViewById(R.id.text_8);
        text9 = rootView.findViewById(R.id.text_9);
        text10 = rootView.findViewById(R.id.text_10);
        imageFace = rootView.findViewById(R.id.image_face);
        seek_bar2 = rootView.findViewById(R.id.seek_bar2);
        title.setText("本组练习完成");
        // The cast truncates, so any average below 1, for example 0.6, counts as 0 and hides the
        // score header.
        if ((int) score == 0) {
            headrLy.setVisibility(View.GONE);
        } else {
            headrLy.setVisibility(View.VISIBLE);
        }
        totalScore.setText(String.format(Locale.getDefault(), "%d 分", (int) score));
        LogUtil.logi("TrainFragment.completed = " + NewTrainFragment.completed + "  " + NewTrainFragment.targets);
        // Example: with completed = 2 and targets = 3, 2 + 1 >= 3 holds, so this is the last set
        // and the "continue" checkbox is disabled; the confirm dialog then always goes home.
        if (NewTrainFragment.completed + 1 >= NewTrainFragment.targets) {
            checkBox.setEnabled(false);
        }
        ((TextView) findViewById(R.id.targetatAngelTv)).setText(NewTrainFragment.targetAngle + "");
        ((TextView) findViewById(R.id.avgAngelTv)).setText(workOutDetail.getAvgAngle() + "");
        ((TextView) findViewById(R.id.maxAngelTv)).setText(workOutDetail.getMaxAngle() + "");
        ((TextView) findViewById(R.id.targetatNum)).setText(totalDegree+"");
        ((TextView) findViewById(R.id.qualifiedNum)).setText(workOutDetail.getQualifiedNum() + "");
        ((TextView) findViewById(R.id.unqualifiedNum)).setText(workOutDetail.getUnqualifiedNum() + "");
        ((TextView) findViewById(R.id.totalTimeTv)).setText(totalTime);
        ((TextView) findViewById(R.id.totalNumber)).setText(workOutDetail.getCounts() + "");

    }

    /**
     * Created in setViewID; loadData and postPainLevel both use it to send their requests.
     */
    private LoadDataContract.Presenter presenter;

    @Override
    public void setListener() {
        completBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        // emptyView comes from the base class; tapping it runs loadData again to resubmit the
        // record.
        emptyView.setOnClickListener(this);
        seek_bar2.setOnSeekBarChangeListener(this);
    }

    /**
     * Sends the whole workOutDetail, serialized to JSON, as the single "record" form field and
     * expects a WorkOutBack. It also runs on an empty-view tap and after a successful login
     * return.
     */
    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("record", new Gson().toJson(workOutDetail));
        presenter.postData(Url.POST_WORKOUT_DETAIL_URL, map, WorkOutBack.class);
        // The dialog is closed by finishedLoad when the presenter reports the request is done.
        showProgressDialog(this, "正在提交锻炼数据");
    }

    @Override
    public <T> void showView(T data) {
        emptyView.setVisibility(View.GONE);
        if (data instanceof WorkOutBack) {
            workOutBack = (WorkOutBack) data;
            // The server's report text is trimmed of surrounding whitespace before it is shown in
            // the description view.
            descTV.setText(workOutBack.getResult_data().getReport().trim());
        } else if (data instanceof BaseBean) {
            // The BaseBean branch reads workOutBack only if the record response has arrived, and
            // otherwise shows the confirm dialog. The static counter advances only once the server
            // accepts the feedback for this set.
            NewTrainFragment.completed++;
            // A share flag of 0 opens the share popup; any other value, or a missing record
            // response, opens the confirm dialog instead.
            if (workOutBack != null && workOutBack.getResult_data().getIsShare() == 0) {
                showPop();
            } else {
                // The dialog cannot be cancelled, so the user must press confirm, and that press
                // is what chooses the next screen.
                new AlertDialog.Builder(CompletedTrainNewActivity.this)
                        .setTitle("提交成功").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Checked means continue with the next set: result code 1 is returned to
                        // the caller and this screen closes. Unchecked opens HomeActivity and
                        // leaves this activity in place.
                        if (checkBox.isChecked()) {

                            setResult(1);
                            finish();
                        } else {

                            Intent intent = new Intent(CompletedTrainNewActivity.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setCancelable(false).create().show();
            }

        }
    }

    /**
     * Builds a full-screen popup from share_layout showing the keep-days count and a QR image from
     * the record response. Closing it goes home, and sharing starts shareWechat.
     */
    private void showPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_layout, (ViewGroup) rootView, false);
        TextView share_tv = contentView.findViewById(R.id.share_tv);
        TextView close_tv = contentView.findViewById(R.id.close_tv);
        TextView number_tv = contentView.findViewById(R.id.number_tv);
        number_tv.setText(workOutBack.getResult_data().getShareInfo().getKeepDays());
        // Alpha 200 out of 255 makes the popup background partly transparent over this screen.
        contentView.getBackground().setAlpha(200);
        ImageView image = contentView.findViewById(R.id.share_img);
        Util.loadOriginalImage(image, workOutBack.getResult_data().getShareInfo().getShareWechatCode());
        // Passing true as the last argument makes the popup focusable. Disabling outside touch and
        // clipping lets it cover the whole window, including areas outside the screen bounds.
        pop = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        pop.setOutsideTouchable(false);
        pop.setClippingEnabled(false);
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
                Intent intent = new Intent(CompletedTrainNewActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWechat();
            }
        });
        // The popup is anchored to rootView at offset 0,0 with no gravity, so it starts at the
        // top-left corner of the window.
        pop.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);

    }

    /**
     * Written by the Glide success callback and read by the handler when it builds the share, so
     * it holds the most recently loaded share picture.
     */
    Bitmap bitmap;
    /**
     * Created as a field with no looper argument, so it is bound to the thread that builds the
     * activity. Message 1 is sent only after the share picture has loaded, and it then starts the
     * web share with that picture, the share URL and the share title.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // This static flag is set on WXEntryActivity just before the share is started.
                WXEntryActivity.TAG = 1;
                Util.shareWeb(CompletedTrainNewActivity.this, "WX_APP_ID_PLACEHOLDER",
                        workOutBack.getResult_data().getShareInfo().getShareUrl(), workOutBack.getResult_data().getShareInfo().getShareTitle(), "", bitmap);
            }
        }
    };

    /**
     * Loads the share picture as a Bitmap through Glide and hands it to the handler on success. On
     * failure it offers a retry dialog, and a retry calls this method again with a new load.
     */
    private void shareWechat() {
        Glide.with(CompletedTrainNewActivity.this).asBitmap().load(workOutBack.getResult_data().getShareInfo().getSharePic())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap = resource;
                        LogUtil.logi("Glide onResourceReady");
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Any progress indicator still showing is closed before the retry dialog
                        // opens.
                        canleProgress();
                        LogUtil.log("Glide onLoadFailed");
                        new AlertDialog.Builder(CompletedTrainNewActivity.this).setTitle("提示").setMessage("获取分享链接失败，是否重试？")
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        shareWechat();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        LogUtil.log("Glide onStart");
                    }
                });
    }

    /**
     * Both branches of the inherited flag send a 401 to LoginActivity for a result, and
     * onActivityResult then resubmits the record. The flag only changes how other errors are
     * shown: when set, a generic failure dialog leads home; when clear, a repeated submission just
     * shows a toast and stays here, and any other error uses the server message as the dialog
     * title before going home.
     */
    @Override
    public void showError(int code, String msg) {
        emptyView.setVisibility(View.GONE);
        if (flag) {
            if (code == ResultEnums.ERROR_401.getCode()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("login_code", 400);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                new AlertDialog.Builder(this).setTitle("数据提交失败").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(CompletedTrainNewActivity.this, HomeActivity.class);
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
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(CompletedTrainNewActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                }).create().show();
            }
        }
    }

    /**
     * Shown when there is no network at submit time; neither request is sent. The user can end
     * training and go home, or return result 1 to continue with the next set. The dialog cannot be
     * cancelled.
     */
    private void showErrorMsg() {
        new AlertDialog.Builder(CompletedTrainNewActivity.this).setCancelable(false).setTitle("提示")
                .setMessage("请求服务器失败").setPositiveButton("结束锻炼", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(CompletedTrainNewActivity.this, HomeActivity.class);
                startActivity(intent);
            }
        }).setNegativeButton("继续下一组", (dialog, which) -> {
            setResult(1);
            finish();
        }).create().show();
    }

    /**
     * Closes both kinds of progress indicator, because loadData opens a progress dialog and
     * postPainLevel opens a plain progress view, and this callback serves both requests.
     */
    @Override
    public void finishedLoad() {
        canleProgress();
        disProgressDialog();
    }

    /**
     * Only a non-null data intent with result code 9 triggers a retry, and the retry always
     * reposts the set record through loadData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data && resultCode == REQUEST_CODE) {
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.complet_btn:
                // The network check runs before posting, so offline taps show the end-or-continue
                // dialog instead of a request.
                if (!Util.isNetworkAvailable()) {
                    showErrorMsg();
                } else {
                    postPainLevel();
                }
                break;
            case R.id.back_btn:
                // The back button closes the screen without sending pain feedback and without
                // setting a result.
                finish();
                break;
            case R.id.empty_view:
                loadData();
                break;
        }
    }

    /**
     * Reuses a single PainLevel instance across taps and refreshes its three fields from
     * workOutDetail and pain_level. It then posts them as JSON in the "feedback" field and expects
     * a BaseBean reply.
     */
    private void postPainLevel() {
        if (painLevel == null) {
            painLevel = new PainLevel();
        }
        // The set number is taken from the record's set id.
        painLevel.setSet_no(workOutDetail.getSet_id());
        painLevel.setPain(pain_level);
        painLevel.setTasklist_id(workOutDetail.getTasklist_id());
        Map<String, String> map = new HashMap<>();
        map.put("feedback", new Gson().toJson(painLevel));
        presenter.postData(Url.POST_PAINT_URL, map, BaseBean.class);
        showProgress(this);
    }

    PainLevel painLevel;

    /**
     * Returns false for every key without calling super, so the Activity's default key-down
     * handling, including the start of back-key handling, never runs from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Resets all eleven labels to black, then highlights the labels of the band the progress falls
     * in and sets the band text and face image. Example: progress 5 falls in the 3–6 band, so it
     * shows "5 级 中度疼痛", uses face_3 and highlights labels 3 to 6. A progress outside 0–10 leaves
     * pain_level unchanged and every label black.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        text0.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text1.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text2.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text3.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text4.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text5.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text6.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text7.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text8.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text9.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        text10.setTextColor(ContextCompat.getColor(this, R.color.al_black));
        switch (progress) {
            case 0:
                pain_level = progress;
                textType.setText(pain_level + " 级 无痛");
                imageFace.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_1));
                text0.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 1:
            case 2:
                pain_level = progress;
                textType.setText(pain_level + " 级 轻度疼痛");
                imageFace.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_3));
                text1.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text2.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                pain_level = progress;
                textType.setText(pain_level + " 级 中度疼痛");
                imageFace.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_3));
                text3.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text4.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text5.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text6.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 7:
            case 8:
                pain_level = progress;
                textType.setText(pain_level + " 级 重度疼痛");
                imageFace.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_4));
                text7.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text8.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
            case 9:
            case 10:
                pain_level = progress;
                textType.setText(pain_level + "级 无法忍受");
                imageFace.setBackground(ContextCompat.getDrawable(this, R.mipmap.face_5));
                text9.setTextColor(ContextCompat.getColor(this, R.color.process2));
                text10.setTextColor(ContextCompat.getColor(this, R.color.process2));
                break;
        }
    }

    /**
     * Left empty because only onProgressChanged reacts to the seek bar; the value is taken on
     * every change, not when the drag ends.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
