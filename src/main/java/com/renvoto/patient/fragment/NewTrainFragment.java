/*
 * Shows a patient's rehabilitation plan as one tab per body part, with that part's task list below
 * it in a RecyclerView. loadData posts the date, patient id and phone details through the
 * presenter. The presenter answers with showView when a TrainBean is parsed, or with showError and
 * a result code, and then finishedLoad. The index tag picks the selected body part, and several
 * methods read from it. Adapter callbacks gotoTrain and gotoProcess route each task by its type to
 * a screen, copying task values into public static fields first. Bluetooth, location and
 * permission checks gate the tasks and screens that use a device.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.ActionOverviewActivity;
import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.DayReportActivity;
import com.renvoto.patient.HealthPlanActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.MainActivity;
import com.renvoto.patient.MyQuestionsActivity;
import com.renvoto.patient.NewDeviceActivity;
import com.renvoto.patient.PhaseActivity;
import com.renvoto.patient.QuestionActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RecordVideosActivity;
import com.renvoto.patient.SpecialActionActivity;
import com.renvoto.patient.SpecialInfoActivity;
import com.renvoto.patient.WebDayActivity;
import com.renvoto.patient.adapter.LinearLayoutItemDecoration;
import com.renvoto.patient.adapter.NewTrainAdapter;
import com.renvoto.patient.base.BaseBindingFragment;
import com.renvoto.patient.bean.TrainBean;
import com.renvoto.patient.bean.TrainResultBean;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.databinding.FragmentNewTrainBinding;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.MyText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewTrainFragment extends BaseBindingFragment implements LoadDataContract.View,
        NewTrainAdapter.ItemActionInterface, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public FragmentNewTrainBinding newTrainBinding;
    /**
     * Task type codes matched against TrainTaskListItemBean.getType() in gotoTrain and
     * gotoProcess; any other value starts nothing.
     */
    public static final int TYPE1 = 1;//评估问卷
    public static final int TYPE2 = 2;//训练
    public static final int TYPE3 = 3;//活动度测量
    public static final int TYPE4 = 4;//训练
    public static final int TYPE5 = 5;//特殊训练
    /**
     * Type of the last task handled, assigned at the start of gotoTrain and gotoProcess.
     */
    public static int type;
    private LoadDataContract.Presenter presenter;
    private NewTrainAdapter newTrainAdapter;
    /**
     * Intent extra keys shared with the screens that gotoTrain and gotoProcess start.
     */
    public static String MEASURE_ID = "measure_id";
    public static String SIDE = "side";
    public static String UPDATE_UI = "UPDATE_UI";
    public static String LEVEL = "level";
    /**
     * Measure id of the last type 3 task started from gotoTrain.
     */
    public static String measuredId;
    /**
     * Side of the selected body part, sent as the SIDE extra for type 2, 3 and 5 tasks.
     */
    private int side;
    private HomeActivity activity;
    /**
     * Index into getResult_data() of the selected body part tab. It must stay below the list size,
     * because showView, createTitleSelectTv and onClick index the list with it directly.
     */
    public int tag = 0;//当前所选的标题
    public static int bodypart_id;//部位ID
    private List<MyText> myTexts;
    /**
     * Battery percentage threshold in updateDeviceStatus: a reading of 35 reports low battery,
     * while 40 or more reports a good connection.
     */
    public static int BatterLow = 40;
    /**
     * Task values copied in gotoTrain before the training screen starts; each keeps its last value
     * until another task overwrites it.
     */
    public static int workOutID;
    public static int tasklist_id;
    public static int targets;//训练的目标次数
    public static int completed;//完成的训练次数
    public static int targetAngle;

    @Override
    public void onAttach(Context context) {
        // The cast below throws ClassCastException unless the host is a HomeActivity; every other
        // method relies on this reference.
        super.onAttach(context);
        activity = (HomeActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logi("NewTrainFragment   onActivityCreated");
        // Calls the host's own checkOptions, not this fragment's private method of the same name.
        activity.checkOptions();

    }

    @Override
    protected void setListener() {
        // This fragment handles clicks for all of these views, and onClick dispatches on the view
        // id. The two empty-layout buttons are looked up inside emptyTrainLinear.
        newTrainBinding.trainVideoImg.setOnClickListener(this);
        newTrainBinding.useFaqImg.setOnClickListener(this);
        newTrainBinding.phasesReview.setOnClickListener(this);
        newTrainBinding.recoveryConsultImg.setOnClickListener(this);
        newTrainBinding.recoveryPlanImg.setOnClickListener(this);
        newTrainBinding.checkDevice.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        newTrainBinding.emptyTrainLinear.findViewById(R.id.connect_hospital_tv).setOnClickListener(this);
        newTrainBinding.emptyTrainLinear.findViewById(R.id.action_overview_tv).setOnClickListener(this);
        newTrainBinding.swipeLayout.setOnRefreshListener(this);
        newTrainBinding.epidemicQuestionnaireTv.setOnClickListener(this);
    }

    @Override
    public void init() {
        // newTrainBinding is assigned only here, so setListener and the other methods that
        // dereference it depend on init having run first.
        newTrainBinding = (FragmentNewTrainBinding) dataBinding;
        presenter = new LoadDataPresenter(this);
        myTexts = new ArrayList<>();
        newTrainBinding.trainRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        newTrainBinding.trainRecyclerView.addItemDecoration(new LinearLayoutItemDecoration(0));

    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("date", Constant.today2());
        // The patient id is left out of the request when it is empty, rather than sent as an empty
        // value. showView later stores the server's id in activity.patientId, so reloads send it.
        if (!TextUtils.isEmpty(activity.patientId)) {
            params.put("patientId", activity.patientId);
        }
        params.put("version", "1.6.0".replace("test", ""));
        params.put("equipment_id", SharedPreUtil.getInstance().getUuid());
        params.put("phone_medel", Build.MODEL);
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("mobile_type", String.valueOf(1));
        // TrainBean.class tells the presenter what type to parse the response into; a success
        // comes back through showView.
        presenter.postData(Url.HOME_TRAIN_URL, params, TrainBean.class);
    }

    @Override
    public <T> void showView(T t) {
        // Both empty layouts are hidden before binding, so a success after an earlier error shows
        // the plan again.
        setEmptyViewGone();
        newTrainBinding.emptyTrainLinear.setVisibility(View.GONE);
        if (t instanceof TrainBean) {
            newTrainBinding.setData((TrainBean) t);
            // With an empty result list the bean is still bound, but the tabs, task list, title
            // and static ids keep their previous values.
            if (((TrainBean) t).getResult_data().size() > 0) {
                side = ((TrainBean) t).getResult_data().get(tag).getSide();
                SharedPreUtil.getInstance().setPatientName(((TrainBean) t).getResult_data().get(tag).getPatientName());
                // The toolbar title is built from the selected entry's patient name and its scheme
                // coach, and is also kept in the host's patientTitleName field.
                activity.patientTitleName = String.format(Locale.getDefault(), "当前患者:%s(医生:%s)", ((TrainBean) t).getResult_data().get(tag).getPatientName(), ((TrainBean) t).getResult_data().get(tag).getSchemeCoach());
                activity.setTitleName(activity.patientTitleName);
                activity.patientId = String.valueOf(((TrainBean) t).getResult_data().get(tag).getPatientId());
                // MyText.size is set to the number of body parts before the tabs are created.
                MyText.size = ((TrainBean) t).getResult_data().size();
                createTitleSelectTv(((TrainBean) t));
                bodypart_id = ((TrainBean) t).getResult_data().get(tag).getId();
            }

        }

    }

    /**
     * Maps the presenter's result codes to UI states. HAVE_TRAIN and NO_TRAIN show the empty-plan
     * layout, and the other codes show a message.
     */
    @Override
    public void showError(int code, String msg) {
        // HAVE_TRAIN reuses the empty-plan layout but rewrites its three texts. It says a plan
        // request is pending and relabels the connect button as a re-apply link that still opens
        // AddPatientActivity.
        if (code == ResultEnums.HAVE_TRAIN.getCode()) {
            newTrainBinding.emptyTrainLinear.setVisibility(View.VISIBLE);
            newTrainBinding.getRoot().findViewById(R.id.empty_view).setVisibility(View.GONE);
            ((TextView) newTrainBinding.emptyTrainLinear.findViewById(R.id.empty_msg_tv)).setText("已向医生申请康复方案，等待方案下达！");
            ((TextView) newTrainBinding.emptyTrainLinear.findViewById(R.id.text_first)).setText("若申请出错，请点击");
            ((TextView) newTrainBinding.emptyTrainLinear.findViewById(R.id.connect_hospital_tv)).setText("重新申请");
        } else if (code == ResultEnums.FAILED.getCode()) {
            showErrorMsg(msg);
        } else if (code == 53) {
            showErrorMsg("网络请求超时");
        } else if (code == ResultEnums.NO_TRAIN.getCode()) {
            // NO_TRAIN shows the empty-plan layout with whatever texts it already holds.
            emptyView.setVisibility(View.GONE);
            newTrainBinding.emptyTrainLinear.setVisibility(View.VISIBLE);
        } else {
            showErrorMsg(msg);
        }

    }

    @Override
    public void finishedLoad() {
        // Stops both the host's progress indicator and the pull-to-refresh spinner.
        activity.canleProgress();
        newTrainBinding.swipeLayout.setRefreshing(false);
    }

    /**
     * 创建选择标题
     *
     * @param schemeBean 训练数据
     */
    private void createTitleSelectTv(TrainBean schemeBean) {
        // All tabs share one LayoutParams instance and are built on every successful load.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Old tabs are removed and myTexts is cleared, so the views and the list stay
        // index-aligned with getResult_data().
        newTrainBinding.titleTextLinear.removeAllViews();
        myTexts.clear();
        for (int i = 0; i < schemeBean.getResult_data().size(); i++) {
            MyText textView = new MyText(activity);
            textView.setTextColor(ContextCompat.getColor(activity, R.color.black));
            textView.setText(schemeBean.getResult_data().get(i).getBodypart());
            textView.setTextSize(15);
            textView.setGravity(Gravity.CENTER);
            // The view tag holds the tab's list index, which textOnclickListener reads back as the
            // new tag.
            textView.setTag(i);
            textView.setOnClickListener(textOnclickListener);
            textView.setLayoutParams(params);
            newTrainBinding.titleTextLinear.addView(textView);
            myTexts.add(textView);
        }
        // The adapter is created once and then only given a new list, so the RecyclerView keeps
        // the same adapter and callback across reloads.
        if (newTrainAdapter == null) {
            newTrainAdapter = new NewTrainAdapter(activity, schemeBean.getResult_data().get(tag).getTasklists());
            newTrainBinding.trainRecyclerView.setAdapter(newTrainAdapter);
            newTrainAdapter.setItemActionInterface(this);
        } else {
            newTrainAdapter.setList(schemeBean.getResult_data().get(tag).getTasklists());
        }
        // Throws IndexOutOfBoundsException if tag is not below the new tab count.
        myTexts.get(tag).setIsSelect(true);
    }

    /**
     * 标题点击事件
     */
    private View.OnClickListener textOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, tapping the third tab sets tag to 2, marks only that MyText selected,
            // and shows result_data[2]'s task list.
            tag = (int) v.getTag();
            for (MyText myText : myTexts) {
                if (tag == (int) myText.getTag()) {
                    myText.setIsSelect(true);
                } else {
                    myText.setIsSelect(false);
                }
            }
            // Reads from the bean held by the binding, so a tab click uses the data from the last
            // successful showView.
            side = newTrainBinding.getData().getResult_data().get(tag).getSide();
            bodypart_id = newTrainBinding.getData().getResult_data().get(tag).getId();
            newTrainAdapter.setList(newTrainBinding.getData().getResult_data().get(tag).getTasklists());
        }
    };

    @Override
    public void gotoTrain(TrainTaskListItemBean taskListItemBeanOne) {
        // Chooses the target screen and its extras from the task type. Branches that are blocked
        // leave intent null, so nothing is started at the end.
        type = taskListItemBeanOne.getType();
        Class<?> cls = null;
        Intent intent = null;
        switch (type) {
            case TYPE1:
                cls = QuestionActivity.class;
                intent = new Intent(activity, cls);
                // Type 1 opens the questionnaire with the task's scale id and task id.
                intent.putExtra("scale_id", taskListItemBeanOne.getScale_gid());
                intent.putExtra("task_id", taskListItemBeanOne.getId());
                break;
            case TYPE2:
                // measureBean is cleared before the device checks run, even when those checks stop
                // the launch.
                MainActivity.measureBean = null;
                // BLE support, location services and location permission must all be present.
                // Otherwise checkOptions prompts for the first missing one, and the user has to
                // tap the task again.
                if (BluetoothUtil.checkBleDevice(activity) && BluetoothUtil.isLocationEnabled(activity) &&
                        BluetoothUtil.checkAccessLocation(activity)) {
                    // A task whose completed count reaches its sets is refused: with 3 of 3 done
                    // it shows a toast and returns, with 2 of 3 it starts the training.
                    if (taskListItemBeanOne.getCompleted() >= taskListItemBeanOne.getSets()){
                        Toast.makeText(activity, "该任务已完成", Toast.LENGTH_LONG).show();
                        return;
                    }
                    type = TYPE2;
                    cls = MainActivity.class;
                    intent = new Intent(activity, cls);
                    completed = taskListItemBeanOne.getCompleted();
                    // The task target is narrowed to int by the cast before it is stored as
                    // targetAngle.
                    targetAngle = (int) taskListItemBeanOne.getTarget();
                    targets = taskListItemBeanOne.getSets();
                    workOutID = taskListItemBeanOne.getWorkout_gid();
                    tasklist_id = taskListItemBeanOne.getId();
                    intent.putExtra(LEVEL, taskListItemBeanOne.getLevel_gid());
                    intent.putExtra(SIDE, side);
                } else {
                    checkOptions();
                }
                break;
            case TYPE3:
                if (BluetoothUtil.checkBleDevice(activity) && BluetoothUtil.isLocationEnabled(activity) &&
                        BluetoothUtil.checkAccessLocation(activity)) {
                    workOutID = taskListItemBeanOne.getWorkout_gid();
                    // The whole task item is also stored in Constant.taskListItemBeanOne for the
                    // measurement flow.
                    Constant.taskListItemBeanOne = taskListItemBeanOne;
                    cls = MainActivity.class;
                    intent = new Intent(activity, cls);
                    intent.putExtra(SIDE, side);
                    intent.putExtra(MEASURE_ID, taskListItemBeanOne.getMeasure_id());
                    measuredId = taskListItemBeanOne.getMeasure_id();
                    tasklist_id = taskListItemBeanOne.getId();
                } else {
                    checkOptions();
                }
                break;
            case TYPE4:
                // Type 4 starts MainActivity with no device checks and no completion check.
                cls = MainActivity.class;
                intent = new Intent(activity, cls);
                workOutID = taskListItemBeanOne.getWorkout_gid();
                tasklist_id = taskListItemBeanOne.getId();
                intent.putExtra(LEVEL, taskListItemBeanOne.getLevel_gid());
                break;
            case TYPE5:
                // Type 5 applies the same completion check as type 2 but no Bluetooth checks.
                if (taskListItemBeanOne.getCompleted() >= taskListItemBeanOne.getSets()){
                    Toast.makeText(activity, "该任务已完成", Toast.LENGTH_LONG).show();
                    return;
                }
                completed = taskListItemBeanOne.getCompleted();
                targets = taskListItemBeanOne.getSets();
                workOutID = taskListItemBeanOne.getWorkout_gid();
                tasklist_id = taskListItemBeanOne.getId();
                // bodypart_id is taken again from the selected tab before the special training
                // screen starts.
                bodypart_id = newTrainBinding.getData().getResult_data().get(tag).getId();
                cls = SpecialActionActivity.class;
                intent = new Intent(activity, cls);
                intent.putExtra(LEVEL, taskListItemBeanOne.getLevel_gid());
                intent.putExtra(SIDE, side);
                break;
            default:
                break;
        }

        // intent is still null for unknown types and for blocked type 2 or 3 tasks.
        if (intent != null) {
            activity.startActivity(intent);

        }
    }

    @Override
    public void gotoProcess(TrainTaskListItemBean taskListItemBeanOne) {
        // Opens the information page for a task. Types 1 to 3 build a WebDayActivity URL from
        // bodypart_id and task ids, for example bodypart_id 7 and scale id 12 append
        // "?bodypartid=7&scaleId=12".
        type = taskListItemBeanOne.getType();
        Class<?> cls = null;
        switch (type) {
            case TYPE1:
                cls = WebDayActivity.class;
                Intent intent = new Intent(activity, cls);
                intent.putExtra(WebDayActivity.URL, String.format(Locale.getDefault(), Url.SCALE_INFO_URL + "?bodypartid=%d&scaleId=%d", bodypart_id, taskListItemBeanOne.getScale_gid()));
                intent.putExtra(WebDayActivity.TITLE, taskListItemBeanOne.getWorkout());
                activity.startActivity(intent);
                break;
            case TYPE2:
                intent = new Intent(activity, WebDayActivity.class);
                intent.putExtra(WebDayActivity.URL, String.format(Locale.getDefault(), Url.WORKOUT_INFO_URL + "?bodypartid=%d&workoutid=%d&levelid=%d", bodypart_id, taskListItemBeanOne.getWorkout_gid(), taskListItemBeanOne.getLevel_gid()));
                intent.putExtra(WebDayActivity.TITLE, taskListItemBeanOne.getWorkout());
                activity.startActivity(intent);
                break;
            case TYPE3:
                intent = new Intent(activity, WebDayActivity.class);
                // The measure id is a String, so it is formatted with %s, unlike the integer ids
                // in the other branches.
                intent.putExtra(WebDayActivity.URL, String.format(Locale.getDefault(), Url.MEASURE_INFO_URL + "?bodypartid=%d&measureid=%s", bodypart_id, taskListItemBeanOne.getMeasure_id()));
                intent.putExtra(WebDayActivity.TITLE, "活动度测量");
                activity.startActivity(intent);
                break;
            // Type 4 tasks have no information page, so nothing is started.
            case TYPE4:

                break;
            case TYPE5:
                // Type 5 opens SpecialInfoActivity with the level, the body part id under
                // DayReportActivity's key, and the task name. It is started through the fragment
                // rather than the host.
                intent = new Intent(activity, SpecialInfoActivity.class);
                intent.putExtra(LEVEL, taskListItemBeanOne.getLevel_gid());
                intent.putExtra(DayReportActivity.bodyPartId, bodypart_id);
                intent.putExtra("NAME", taskListItemBeanOne.getWorkout());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.train_video_img:
                Intent intent = new Intent(activity, RecordVideosActivity.class);
                // The extras come from the selected body part, so this assumes a TrainBean with at
                // least one entry has been bound.
                intent.putExtra("VIDEO_URL", newTrainBinding.getData().getResult_data().get(tag).getPatientVideo());
                intent.putExtra("VIDEO_PIC", newTrainBinding.getData().getResult_data().get(tag).getVideoPic());
                intent.putExtra("patient_id", newTrainBinding.getData().getResult_data().get(tag).getPatientId());
                // Started on the host activity, so the result is delivered to HomeActivity's
                // onActivityResult with RecordVideosActivity.REQUEST_CODE.
                activity.startActivityForResult(intent, RecordVideosActivity.REQUEST_CODE);
                break;
            case R.id.recovery_consult_img:
                intent = new Intent(activity, MyQuestionsActivity.class);
                intent.putExtra("my_question", 1);//我要提问
                intent.putExtra("bodypartId", newTrainBinding.getData().getResult_data().get(tag).getId());
                activity.startActivity(intent);
                break;
            case R.id.phases_review:
                intent = new Intent(activity, PhaseActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.recovery_plan_img:
                intent = new Intent(activity, WebDayActivity.class);
                intent.putExtra(WebDayActivity.URL, "https://jinshuju.net/f/J5YGEV");
                intent.putExtra(WebDayActivity.TITLE, "疫情随访");
                activity.startActivity(intent);
                break;
            case R.id.use_faq_img:
                intent = new Intent(activity, WebDayActivity.class);
                intent.putExtra(WebDayActivity.URL, "http://app.rehab-portal.example/share/gst-video.html");
                intent.putExtra(WebDayActivity.TITLE, "常见问题");
                activity.startActivity(intent);
                break;
            case R.id.empty_view:
                // The empty view acts as a retry: it reloads with the current tag and shows the
                // progress bar until finishedLoad.
                loadData();
                showProgressBar();
                break;
            case R.id.connect_hospital_tv:
                intent = new Intent(activity, AddPatientActivity.class);
                activity.startActivityForResult(intent, AddPatientActivity.REQUEST_CODE);
                break;
            case R.id.action_overview_tv:
                activity.startActivity(new Intent(activity, ActionOverviewActivity.class));
                break;
            case R.id.check_device:
                // Opening the device screen needs the same three conditions as the device tasks;
                // otherwise the first missing one is requested.
                if (!BluetoothUtil.checkBleDevice(activity) || !BluetoothUtil.isLocationEnabled(activity) ||
                        !BluetoothUtil.checkAccessLocation(activity)) {
                    checkOptions();
                    return;
                }

                // Without a running Bluetooth service the host activity is finished instead of
                // opening the device screen.
                if (BluetoothServiceSingleton.getInstance().blueToothService == null) {
                    Toast.makeText(activity, "重新启动蓝牙服务", Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                intent = new Intent(activity, NewDeviceActivity.class);
                // Request code 102 is passed both as an extra and as the result request code, and
                // the result goes to the host activity.
                intent.putExtra("REQUEST_CODE", 102);
                activity.startActivityForResult(intent, 102);
                break;
            case R.id.epidemic_questionnaire_tv:
                intent = new Intent(activity, HealthPlanActivity.class);
                intent.putExtra("patientId", activity.patientId);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for only the first missing condition, in the order location services, then Bluetooth,
     * then location permission. Each call prompts once, so later gaps are found on later calls.
     */
    private void checkOptions() {
        if (!BluetoothUtil.isLocationEnabled(activity)) {
            BluetoothUtil.openGPS(activity);
        } else if (!BluetoothUtil.checkBleDevice(activity)) {
            BluetoothUtil.openBluetooth(activity);
        } else if (!BluetoothUtil.checkAccessLocation(activity)) {
            BluetoothUtil.requestLocationPermission(activity);
        }
    }

    @Override
    public void onRefresh() {
        // Resets the selection to the first body part before reloading, so showView and
        // createTitleSelectTv index the new list from its start.
        tag = 0;
        loadData();
    }

    /**
     * Writes a status line for each strap from its saved address, its live connection and the
     * battery level in BluetoothUtil.
     */
    public void updateDeviceStatus() {
        String long_ = SharedPreUtil.getInstance().getLongAddress();
        String short_ = SharedPreUtil.getInstance().getShortAddress();
        String long_str;
        // No saved address asks the user to bind the strap, and a saved but unconnected address
        // reports a disconnect.
        if (long_ != null) {
            if (BluetoothUtil.checkDeviceConnection(long_)) {
                // A battery reading of 0 is reported as a good connection, the same as a reading
                // at or above BatterLow. For example, 25 gives the low-battery text ending in
                // "25%".
                if (BluetoothUtil.longBattery != 0) {
                    if (BluetoothUtil.longBattery < BatterLow)
                        long_str = String.format(Locale.getDefault(), "长绑带电量不足%d%s", BluetoothUtil.longBattery, "%");
                    else long_str = "长绑带设备连接良好";
                } else
                    long_str = "长绑带设备连接良好";

            } else long_str = "长绑带设备断开连接";
        } else long_str = "请绑定长绑带设备";
        newTrainBinding.longStatusTv.setText(long_str);
        String short_str;
        // The short strap follows the same rules as the long strap, using its own address and
        // shortBattery.
        if (short_ != null) {
            if (BluetoothUtil.checkDeviceConnection(short_)) {
                if (BluetoothUtil.shortBattery != 0) {
                    if (BluetoothUtil.shortBattery < BatterLow)
                        short_str = String.format(Locale.getDefault(), "短绑带电量不足%d%s", BluetoothUtil.shortBattery, "%");
                    else short_str = "短绑带设备连接良好";
                } else
                    short_str = "短绑带设备连接良好";

            } else short_str = "短绑带设备断开连接";
        } else short_str = "请绑定短绑带设备";
        newTrainBinding.shortStatusTv.setText(short_str);
    }

    @Override
    public int setViewId() {
        // Layout resource returned to the base class for this fragment's view; its binding is cast
        // in init.
        return R.layout.fragment_new_train;
    }
}
