/*
 * Shows a patient's daily rehabilitation training plan. loadData or reLoad posts a request through
 * the presenter. showView receives the parsed TrainBean, keeps it in a static field and calls
 * refreshUI, which builds one selectable tab per body part in the list header and fills the
 * adapter with that body part's tasks. The int field tag is the index of the selected body part:
 * tab clicks, the header video entry, the dialog and item clicks all read
 * trainBean.getResult_data().get(tag), so a non-empty response must be shown first. Tapping a task
 * fills public static fields and starts a questionnaire, measurement, training or special-action
 * screen chosen by the task's type.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvoto.patient.ActionOverviewActivity;
import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.MainActivity;
import com.renvoto.patient.QuestionActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RecordVideosActivity;
import com.renvoto.patient.SpecialActionActivity;
import com.renvoto.patient.WebDayActivity;
import com.renvoto.patient.adapter.TrainAdapter;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.TrainBean;
import com.renvoto.patient.bean.TrainResultBean;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.MyImageView;
import com.renvoto.patient.view.MyListView;
import com.renvoto.patient.view.MyText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own click listener, item click listener, presenter view and refresh
 * listener, and both swipe layouts share the one onRefresh.
 */
@Deprecated
public class TrainFragment extends BaseFragment implements View.OnClickListener
        , AdapterView.OnItemClickListener, LoadDataContract.View
        ,SwipeRefreshLayout.OnRefreshListener {

    //任务类型
    public static final int TYPE1 = 1;//问卷
    /**
     * Task type codes compared with each task's getType() in onItemClick: 2 and 3 need Bluetooth
     * and location on and open MainActivity, 4 opens MainActivity without that check, and 5 opens
     * SpecialActionActivity.
     */
    public static final int TYPE2 = 2;
    public static final int TYPE3 = 3;
    public static final int TYPE4 = 4;
    public static final int TYPE5 = 5;
    /**
     * Type of the last task dispatched in onItemClick; static, so it keeps its value across
     * fragment instances.
     */
    public static int type;

    public static int completed;//实际完成次数
    public static int targets;//要完成次数
    /**
     * Workout id of the last task opened for types 2 to 5.
     */
    public static int workOutID;
    /**
     * Task id of the last task opened for types 2, 4 and 5; type 3 leaves it unchanged.
     */
    public static int tasklist_id;//康复任务动作id
    /**
     * Intent extra keys; they are not final, so any code could reassign them.
     */
    public static String LEVEL = "level";
    public static String SIDE = "side";
    public static String MEASURE_ID = "measure_id";
    public static String UPDATE_UI = "UPDATE_UI";
    /**
     * Zero-based index within the task list after the header offset is removed; it becomes -1 when
     * the header row is tapped.
     */
    public static int list_position;//点击的任务位置

    /**
     * Id of the body part, set only when a type 5 task is opened.
     */
    public static int bodypart_id;

    public static TrainTaskListItemBean taskListItemBeanOne;
    /**
     * Number of body parts in the last non-empty response.
     */
    public static int bodySize;
    public static TrainBean trainBean;
    private MyListView bodypartListView;
    private TrainAdapter adapter;
    private LinearLayout headerRelative;
    private SwipeRefreshLayout refreshLayout;
    private TextView faqTv;
    private SwipeRefreshLayout swipeRefreshLayout_emptyView;

    /**
     * Index of the selected body part, equal to the Tag of its tab; reLoad and onRefresh reset it
     * to 0.
     */
    public int tag;//从左往右tv的顺序

    private RelativeLayout videoRelative;
    /**
     * Holds one null per tab after refreshUI, so its size matches the number of body parts.
     */
    private List<Bitmap> bitmapList;
    private LinearLayout bodyPartLinrear;
    private List<MyText> myTexts;
    private LoadDataContract.Presenter presenter;
    /**
     * Score of the last type 3 task, cast to int, which drops any fraction.
     */
    public static int historyAngle;//历史角度
    public static String measuredId;
    private MyImageView titleImageBg;
    private HomeActivity activity;
    private TextView connectHospitalTv, actionOverViewTv, localBodyParyTv, syncText;
    private static final int REQUEST_ENABLE_BT = 1001;
    public static int week;
    private int unCompleteMeasure;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment only works inside a HomeActivity; any other host throws
        // ClassCastException here. patientId, popIndex and patientTitleName are read from it.
        activity = (HomeActivity) context;
    }

    @Override
    public int setViewID() {
        // flag comes from BaseFragment; showError only toasts in its default branch while flag is
        // true, and showView clears it again.
        flag = false;
        return R.layout.fragment_train;
    }

    @Override
    public void initView() {
        swipeRefreshLayout_emptyView = rootView.findViewById(R.id.swipeRefreshLayout_emptyView);
        // The header is inflated without a parent so it can be added through addHeaderView; that
        // shifts every list position by one, which onItemClick undoes.
        headerRelative = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout, null);
        bodypartListView = (MyListView) rootView.findViewById(R.id.bodypart_list);
        faqTv = headerRelative.findViewById(R.id.faq_tv);
        videoRelative = headerRelative.findViewById(R.id.video_relative);
        bodyPartLinrear = headerRelative.findViewById(R.id.title_text_linear);
        connectHospitalTv = rootView.findViewById(R.id.connect_hospital_tv);
        actionOverViewTv = rootView.findViewById(R.id.action_overview_tv);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_layout);
        localBodyParyTv = headerRelative.findViewById(R.id.local_body_part_tv);
        titleImageBg = headerRelative.findViewById(R.id.title_image_bg);
        syncText = rootView.findViewById(R.id.sync_tv);
        bitmapList = new ArrayList<>();
        myTexts = new ArrayList<>();
        presenter = new LoadDataPresenter(this);
        // The header is added here, before refreshUI calls setAdapter, since older ListView
        // versions reject addHeaderView after an adapter is set.
        bodypartListView.addHeaderView(headerRelative);
    }

    @Override
    public void setListener() {
        bodypartListView.setOnItemClickListener(this);
        // emptyView comes from BaseFragment; tapping it retries the load through onClick.
        emptyView.setOnClickListener(this);
        connectHospitalTv.setOnClickListener(this);
        actionOverViewTv.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout_emptyView.setOnRefreshListener(this);
        videoRelative.setOnClickListener(this);
        faqTv.setOnClickListener(this);
    }

    private View.OnClickListener textOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the body-part index set in refreshUI; the loop leaves exactly the tapped
            // tab selected.
            tag = (int) view.getTag();
            for (MyText text : myTexts) {
                if (tag == (int) text.getTag()) {
                    text.setIsSelect(true);
                } else {
                    text.setIsSelect(false);
                }
            }
            // Only body parts flagged for video show the recording entry.
            if (trainBean.getResult_data().get(tag).isVideoFlag()) {
                videoRelative.setVisibility(View.VISIBLE);
            } else {
                videoRelative.setVisibility(View.GONE);
            }
            adapter.setListData(trainBean.getResult_data().get(tag).getTasklists());
            adapter.notifyDataSetChanged();
            // The header photo and texts follow the newly selected body part.
            setTitleImageBg();
            localBodyParyTv.setText(trainBean.getResult_data().get(tag).getBodypart());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_relative:
                // Sends the selected body part's video URL, picture and patient id. The activity
                // starts it, so the result for request code 19 goes to HomeActivity's
                // onActivityResult.
                Intent intent = new Intent(activity, RecordVideosActivity.class);
                intent.putExtra("VIDEO_URL", trainBean.getResult_data().get(tag).getPatientVideo());
                intent.putExtra("VIDEO_PIC", trainBean.getResult_data().get(tag).getVideoPic());
                intent.putExtra("patient_id", trainBean.getResult_data().get(tag).getPatientId());
                activity.startActivityForResult(intent, 19);
                break;
            case R.id.connect_hospital_tv://关联医院
                Intent intent0 = new Intent(activity, AddPatientActivity.class);
                activity.startActivityForResult(intent0, AddPatientActivity.REQUEST_CODE);
                break;
            case R.id.action_overview_tv://动作大纲
                Intent intent1 = new Intent(activity, ActionOverviewActivity.class);
                activity.startActivity(intent1);
                break;
            case R.id.empty_view:
                // Retry from the empty view shows a progress bar before loading again.
                showProgressBar();
                loadData();
                break;
            case R.id.faq_tv:
                Intent intent2 = new Intent(activity, WebDayActivity.class);
                intent2.putExtra(WebDayActivity.URL, "http://app.example/share/gst-video.html");
                intent2.putExtra(WebDayActivity.TITLE, "常见问题");
                activity.startActivity(intent2);
                break;
        }
    }

    private boolean showErrorTrain(int level_gid) {
        // A level id of 0 marks the action data as incomplete; types 2 and 4 refuse to launch on
        // it.
        return level_gid == 0;
    }

    /**
     * Loads the plan for the given patient id with a fixed version and no device fields, and
     * resets tag so the first body part is selected when the response arrives.
     */
    public void reLoad(int id) {
        Map<String, String> reLinkData = new HashMap<>();
        reLinkData.put("date", Constant.today2());
        reLinkData.put("patientId", String.valueOf(id));
        reLinkData.put("version", "1.5.0");
        tag = 0;
        presenter.postData(Url.HOME_TRAIN_URL, reLinkData, TrainBean.class);
        showProgress(activity);
        activity.popIndex = 0;
    }

    @Override
    public void loadData() {
        Map<String, String> reLinkData = new HashMap<>();
        reLinkData.put("date", Constant.today2());
        if (!TextUtils.isEmpty(activity.patientId))
            reLinkData.put("patientId", activity.patientId);
        reLinkData.put("version", "1.6.0".replace("test",""));
        reLinkData.put("equipment_id", SharedPreUtil.getInstance().getUuid());
        reLinkData.put("phone_medel", android.os.Build.MODEL);
        reLinkData.put("system_version", Build.VERSION.RELEASE);
        reLinkData.put("mobile_type", String.valueOf(1));
        presenter.postData(Url.HOME_TRAIN_URL, reLinkData, TrainBean.class);
        showProgress(activity);
        activity.popIndex = 0;
    }

    @Deprecated
    private void syncWorkOutData() {
        flag = true;
    }

    /**
     * Needs a non-empty result list with tag as a valid index; it rebuilds the whole header and
     * list from trainBean.
     */
    private void refreshUI() {
        emptyView.setVisibility(View.GONE);

        if (trainBean.getResult_data().get(tag).isVideoFlag()) {
            videoRelative.setVisibility(View.VISIBLE);
            //判断是否拍摄
            if (trainBean.getResult_data().get(tag).getPatientVideo().equals("")) {
                TextView statusTv = videoRelative.findViewById(R.id.status_tv);
                statusTv.setText("今日未拍摄");
            } else {
                TextView statusTv = videoRelative.findViewById(R.id.status_tv);
                statusTv.setText("今日已拍摄");
            }
        } else {
            videoRelative.setVisibility(View.GONE);
        }

        localBodyParyTv.setText(trainBean.getResult_data().get(tag).getBodypart());
        // Tabs and lists are cleared first so repeated responses don't stack duplicates; for 3
        // body parts the loop creates tabs tagged 0, 1 and 2 and three null bitmap slots.
        bodyPartLinrear.removeAllViews();
        bitmapList.clear();
        myTexts.clear();
        for (int i = 0; i < trainBean.getResult_data().size(); i++) {
            MyText myText = new MyText(activity);
            myText.setTextColor(ContextCompat.getColor(activity, R.color.black));
            myText.setText(trainBean.getResult_data().get(i).getBodypart());
            myText.setTextSize(15);
            myText.setGravity(Gravity.CENTER);
            myText.setTag(i);
            myText.setOnClickListener(textOnclickListener);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            myText.setLayoutParams(linearParams);
            bodyPartLinrear.addView(myText);
            myTexts.add(myText);
            bitmapList.add(null);
        }
        setTitleImageBg();
        // The adapter is created once and reused; later refreshes only swap its data.
        if (adapter == null) {
            adapter = new TrainAdapter(getContext());
        }
        adapter.setListData(trainBean.getResult_data().get(tag).getTasklists());
        // New tabs start unselected, so the tab at tag is marked here.
        myTexts.get(tag).setIsSelect(true);
        bodypartListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    public void changeSyncTextState(boolean isShow) {
        if (isShow) {
            syncText.setVisibility(View.VISIBLE);
        } else {
            syncText.setVisibility(View.GONE);
        }
    }

    private void setTitleImageBg() {
        // Glide refuses loads for a destroyed activity, so the photo and header text are skipped
        // then.
        if (activity.isDestroyed()) return;
        Glide.with(activity)
                .asBitmap()
                .load(trainBean.getResult_data().get(tag).getPhoto_url())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // The bitmap arrives asynchronously, while the texts below are set at
                        // once.
                        titleImageBg.setImageBitMap(resource);
                    }
                });
        titleImageBg.setTExt(trainBean.getResult_data().get(tag).getStartdate(), trainBean.getResult_data()
                .get(tag).getSurgical(), trainBean.getResult_data().get(tag).getSchemeCoach(),
                trainBean.getResult_data().get(tag).getSchemeName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the progress dialog so it does not outlive the visible fragment.
        canleProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the first task gives position 1, which becomes 0; tapping the header gives -1,
        // which is stored in list_position and then ignored.
        position--;//因为有个headerView
        list_position = position;
        if (position == -1) {
            return;
        }
        // Each path after this dismisses the progress: the two early returns do it themselves, and
        // the rest reach canleProgress at the end.
        showProgress(activity);
        Intent intent = null;
        // Questionnaire tasks pass the scale id and task id to QuestionActivity.
        if (trainBean.getResult_data().get(tag).getTasklists().get(position).getType() == TYPE1) {
            type = TYPE1;
            intent = new Intent(activity, QuestionActivity.class);
            intent.putExtra("scale_id", trainBean.getResult_data().get(tag).getTasklists().get(position).getScale_gid());
            intent.putExtra("task_id", trainBean.getResult_data().get(tag).getTasklists().get(position).getId());
        } else if (trainBean.getResult_data().get(tag).getTasklists().get(position).getType() == TYPE2) {//TYPE2
            // Any earlier measurement held in MainActivity is dropped before a new training
            // starts.
            if (MainActivity.measureBean != null) {
                MainActivity.measureBean = null;
            }
            // Both Bluetooth and location must be on; otherwise location is requested first, then
            // Bluetooth, and no screen opens.
            if (BluetoothUtil.checkBleDevice(activity) && BluetoothUtil.isLocationEnabled(activity)) {
                // A task with completed at or above its sets, for example 3 of 3, counts as done
                // and only shows a toast.
                if (trainBean.getResult_data().get(tag).getTasklists()
                        .get(position).getCompleted() >= trainBean.getResult_data().get(tag).getTasklists()
                        .get(position).getSets()) {
                    Toast.makeText(activity, "该任务已完成", Toast.LENGTH_LONG).show();
                    canleProgress();
                    return;
                } else {
                    // Level 0 shows an incomplete-data toast and leaves intent null, so nothing
                    // starts.
                    if (showErrorTrain(trainBean.getResult_data().get(tag).getTasklists().get(position).getLevel_gid())) {
                        Toast.makeText(activity, "训练动作数据不完整", Toast.LENGTH_SHORT).show();
                    } else {
                        type = TYPE2;
                        intent = new Intent(activity, MainActivity.class);
                        // These static values describe the chosen task for the training screen.
                        completed = trainBean.getResult_data()
                                .get(tag).getTasklists().get(position).getCompleted();
                        targets = trainBean.getResult_data()
                                .get(tag).getTasklists().get(position).getSets();

                        workOutID = trainBean.getResult_data()
                                .get(tag).getTasklists().get(position).getWorkout_gid();
                        tasklist_id = trainBean.getResult_data()
                                .get(tag).getTasklists().get(position).getId();
                        intent.putExtra(LEVEL, trainBean.getResult_data()
                                .get(tag).getTasklists().get(position).getLevel_gid());
                        intent.putExtra(SIDE, trainBean.getResult_data().get(tag).getSide());
                    }
                }
            } else if (!BluetoothUtil.isLocationEnabled(activity)) {
                BluetoothUtil.openGPS(activity);
            } else if (!BluetoothUtil.checkBleDevice(activity)) {
                BluetoothUtil.openBluetooth(activity);
            }
        } else if (trainBean.getResult_data().get(tag).getTasklists().get(position).getType() == TYPE3) {
            if (BluetoothUtil.isLocationEnabled(activity) && BluetoothUtil.checkBleDevice(activity)) {
                historyAngle = (int) trainBean.getResult_data()
                        .get(tag).getTasklists().get(position).getScore();
                type = TYPE3;
                workOutID = trainBean.getResult_data()
                        .get(tag).getTasklists().get(position).getWorkout_gid();
                // The type 3 task is stored in Constant.taskListItemBeanOne, not in this class's
                // field of the same name.
                Constant.taskListItemBeanOne = trainBean.getResult_data()
                        .get(tag).getTasklists().get(position);
                intent = new Intent(activity, MainActivity.class);
                intent.putExtra(SIDE, trainBean.getResult_data().get(tag).getSide());
                intent.putExtra(MEASURE_ID, trainBean.getResult_data().get(tag).getTasklists().get(position).getMeasure_id());
                measuredId = trainBean.getResult_data().get(tag).getTasklists().get(position).getMeasure_id();
            } else if (!BluetoothUtil.isLocationEnabled(activity)) {
                BluetoothUtil.openGPS(activity);
            } else if (!BluetoothUtil.checkBleDevice(activity)) {
                BluetoothUtil.openBluetooth(activity);

            }
        } else if (trainBean.getResult_data().get(tag).getTasklists().get(position).getType() == TYPE4) {
            // Type 4 skips the Bluetooth and completion checks and only rejects level 0.
            if (showErrorTrain(trainBean.getResult_data().get(tag).getTasklists().get(position).getLevel_gid())) {
                Toast.makeText(activity, "训练动作数据不完整", Toast.LENGTH_SHORT).show();
            } else {
                type = TYPE4;
                intent = new Intent(activity, MainActivity.class);
                workOutID = trainBean.getResult_data()
                        .get(tag).getTasklists().get(position).getWorkout_gid();
                tasklist_id = trainBean.getResult_data()
                        .get(tag).getTasklists().get(position).getId();
                intent.putExtra(LEVEL, trainBean.getResult_data()
                        .get(tag).getTasklists().get(position).getLevel_gid());
            }
        } else if (trainBean.getResult_data().get(tag).getTasklists().get(position).getType() == TYPE5) {
            // Type 5 uses the same completion rule as type 2, with no Bluetooth check.
            if (trainBean.getResult_data().get(tag).getTasklists().get(position)
                    .getCompleted() >= trainBean.getResult_data().get(tag).getTasklists().get(position)
                    .getSets()) {
                Toast.makeText(activity, "该任务已完成", Toast.LENGTH_LONG).show();
                canleProgress();
                return;
            } else {
                completed = trainBean.getResult_data().get(tag).getTasklists().get(position).getCompleted();
                targets = trainBean.getResult_data().get(tag).getTasklists().get(position).getSets();
                workOutID = trainBean.getResult_data().get(tag).getTasklists().get(position).getWorkout_gid();
                tasklist_id = trainBean.getResult_data().get(tag).getTasklists().get(position).getId();
                bodypart_id = trainBean.getResult_data().get(tag).getId();

                intent = new Intent(activity, SpecialActionActivity.class);
                intent.putExtra(LEVEL, trainBean.getResult_data().get(tag).getTasklists().get(position).getLevel_gid());
                intent.putExtra(SIDE, trainBean.getResult_data().get(tag).getSide());

            }
        }
        canleProgress();
        // intent stays null when a check blocked the launch or the type matched none of the codes.
        if (intent != null) {
            activity.startActivity(intent);
        }

    }

    /**
     * Once set true, nothing in this class sets it back to false.
     */
    boolean showDialog = false;

    /**
     * @return true待测量
     */
    private boolean checkMeasure() {
        // The loop goes through every body part without stopping early; any one with an unfinished
        // measurement makes the result true.
        for (int i = 0; i < trainBean.getResult_data().size(); i++) {
            if (trainBean.getResult_data().get(i).isUncompleteMesure()) {
                showDialog = true;
            }
        }
        return showDialog;
    }

    private void showunCompleteMeasure() {
        // The dialog is skipped while the activity is finishing.
        if (!activity.isFinishing()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                    .setTitle("提示")
                    .setMessage("有未完成测量项目")
                    .setPositiveButton("确认", (dialogInterface, i) -> {
                        // Confirming reapplies the current body part's tasks, header photo and
                        // name.
                        dialogInterface.dismiss();
                        adapter.setListData(trainBean.getResult_data().get(tag).getTasklists());
                        adapter.notifyDataSetChanged();
                        setTitleImageBg();
                        localBodyParyTv.setText(trainBean.getResult_data().get(tag).getBodypart());
                    });
            dialog.create().show();
        }
    }

    @Override
    public <T> void showView(T e) {
        flag = false;
        setEmptyViewGone();
        refreshLayout.setVisibility(View.VISIBLE);
        if (e instanceof TrainBean) {
            trainBean = (TrainBean) e;
            //判断待测量
            if (!showDialog && checkMeasure()) {
                showunCompleteMeasure();
            }
            //判断
            if (trainBean.getResult_data().size() > 0) {
                // The patient name shown by the activity comes from the body part at tag.
                activity.patientTitleName = trainBean.getResult_data().get(tag).getPatientName();
                activity.showSelectPatientText(activity.patientTitleName);
                bodySize = trainBean.getResult_data().size();
                refreshUI();
            } else {
                Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
            }
        } else if (e instanceof BaseBean) {
        }
    }



    @Override
    public void showError(int code, String error) {
        // HAVE_TRAIN shows the empty layout with a waiting message and relabels the hospital
        // button as reapply.
        if (code == ResultEnums.HAVE_TRAIN.getCode()) {
            //已经申请康复方案，等待方案下达
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout_emptyView.setVisibility(View.VISIBLE);
            TextView emptyMsgTv = rootView.findViewById(R.id.empty_msg_tv);
            emptyMsgTv.setText("已向医生申请康复方案，等待方案下达！");

            TextView appendMsgTv = rootView.findViewById(R.id.text_first);
            appendMsgTv.setText("若申请出错，请点击");
            TextView secondBtn = rootView.findViewById(R.id.connect_hospital_tv);
            secondBtn.setText("重新申请");
        } else if (code == ResultEnums.FAILED.getCode()) {
            showErrorMsg(error);
        } else if (code == 53) {
            showErrorMsg("网络请求超时");
        } else if (code == ResultEnums.NO_TRAIN.getCode()) {
            // NO_TRAIN shows the empty layout without changing its texts.
            emptyView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.GONE);
            swipeRefreshLayout_emptyView.setVisibility(View.VISIBLE);
        } else {
            showErrorMsg(error);
            // The extra toast appears only while flag is true.
            if (flag) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void finishedLoad() {
        refreshLayout.setRefreshing(false);
        swipeRefreshLayout_emptyView.setRefreshing(false);
        canleProgress();
    }

    @Override
    public void onRefresh() {
        // tag is reset after loadData; refreshUI uses tag when the response is shown, so the first
        // body part is selected if the response arrives after this line.
        loadData();
        tag = 0;
    }

}
