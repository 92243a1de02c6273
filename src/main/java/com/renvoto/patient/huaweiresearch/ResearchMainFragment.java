/*
 * Drives a health-research screen that signs the user in to a Huawei research project, connects a
 * Huawei wearable, syncs its data into local LitePal tables and uploads it through UploadDatas. A
 * Handler runs the sync in a fixed chain. A connected state (message 2) starts sleep, which then
 * runs SpO2, which starts heart rate and detailed motion, and detailed motion finally fetches
 * today's motion totals. SDK callbacks hand results to the handler through shared fields (the data
 * lists, the server timestamps and leadTime). On startup, getLiteDatas paints cached values so the
 * tiles show data before any sync.
 */
package com.renvoto.patient.huaweiresearch;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.huawei.hiresearch.bridge.BridgeManager2;
import com.huawei.hiresearch.bridge.model.authentication.HWSignIn;
import com.huawei.hiresearch.bridge.model.bridge.HWJoinInfo;
import com.huawei.hiresearch.bridge.model.consent.InformedConsent;
import com.huawei.hiresearch.bridge.provider.AuthenticationProvider;
import com.huawei.hiresearch.bridge.provider.StudyProjectProvider;
import com.huawei.hiresearch.common.model.metadata.health.ContinuousBloodOxygenSaturation;
import com.huawei.hiresearch.common.model.metadata.health.ContinuousHeartRate;
import com.huawei.hiresearch.common.model.metadata.health.DailyBloodOxygenSaturation;
import com.huawei.hiresearch.common.model.metadata.health.SleepEpisode;
import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.TimeFrame;
import com.huawei.hiresearch.common.model.metadata.schemas.basictypes.UnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.enums.ActivityType;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.DescriptiveSleepStatus;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.HeartRate;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.OxygenSaturation;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.SleepSampleData;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.health.SleepStatistics;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.sports.PhysicalActivity;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.DurationUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.HeartRateUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.KcalUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.LengthUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.OxygenSaturationUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.standardfields.unitvalues.StepUnitValue;
import com.huawei.hiresearch.common.model.metadata.schemas.units.DurationUnit;
import com.huawei.hiresearch.common.model.metadata.schemas.units.KcalUnit;
import com.huawei.hiresearch.common.model.metadata.schemas.units.LengthUnit;
import com.huawei.hiresearch.common.model.metadata.sport.DailyWorkout;
import com.huawei.hiresearch.common.model.metadata.sport.DailyWorkoutDetail;
import com.huawei.hiresearch.sensorprosdk.SensorProManager;
import com.huawei.hiresearch.sensorprosdk.datatype.device.SensorProDeviceInfo;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.FitnessDetailData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.SamplePoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.StatusPoint;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionData;
import com.huawei.hiresearch.sensorprosdk.datatype.fitness.TodayMotionDataArray;
import com.huawei.hiresearch.sensorprosdk.datatype.hr.HrData;
import com.huawei.hiresearch.sensorprosdk.datatype.osa.Spo2FilterAvgData;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceDiscoverCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProDeviceStateCallback;
import com.huawei.hiresearch.sensorprosdk.provider.callback.SensorProTransFileCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SensorProSleepDetailCallback;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.SleepAlgDetailData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.UserProfile;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgSampleData;
import com.huawei.hiresearch.sensorprosdk.sleep.datatype.detailsleep.SleepAlgStatisticData;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;
import com.king.view.circleprogressview.CircleProgressView;
import com.renvoto.patient.PublicWebViewActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.UploadBoolTimestampBean;
import com.renvoto.patient.bean.UploadHeartTimestampBean;
import com.renvoto.patient.bean.UploadSportTimestampBean;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.fragment.BaseFragment;
import com.renvoto.patient.huaweiresearch.litebeans.BonethingUserInfo;
import com.renvoto.patient.huaweiresearch.litebeans.BoolDateStrs;
import com.renvoto.patient.huaweiresearch.litebeans.HeartDateStrs;
import com.renvoto.patient.huaweiresearch.litebeans.HrHistoryData;
import com.renvoto.patient.huaweiresearch.litebeans.SampleHistoryPoint;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgSampleData;
import com.renvoto.patient.huaweiresearch.litebeans.SleepHistoryAlgStatisticData;
import com.renvoto.patient.huaweiresearch.litebeans.SpoH2HistoryFilterAvgData;
import com.renvoto.patient.huaweiresearch.litebeans.TodayMotionHistoryData;
import com.renvoto.patient.huaweiresearch.litebeans.UploadTimestampBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.SharedPreUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * Acts as the LoadDataContract.View, so every presenter.getData call made here answers through
 * showView, which only fills the per-type server timestamps. The layout comes from setViewID,
 * views are bound in initView and click handlers are attached in setListener.
 */
public class ResearchMainFragment extends BaseFragment implements LoadDataContract.View {
    /**
     * Bundle key under which newInstance stores its one string argument.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private LinearLayout synchronously;
    private TextView connect;
    private ProgressBar connect_Pro;
    /**
     * Both device_name and device_address are set only in message 12, when a scanned device
     * matches the remembered name. device_name is passed to DeviceManagerActivity from the connect
     * label's click handler.
     */
    private String device_name;
    private String device_address;
    private HuaweiIdAuthButton huaweiIdAuthButton;
    private NestedScrollView srcrollView;
    private RelativeLayout toply,stepNum,hotNum,sleepLy,heartLy,bloodLy;
    private CircleProgressView cpvCircleStep,cpvCircleHot;
    private TextView stem,hot,stepgoNum,steprunNum,stepclimbNum,sleepNum,sleepNum2
            ,sleepTime,heartNum,heartTime,bloodNum,bloodTime,heartProgress,spotProgress;
    private String agreementUrl,privacyUrl;
    private CustomDialogUitl dialogUitl;
    /**
     * Holds the subscriptions for consent, sign-in and join, plus those handed to UploadDatas for
     * every upload. onDestroy disposes it, which drops any of their callbacks still pending.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * Filled by onDeviceDiscovered during scanDevice and read in message 12. It is never cleared
     * in this class, so a later scan also sees devices added by earlier ones.
     */
    private List<BluetoothDevice> Devides;
    /**
     * Last connect state reported by registerStateMonitor's callback. The handler writes it into
     * SharedPreferences in messages 2, 3 and 13, so it must be set before those messages are sent.
     */
    private int deviceConnectState;
    private StudyProjectProvider studyProjectProvider;
    private AuthHuaweiId AuthHuawei_id;
    private AuthenticationProvider authenticationProvider;
    private LoadDataContract.Presenter presenter;
    private LinearLayout blood_info_Ly,heart_info_ly,sleep_info_ly;
    /**
     * The lists below pass data from SDK callbacks to the handler. Each one is assigned in its
     * callback before the matching sendEmptyMessage, and the handler case reads it later on the
     * handler's thread.
     */
    private List<TodayMotionData> todayMotionDataList;
    private List<SleepAlgStatisticData> sleepAlgStatisticDatas;
    private List<SleepAlgSampleData> sleepAlgSampleDatas;
    private List<Spo2FilterAvgData> spoDatas;
    private List<HrData> harDatas;
    private List<SamplePoint> samplePoints;
    private String action;
    /**
     * The four service timestamps come from showView: sleep, SpO2, heart rate and sport, one per
     * upload type. leadTime is one field shared by all four uploads, and each fetch overwrites it
     * only when its own server timestamp is nonzero.
     */
    private long serviceTimestamp,serviceBloodTimestamp,serviceHartTimestamp
            ,serviceSportTimestamp,leadTime;
    private TextView blood_synch_tv,sleep_synch_tv,heart_synch_tv;

    public ResearchMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ResearchMainFragment.
     */
    public static ResearchMainFragment newInstance(String param1) {
        ResearchMainFragment fragment = new ResearchMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public int setViewID() {
        return R.layout.fragment_research_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes LitePal open or create its database before getLiteDatas and the handler cases run
        // their first queries.
        Connector.getDatabase();
        // Registration is paired with unregister in onDestroy. It lets runRegisterStateMonitor and
        // synchronizationServiceTimestamp receive events on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        // Created before any scan can start, because scanDevice appends to this list without
        // checking for null.
        Devides = new ArrayList<>();
        // The presenter calls back into this fragment, so HUAWEI_UPLOAD responses arrive in
        // showView and set the service timestamps used to filter uploads.
        presenter = new LoadDataPresenter(this);
        huaweiIdAuthButton=rootView.findViewById(R.id.huaweiBt);
        toply = rootView.findViewById(R.id.toply);
        synchronously = rootView.findViewById(R.id.synchronously);
        connect = rootView.findViewById(R.id.connect);
        connect_Pro = rootView.findViewById(R.id.connect_Pro);
        srcrollView = rootView.findViewById(R.id.srcrollView);
        cpvCircleStep = rootView.findViewById(R.id.cpvCircleStep);
        cpvCircleHot = rootView.findViewById(R.id.cpvCircleHot);
        stepNum = rootView.findViewById(R.id.stepNum);
        hotNum = rootView.findViewById(R.id.hotNum);
        sleepLy = rootView.findViewById(R.id.sleepLy);
        heartLy = rootView.findViewById(R.id.heartLy);
        bloodLy = rootView.findViewById(R.id.bloodLy);
        stem = rootView.findViewById(R.id.stem);
        hot = rootView.findViewById(R.id.hot);
        stepgoNum = rootView.findViewById(R.id.stepgoNum);
        steprunNum = rootView.findViewById(R.id.steprunNum);
        stepclimbNum = rootView.findViewById(R.id.stepclimbNum);
        sleepNum = rootView.findViewById(R.id.sleepNum);
        sleepNum2 = rootView.findViewById(R.id.sleepNum2);
        sleepTime = rootView.findViewById(R.id.sleepTime);
        heartNum = rootView.findViewById(R.id.heartNum);
        heartTime = rootView.findViewById(R.id.heartTime);
        bloodNum = rootView.findViewById(R.id.bloodNum);
        bloodTime = rootView.findViewById(R.id.bloodTime);
        sleep_synch_tv = rootView.findViewById(R.id.sleep_synch_tv);
        heart_synch_tv = rootView.findViewById(R.id.heart_synch_tv);
        heartProgress = rootView.findViewById(R.id.heartProgress);
        spotProgress = rootView.findViewById(R.id.spotProgress);
        blood_synch_tv = rootView.findViewById(R.id.blood_synch_tv);
        blood_info_Ly = rootView.findViewById(R.id.blood_info_Ly);
        heart_info_ly = rootView.findViewById(R.id.heart_info_ly);
        sleep_info_ly = rootView.findViewById(R.id.sleep_info_ly);

        // Shows the values cached from the last sync straight away. Until a device connects and
        // message 2 starts a new sync, these stay on screen.
        getLiteDatas();


        // The consent dialog is built once and cannot be dismissed by back or an outside touch, so
        // only its two buttons close it. informedConsent later fills the URLs its links open.
        dialogUitl = new CustomDialogUitl(getActivity(),R.layout.research_launch_tip_ly, Gravity.BOTTOM);
        dialogUitl.setCancelable(false);
        dialogUitl.setCanceledOnTouchOutside(false);
        TextView user_agreement = dialogUitl.findViewById(R.id.user_agreement);
        TextView user_privacy = dialogUitl.findViewById(R.id.user_privacy);
        TextView leftTextView = dialogUitl.findViewById(R.id.leftTextView);
        TextView rightTextView = dialogUitl.findViewById(R.id.rightTextView);

        huaweiIdAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
        user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                intent.putExtra("web_link", privacyUrl);
                startActivity(intent);
            }
        });
        user_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                intent.putExtra("web_link", agreementUrl);
                startActivity(intent);
            }
        });
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUitl.cancel();
            }
        });
        // Accepting closes the dialog and starts the Huawei ID sign-in, whose result returns
        // through onActivityResult with request code 1002.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogUitl.cancel();
                signIn();
            }
        });


        // Decides from the research SDK's sign-in and consent state whether to show the sign-in
        // button, join the study or start looking for the band.
        init("YOUR_PROJECT_CODE");
        // A nonzero stored connect state means a band was linked before. Polling the state monitor
        // then starts after 100 ms and repeats until message 2 removes the runnable.
        if ((int)SPUtils.get(getActivity(),HuaweiResearchConstant.connectStatus,0)!=0){
            handler.postDelayed(runnable, 100);
        }
    }
    /**
     * Gets both providers from BridgeManager2 for the given project code and picks one of three
     * paths. Not signed in shows only the sign-in button. Signed in without consent joins the
     * study using the stored sign-in. Signed in with consent shows the data layout and calls
     * autoSearchDevice.
     */
    private void init(String appId) {
        authenticationProvider = BridgeManager2.getInstance(appId).getAuthenticationProvider();
        studyProjectProvider = BridgeManager2.getInstance(appId).getStudyProjectProvider();
        // The data scroll view and the top bar are hidden, so a signed-out user sees only the
        // sign-in button.
        if(!authenticationProvider.isSignedIn()) {//账号未登录
            Log.v("tangcy","华为账号未登录");
            huaweiIdAuthButton.setVisibility(View.VISIBLE);
            srcrollView.setVisibility(View.GONE);
            toply.setVisibility(View.GONE);
        }else{//账号已登录
            showReasearchDataLy();
            huaweiIdAuthButton.setVisibility(View.GONE);
            Log.v("tangcy","华为账号已登录");
            if(!studyProjectProvider.isConsented()){//未加入研究项目
                // Reuses the sign-in the provider already holds, so joining needs no new Huawei ID
                // round trip. The cast assumes the stored sign-in is an HWSignIn.
                HWSignIn signIn = (HWSignIn) authenticationProvider.getSign();
                joinStudy(signIn);
                Log.v("tangcy","未加入研究项目");
            }else{//已加入研究项目
                Log.v("tangcy","已加入研究项目");
                showReasearchDataLy();
                autoSearchDevice();

            }
        }
    }
    /**
     * Launches the Huawei ID sign-in screen. Request code 1002 is the only one onActivityResult
     * handles, so a change here must be matched there.
     */
    private void signIn() {
        Intent signInIntent = GetHuaweiIdAuthService.getIns(getActivity()).getSignInIntent();
        startActivityForResult(signInIntent, 1002);
    }
    /**
     * 知情同意书
     */
    private void informedConsent() {
        // Fetches the project's consent documents, stores their URLs by type and then shows the
        // consent dialog. An empty or null list returns before the dialog, and a failed response
        // or an error shows nothing.
        mDisposable.add(studyProjectProvider.getInformedConsents().subscribe(resp -> {
            if(resp.getSuccess()) {
                List<InformedConsent> consentList = resp.getData();
                if (consentList == null || consentList.size() < 1) {
                    return;
                }
                for (InformedConsent entry : consentList) {
                    int type = entry.getType();
                    // Type 0 fills privacyUrl and type 1 fills agreementUrl. Entries of any other
                    // type are ignored, and a duplicate type keeps the URL of the last entry.
                    if (type == 0) {
                        privacyUrl = entry.getUrl();
                    }
                    if (type == 1) {
                        agreementUrl = entry.getUrl();
                    }
                }
                // Guarded so a second response cannot show the same dialog twice.
                if(dialogUitl!=null&&!dialogUitl.isShowing()){
                    dialogUitl.show();
                }
            }else{
                resp.getStatusCode();
                resp.getCode();
                resp.getMessage();
            }
        }, throwable -> {
            // error happened
        }));
    }
    @Override
    public void onResume() {
        super.onResume();
        // A stored state of 0 means no band was ever marked connected. The progress bar is then
        // replaced by the not-connected label each time the screen returns to the front.
        if ((int)SPUtils.get(getActivity(),HuaweiResearchConstant.connectStatus,0)==0){
            connect_Pro.setVisibility(View.GONE);
            connect.setText("未连接");
            connect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
        // Only the Huawei ID sign-in request is handled. Code 100, used when asking to turn on
        // Bluetooth, falls through without any action here.
        if (requestCode == 1002) {
            // get id by success.
            Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
            // On success the Huawei account is kept and exchanged for a research-platform sign-in.
            // On failure the exception is cast to ApiException to show its status code.
            if (authHuaweiIdTask.isSuccessful()) {
                AuthHuaweiId authHuaweiId = authHuaweiIdTask.getResult();
                AuthHuawei_id = authHuaweiId;
                sign2HiResearch(authHuaweiId);
            } else {
                Log.e("tangcy", "sign in failed : " + ((ApiException) authHuaweiIdTask.getException()).getStatusCode());
                Toast.makeText(getActivity(),"sign in failed:"+((ApiException) authHuaweiIdTask.getException()).getStatusCode(),Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Builds an HWSignIn from the project code and the account's openId and access token, then
     * signs in to the research platform. Success chains straight into joinStudy with that same
     * sign-in object, and a failed response or an error shows a toast.
     */
    private void sign2HiResearch(AuthHuaweiId authHuaweiId) {
        HWSignIn signIn = new HWSignIn("YOUR_PROJECT_CODE", authHuaweiId.getOpenId(), authHuaweiId.getAccessToken(),null);
        mDisposable.add(authenticationProvider.signIn(signIn).subscribe(resp -> {
            if(resp.getSuccess()){//成功
                Log.v("tangcy","healthCode:"+resp.getData().getHealthCode());
                joinStudy(signIn);

            }else{//登录出错

                resp.getStatusCode();
                resp.getCode();
                String message=resp.getMessage();
                Toast.makeText(getActivity(),"登录华为手环失败"+message,Toast.LENGTH_SHORT).show();
            }
        }, throwable -> {
            // Authentication exception
            Toast.makeText(getActivity(),"登录华为手环失败"+throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }));
    }
    /**
     *加入研究项目
     */
    private void joinStudy(HWSignIn signIn) {
        // Joins the study using the sign-in's Huawei openId. Success reveals the data layout. On
        // failure, code "12016" is handled like success by revealing the layout, and any other
        // code shows a toast with the message and code. A successful join does not start a device
        // search.
        mDisposable.add(studyProjectProvider.join(new HWJoinInfo(signIn.getHwOpenId())).subscribe(resp -> {
            if(resp.getSuccess()) {
                Log.v("tangcy","加入研究项目成功");
                toply.setVisibility(View.VISIBLE);
                srcrollView.setVisibility(View.VISIBLE);
                showReasearchDataLy();
            }else{
                resp.getStatusCode();
                String codeStr=resp.getCode();
                String message=resp.getMessage();
                Log.v("tangcy","加入研究项目失败："+message+"'----"+codeStr);
                // getCode is compared with the literal on its left side, so a null code would
                // throw here.
                if (codeStr.equals("12016")){
                    showReasearchDataLy();
                }else{
                    Toast.makeText(getActivity(),"加入研究项目失败"+message+"'----"+codeStr,Toast.LENGTH_SHORT).show();
                }
            }
        }, throwable -> {
            Toast.makeText(getActivity(),"加入研究项目失败"+throwable.getMessage(),Toast.LENGTH_SHORT).show();
        }));
    }
    //开启华为手环实时监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runRegisterStateMonitor(EventCenter.runRegisterStateMonitor event) {
        // Starts polling after 100 ms. The runnable re-posts itself, so a second event while
        // polling runs adds a second chain of posts.
        handler.postDelayed(runnable, 100);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void synchronizationServiceTimestamp(EventCenter.synchronizationServiceTimestamp event) {
        // Forwards the event's type to saveHwUpload, which posts it to HUAWEI_SAVE. A null event
        // is ignored.
        if (event!=null){
            saveHwUpload(event.getType());
        }
    }
    /**
     * 开启华为检测
     */
    public void registerStateMonitor(){

        // Each call registers a new state callback with the SDK. The runnable calls this every 100
        // ms until a connected report reaches message 2, which stops the polling.
        SensorProManager.getInstance().getDeviceProvider().registerStateMonitor(new SensorProDeviceStateCallback() {
            @Override
            public void onResponse(int errorCode, SensorProDeviceInfo deviceInfo) {
                Log.v("tangcy","检查状态DeviceConnectState:"+deviceInfo.getDeviceConnectState());
                deviceConnectState = deviceInfo.getDeviceConnectState();
                // The state is routed to the handler: 2 sends message 2, 3 sends message 3 and 4
                // sends message 13. Any other state is stored in deviceConnectState but sends
                // nothing.
                if(deviceInfo.getDeviceConnectState() == 2){
                    handler.sendEmptyMessage(2);
                    // The band's name is remembered so that message 12 can pick the same device
                    // from a later scan.
                    SPUtils.putString(getActivity(),"last_huawei_device_name",deviceInfo.getDeviceName());
                }else if(deviceInfo.getDeviceConnectState() == 3){
                    handler.sendEmptyMessage(3);
                }else if(deviceInfo.getDeviceConnectState() == 4){//连接错误
                    handler.sendEmptyMessage(13);
                }
            }
        });
    }
    /**
     * 扫描到附近 BLE 设备
     */
    public void scanDevice(int deviceType){
        // Scans for devices of the given type and collects each one in Devides. Only a finished
        // scan sends message 12. A cancelled or failed scan is only logged, so the progress bar
        // shown by autoSearchDevice stays up.
        SensorProManager.getInstance().getDeviceProvider().scanDevice(deviceType, new SensorProDeviceDiscoverCallback() {

            @Override
            public void onDeviceDiscovered(BluetoothDevice device) {
                device.getType();
                device.getBondState();
                Devides.add(device);
            }

            @Override
            public void onDeviceDiscoveryFinished() {
                Log.v("tangcy","手环首页扫描完成");
                // Message 12 walks Devides for the remembered name, so it must run only after
                // discovery has finished adding devices.
                handler.sendEmptyMessage(12);
            }

            @Override
            public void onDeviceDiscoveryCanceled() {
                Log.v("tangcy","取消扫描");
            }

            @Override
            public void onFailure(int errorCode) {
                Log.v("tangcy","扫描失败");
            }
        });
    }
    /**
     * 连接华为手环
     */
    public void connectBTDevice(BluetoothDevice device){
        Log.v("tangcy","开始连接华为手环");
        connect_Pro.setVisibility(View.VISIBLE);
        connect.setVisibility(View.GONE);
        // The SDK's answer is only logged. The actual connected or failed result arrives through
        // the state monitor, which has to be polling for this screen to notice it.
        SensorProManager.getInstance().getDeviceProvider().connectBTDevice(device, new SensorProCallback<String>() {
            @Override
            public void onResponse(int errorCode, String returnObject) {
                Log.v("tangcy","首页连接回调returnObject:"+returnObject);
                Log.v("tangcy","首页连接回调rrorCode:"+errorCode);
            }
        });
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. The view updates in handleMessage rely on that being the main
     * thread. It is also the only place that walks the sync chain from message to message.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    connect_Pro.setVisibility(View.GONE);
                    connect.setText("连接中...");
                    connect.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Connected: stores the state, shows the connected label and stops polling. It
                    // tells other screens through EventBus, and only then starts synchronousData,
                    // the first step of the sync chain.
                    SPUtils.put(getActivity(),HuaweiResearchConstant.connectStatus,deviceConnectState);
                    connect_Pro.setVisibility(View.GONE);
                    connect.setText("已连接");
                    connect.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                    EventBus.getDefault().post(new EventCenter.connectBTDeviceSuccessfu());
                    synchronousData();
                    EventBus.getDefault().post(new EventCenter.startHomeTimerCanSearch());
                    break;
                case 3:
                    // Disconnected: the stored state is overwritten only if it is already nonzero,
                    // so a stored 0 stays 0 and the next launch does not start polling.
                    if((int)SPUtils.get(getActivity(),HuaweiResearchConstant.connectStatus,0)!=0){
                        SPUtils.put(getActivity(),HuaweiResearchConstant.connectStatus,deviceConnectState);
                    }
                    break;
                case 4:
                    // Needs at least three entries because entries 0, 1 and 2 are read as walking,
                    // running and climbing. With fewer the cache is left untouched and nothing
                    // changes on screen.
                    if (todayMotionDataList!=null&&todayMotionDataList.size()>=3){
                        LitePal.deleteAll(TodayMotionHistoryData.class);
                        int staps_go = todayMotionDataList.get(0).getStep();
                        int staps_run = todayMotionDataList.get(1).getStep();
                        int staps_climb = todayMotionDataList.get(2).getStep();
                        int calorie = todayMotionDataList.get(0).getCalorie();

                        // Total steps are walking plus running, with climbing left out, and
                        // calories come from entry 0 only. Example: 12000 walking and 9000 running
                        // shows 21000.
                        stem.setText(""+(staps_go+staps_run));
                        stepgoNum.setText(staps_go+"步");
                        steprunNum.setText(staps_run+"步");
                        stepclimbNum.setText(staps_climb+"步");
                        hot.setText(calorie+"");


                        // The step ring tops out at 20000 and the calorie ring at 1000. In the
                        // example above the step ring shows 20000, a full ring, while the text
                        // still reads 21000.
                        cpvCircleStep.setMax(20000);
                        if((staps_go+staps_run)>=20000){
                            cpvCircleStep.showAnimation(20000, 1000);
                            cpvCircleStep.setProgress(20000);
                        }else{
                            cpvCircleStep.showAnimation(staps_go+staps_run, 1000);
                            cpvCircleStep.setProgress(staps_go+staps_run);
                        }
                        cpvCircleHot.setMax(1000);
                        if(calorie>=1000){
                            cpvCircleHot.showAnimation(1000, 1000);
                            cpvCircleHot.setProgress(1000);
                        }else {
                            cpvCircleHot.showAnimation(calorie, 1000);
                            cpvCircleHot.setProgress(calorie);
                        }

                        // The cache is cleared first and rebuilt from this list, so it always
                        // holds only the latest day totals that getLiteDatas reads.
                        List<TodayMotionHistoryData> todayMotionHistoryDataList = new ArrayList<>();
                        for (TodayMotionData motionData: todayMotionDataList) {
                            TodayMotionHistoryData motionHistoryData = new TodayMotionHistoryData();
                            motionHistoryData.setStep(motionData.getStep());
                            motionHistoryData.setCalorie(motionData.getCalorie());
                            motionHistoryData.setMotion_type(motionData.getMotion_type());
                            motionHistoryData.setDistance(motionData.getDistance());
                            todayMotionHistoryDataList.add(motionHistoryData);
                        }
                        LitePal.saveAll(todayMotionHistoryDataList);
                    }

                    break;
                case 5:
                    // Both sleep lists are non-empty here, as getSleepDetails checks both before
                    // posting 5. The date shown is the end day of the
                    // last sample.
                    String sleepDate = DateUtil.getDateToString(sleepAlgSampleDatas.get(sleepAlgSampleDatas.size()-1).getEndTime(),"yyyy-MM-dd");
                    Log.v("tangcy","endTimeStr睡眠:"+sleepDate);
                    sleepTime.setText(sleepDate);
                    long totalTime;
                    long deepTime;
                    long sleepDeepTime = 0;
                    long sleepCount = 0;
                    // Despite their names, totalTime holds the last statistic's fall-asleep time
                    // and deepTime its wake-up time. Their span, from DateUtil.timeMillisecond,
                    // counts only when the wake-up falls on the displayed day.
                    totalTime = sleepAlgStatisticDatas.get(sleepAlgStatisticDatas.size()-1).getFallAsleepTime();
                    deepTime = sleepAlgStatisticDatas.get(sleepAlgStatisticDatas.size()-1).getWakeUpTime();
                    String endTime = DateUtil.getDateToString(deepTime,"yyyy-MM-dd");
                    boolean equal = sleepDate.equals(endTime);
                    if(equal){
                        sleepDeepTime = DateUtil.timeMillisecond(deepTime,totalTime);
                    }
                    // Samples that end on the displayed day and whose status contains a '5' add
                    // their own start-to-end span to sleepCount. A sample ending on another day
                    // adds nothing.
                    for (int i=0;i<sleepAlgSampleDatas.size();i++){
                        String endtimestr = DateUtil.getDateToString(sleepAlgSampleDatas.get(i).getEndTime(),"yyyy-MM-dd");
                        boolean equal1 = endtimestr.equals(sleepDate);
                        if(equal1){
                            String status = sleepAlgSampleDatas.get(i).getStatus();
                            if(status.contains("5")){
                                long mill = DateUtil.timeMillisecond(sleepAlgSampleDatas.get(i).getEndTime(),sleepAlgSampleDatas.get(i).getStartTime());
                                sleepCount = sleepCount + mill;
                            }
                        }
                    }
                    long timenum = sleepDeepTime+sleepCount;
                    String sleepDate2 = DateUtil.timeDifference(timenum);
                    // Assumes DateUtil.timeDifference returns a string with a colon. Part 0 goes
                    // to the hours field and part 1 to the minutes field, and a string with no
                    // colon would make str[1] throw.
                    String [] str = sleepDate2.split(":");
                    sleepNum.setText(str[0]);//小时
                    sleepNum2.setText(str[1]);//分钟
                    List<SleepHistoryAlgStatisticData> sleepAlgStatisticDataList = new ArrayList<>();
                    for (SleepAlgStatisticData statisticData:sleepAlgStatisticDatas) {

                        // Each statistic first removes any stored row with the same wake-up time.
                        // Re-syncing the same night then replaces the row instead of adding a
                        // second copy.
                        LitePal.deleteAll(SleepHistoryAlgStatisticData.class,"wakeUpTime = ?",String.valueOf(statisticData.getWakeUpTime()));
                        SleepHistoryAlgStatisticData statisticData1 = new SleepHistoryAlgStatisticData();
                        statisticData1.setFallAsleepTime(statisticData.getFallAsleepTime());
                        statisticData1.setDeepSleepPartCnt(statisticData.getDeepSleepPartCnt());
                        statisticData1.setGoBedTime(statisticData.getGoBedTime());
                        statisticData1.setSleepEfficiency(statisticData.getSleepEfficiency());
                        statisticData1.setSleepLatency(statisticData.getSleepLatency());
                        statisticData1.setSleepScore(statisticData.getSleepScore());
                        statisticData1.setValidData(statisticData.getValidData());
                        statisticData1.setWakeUpTime(statisticData.getWakeUpTime());
                        statisticData1.setStartTime(statisticData.getStartTime());
                        statisticData1.setSnoreFreq(statisticData.getSnoreFreq());
                        statisticData1.setSleepScoreOrign(statisticData.getSleepScoreOrign());
                        sleepAlgStatisticDataList.add(statisticData1);
                    }
                    // saveAll is called only when there are rows to save.
                    if(sleepAlgStatisticDataList.size()!=0){
                        LitePal.saveAll(sleepAlgStatisticDataList);
                    }

                    List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDataList = new ArrayList<>();
                    for (SleepAlgSampleData statisticData:sleepAlgSampleDatas) {

                        // Stored samples are keyed by the end day in "yyyy年MM月dd日" form. All
                        // earlier rows for a day are removed before this batch is saved. The
                        // deletes run before saveAll, so they never remove rows built in this
                        // loop.
                        LitePal.deleteAll(SleepHistoryAlgSampleData.class,"endTimeStr = ?",DateUtil.getDateToString(statisticData.getEndTime(),"yyyy年MM月dd日"));
                        SleepHistoryAlgSampleData statisticData1 = new SleepHistoryAlgSampleData();
                        statisticData1.setStatus(statisticData.getStatus());
                        statisticData1.setEndTime(statisticData.getEndTime());
                        statisticData1.setStartTime(statisticData.getStartTime());
                        statisticData1.setEndTimeStr(DateUtil.getDateToString(statisticData.getEndTime(),"yyyy年MM月dd日"));
                        sleepHistoryAlgSampleDataList.add(statisticData1);
                    }
                    if(sleepHistoryAlgSampleDataList.size()!=0){
                        LitePal.saveAll(sleepHistoryAlgSampleDataList);
                    }
                    sleep_info_ly.setVisibility(View.VISIBLE);
                    sleep_synch_tv.setVisibility(View.GONE);
                    // Sleep is done, so the chain moves on to SpO2. Message 8, the no-data path,
                    // makes the same move.
                    getSpo2DataHistoryInfo();
                    break;
                case 6:
                    // The heart-rate cache is rewritten on a worker thread, and the UI is updated
                    // afterwards through runOnUiThread. harDatas was assigned in
                    // getHrDataHistory's callback before message 6 was sent.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            LitePal.deleteAll(HrHistoryData.class);
                            LitePal.deleteAll(HeartDateStrs.class);
                            List<HrHistoryData> hrHistoryDataList = new ArrayList<>();
                            Map<String,String> hrHistoryHashMap = new HashMap<>();
                            List<HeartDateStrs> heartDateStrs = new ArrayList<>();
                            Map<String,String> hrHistoryHashMap1 = new HashMap<>();
                            for (HrData hrData: harDatas) {
                                // Readings are kept one per minute. dataStamp is multiplied by
                                // 1000, so it is read as seconds. The first reading of each minute
                                // wins and is stored at that minute's :00. Example: readings at
                                // 10:15:05 and 10:15:40 give one row at 10:15:00 with the first
                                // value.
                                String timeStr = DateUtil.getDateToString(hrData.getDataStamp()*1000L,"yyyy-MM-dd HH:mm");
                                if(!hrHistoryHashMap1.containsKey(timeStr)){
                                    HrHistoryData hrHistoryData = new HrHistoryData();
                                    hrHistoryData.setDataStamp(DateUtil.getStringToDate(timeStr+":00"));
                                    hrHistoryData.setHrValue(hrData.getHrValue());
                                    String timeStr3 = DateUtil.getDateToString(hrData.getDataStamp()*1000L,"yyyy年MM月dd日");

                                    hrHistoryData.setDataStampStr(timeStr3);
                                    // Each day seen in this batch gets one HeartDateStrs row, in
                                    // "yyyy年MM月dd日" form. The tables were emptied just above, so
                                    // the days do not repeat.
                                    if(!hrHistoryHashMap.containsKey(timeStr3)){
                                        hrHistoryHashMap.put(timeStr3,timeStr3);
                                        HeartDateStrs heartDateStrs1 = new HeartDateStrs();
                                        heartDateStrs1.setDateStrTi(timeStr3);
                                        heartDateStrs.add(heartDateStrs1);
                                    }
                                    hrHistoryDataList.add(hrHistoryData);
                                    hrHistoryHashMap1.put(timeStr,timeStr);
                                }
                            }
                            if(heartDateStrs.size()>0){
                                LitePal.saveAll(heartDateStrs);
                            }
                            if(hrHistoryDataList.size()>0){
                                LitePal.saveAll(hrHistoryDataList);
                            }

                            // The fragment may have been detached while the database work ran. A
                            // null activity skips the UI update, but the rows are already saved.
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    heartNum.setText(""+harDatas.get(harDatas.size()-1).getHrValue());
                                    heartTime.setText(DateUtil.getDateToString(harDatas.get(harDatas.size()-1).getDataStamp()*1000L,"yyyy-MM-dd"));
                                    heart_info_ly.setVisibility(View.VISIBLE);
                                    heart_synch_tv.setVisibility(View.GONE);
                                    heartProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    }).start();
                    break;
                case 7:
                    // Each SpO2 record is appended to the cache with its day string. Days are
                    // de-duplicated only within this batch, so no BoolDateStrs row repeats a day
                    // seen earlier in the same batch.
                    List<SpoH2HistoryFilterAvgData> spoH2HistoryFilterAvgDataList = new ArrayList<>();
                    Map<String,String> hashMap = new HashMap<>();
                    List<BoolDateStrs> boolDateStrsList = new ArrayList<>();
                    if (spoDatas.size()>0){
                        for (Spo2FilterAvgData spo2FilterAvgData:spoDatas) {
                            SpoH2HistoryFilterAvgData data = new SpoH2HistoryFilterAvgData();
                            data.setSpo2DataLen(spo2FilterAvgData.getSpo2DataLen());
                            data.setSpo2AVGViewData(spo2FilterAvgData.getSpo2AVGViewData());
                            data.setStartTimeStamp(spo2FilterAvgData.getStartTimeStamp());
                            String timeStr = DateUtil.getDateToString(spo2FilterAvgData.getStartTimeStamp(),"yyyy年MM月dd日");
                            data.setStartTimeStampStr(timeStr);
                            if(!hashMap.containsKey(timeStr)){
                                hashMap.put(timeStr,timeStr);
                                BoolDateStrs boolDateStrs = new BoolDateStrs();
                                boolDateStrs.setDateStrTi(timeStr);
                                boolDateStrsList.add(boolDateStrs);
                            }
                            spoH2HistoryFilterAvgDataList.add(data);
                        }
                        if(spoH2HistoryFilterAvgDataList.size()>0){
                            LitePal.saveAll(spoH2HistoryFilterAvgDataList);
                        }
                        if(boolDateStrsList.size()>0){
                            LitePal.saveAll(boolDateStrsList);
                        }

                        bloodTime.setText(DateUtil.getDateToString(spoDatas.get(spoDatas.size()-1).getStartTimeStamp(),"yyyy-MM-dd"));
                        // The average is rounded and divided by 100 for display. Example: 9734.6
                        // rounds to 9735 and shows 97.35.
                        double num1 = Math.round(spoDatas.get(spoDatas.size()-1).getSpo2AVGViewData());
                        double num = num1/100;
                        bloodNum.setText(""+num);
                    }
                    blood_info_Ly.setVisibility(View.VISIBLE);
                    blood_synch_tv.setVisibility(View.GONE);
                    spotProgress.setVisibility(View.GONE);
                    // SpO2 is done, so heart rate and detailed motion are both requested. Their
                    // answers come back independently as messages 6 or 10, and 11 or 14.
                    getHrDataHistoryInfo();
                    getDetailMotionInfo();
                    break;
                case 8:
                    // No sleep data or an SDK error: the sleep area is revealed with whatever
                    // getLiteDatas showed, and the chain still continues to SpO2.
                    sleep_info_ly.setVisibility(View.VISIBLE);
                    sleep_synch_tv.setVisibility(View.GONE);
                    getSpo2DataHistoryInfo();
                    break;
                case 9:
                    // No new SpO2 data: the blood area is revealed and the chain continues exactly
                    // as message 7 would.
                    blood_info_Ly.setVisibility(View.VISIBLE);
                    blood_synch_tv.setVisibility(View.GONE);
                    spotProgress.setVisibility(View.GONE);
                    getHrDataHistoryInfo();
                    getDetailMotionInfo();
                    break;
                case 10:
                    // No new heart-rate data: only the heart area is revealed. Heart rate is a
                    // leaf of the chain and triggers nothing further.
                    heart_info_ly.setVisibility(View.VISIBLE);
                    heart_synch_tv.setVisibility(View.GONE);
                    heartProgress.setVisibility(View.GONE);
                    break;
                case 11:
                    // Detailed motion samples are appended to the cache with their day string,
                    // with timestamps taken as seconds. Today's totals are fetched next, and the
                    // sync banner is hidden, which unlocks the step and calorie tiles.
                    List<SampleHistoryPoint> sampleHistoryPointList = new ArrayList<>();
                    for (SamplePoint samplePoint:samplePoints) {
                        SampleHistoryPoint sampleHistoryPoint = new SampleHistoryPoint();
                        sampleHistoryPoint.setTimeStamp(samplePoint.getTimeStamp());
                        sampleHistoryPoint.setType(samplePoint.getType());
                        sampleHistoryPoint.setValue(samplePoint.getValue());
                        String startTimeStr = DateUtil.getDateToString(samplePoint.getTimeStamp()*1000L,"yyyy年MM月dd日");
                        sampleHistoryPoint.setStartTimeStr(startTimeStr);
                        sampleHistoryPointList.add(sampleHistoryPoint);
                    }
                    if(sampleHistoryPointList.size()!=0){
                        LitePal.saveAll(sampleHistoryPointList);
                    }
                    getTodayTotalMotion();
                    synchronously.setVisibility(View.GONE);
                    break;
                case 12:
                    // Connects to the first scanned device whose name equals the remembered one.
                    // Devices without a name cannot match because the stored name is the receiver
                    // of equals. The match also stores the device's name and address in
                    // SharedPreferences.
                    String deviceName = SPUtils.getString(getActivity(),"last_huawei_device_name");
                    for (int i = 0; i<Devides.size();i++){
                        // 扫描到的设备可能没有名称
                        if(deviceName!=null&&deviceName.equals(Devides.get(i).getName())){
                            // The match replaces the progress bar with the connecting label. That
                            // makes the visibility check below false, so the not-connected label
                            // is shown only when nothing matched.
                            connectBTDevice(Devides.get(i));
                            connect_Pro.setVisibility(View.GONE);
                            connect.setText("连接中...");
                            connect.setVisibility(View.VISIBLE);
                            device_name = Devides.get(i).getName();
                            SPUtils.put(getActivity(),"deviceName",device_name);
                            String address = Devides.get(i).getAddress();
                            SPUtils.put(getActivity(),"deviceAddress",address);
                            device_address = address;
                            break;
                        }
                    }
                    // 0 is View.VISIBLE, so this is true only if the progress bar from
                    // showProgressBar is still up, which means no device matched.
                    if (connect_Pro.getVisibility()==0) {
                        connect_Pro.setVisibility(View.GONE);
                        connect.setText("未连接");
                        connect.setVisibility(View.VISIBLE);
                    }
                    break;
                case 13:
                    // Connection error: the error state is stored, the not-connected label is
                    // shown and other screens are told through EventBus. Polling keeps running
                    // because only message 2 removes the runnable.
                    SPUtils.put(getActivity(),HuaweiResearchConstant.connectStatus,deviceConnectState);
                    connect_Pro.setVisibility(View.GONE);
                    connect.setText("未连接");
                    connect.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new EventCenter.contectBTDeviceFail());
                    break;
                case 14:
                    // No detailed motion samples: the banner is hidden, but unlike message 11
                    // today's totals are not fetched.
                    synchronously.setVisibility(View.GONE);
                    break;
            }
            // Messages with unknown codes reach only this call.
            super.handleMessage(msg);
        }
    };
    /**
     * Re-registers the state monitor and posts itself again after 100 ms. The loop ends only in
     * message 2 or onDestroy.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            registerStateMonitor();
            handler.postDelayed(this, 100);
        }
    };
    /**
     * Paints every tile from the LitePal cache using the same rules as handler messages 4, 5, 6
     * and 7, so the cached and freshly synced values look the same. Each section is skipped when
     * its table is empty.
     */
    private void getLiteDatas() {

        List<TodayMotionHistoryData> todayMotionDataList = LitePal.findAll(TodayMotionHistoryData.class);
        if (todayMotionDataList!=null&&todayMotionDataList.size()>=3){
            int staps_go = todayMotionDataList.get(0).getStep();//正常走路
            int staps_run = todayMotionDataList.get(1).getStep();//快速跑步走路
            int staps_climb = todayMotionDataList.get(2).getStep();//爬梯
            int calorie = todayMotionDataList.get(0).getCalorie();

            // Same walking-plus-running total, entry-0 calories, and 20000 and 1000 ring caps as
            // message 4.
            stem.setText(""+(staps_go+staps_run));
            stepgoNum.setText(staps_go+"步");
            steprunNum.setText(staps_run+"步");
            stepclimbNum.setText(staps_climb+"步");
            hot.setText(calorie+"");

            cpvCircleStep.setMax(20000);
            if((staps_go+staps_run)>=20000){
                cpvCircleStep.showAnimation(20000, 1000);
                cpvCircleStep.setProgress(20000);
            }else{
                cpvCircleStep.showAnimation(staps_go+staps_run, 1000);
                cpvCircleStep.setProgress(staps_go+staps_run);
            }
            cpvCircleHot.setMax(1000);
            if(calorie>=1000){
                cpvCircleHot.showAnimation(1000, 1000);
                cpvCircleHot.setProgress(1000);
            }else {
                cpvCircleHot.showAnimation(calorie, 1000);
                cpvCircleHot.setProgress(calorie);
            }
        }

        // The last cached heart-rate row is shown, and its time is already in milliseconds, so it
        // is formatted without scaling. Finding any row also reveals the heart area before a sync.
        List<HrHistoryData> sampleHistoryPointList = LitePal.findAll(HrHistoryData.class);
        if (sampleHistoryPointList!=null&&sampleHistoryPointList.size()>0){
            heartNum.setText(""+sampleHistoryPointList.get(sampleHistoryPointList.size()-1).getHrValue());
            heartTime.setText(DateUtil.getDateToString(sampleHistoryPointList.get(sampleHistoryPointList.size()-1).getDataStamp(),"yyyy-MM-dd"));
            heart_info_ly.setVisibility(View.VISIBLE);
            heart_synch_tv.setVisibility(View.GONE);
            heartProgress.setVisibility(View.GONE);
        }
        List<SleepHistoryAlgSampleData> samplePoints = LitePal.findAll(SleepHistoryAlgSampleData.class);
        List<SleepHistoryAlgStatisticData> statisticData = LitePal.findAll(SleepHistoryAlgStatisticData.class);
        // Same sleep-time calculation as message 5. It reads the last statistic row whenever
        // sample rows exist, so it expects the two sleep tables to be filled together.
        if (samplePoints!=null&&samplePoints.size()>0){
            String sleepDate = DateUtil.getDateToString(samplePoints.get(samplePoints.size()-1).getEndTime(),"yyyy-MM-dd");
            sleepTime.setText(sleepDate);
            long totalTime;
            long deepTime;
            long sleepDeepTime = 0;
            long sleepCount = 0;
            totalTime = statisticData.get(statisticData.size()-1).getFallAsleepTime();
            deepTime = statisticData.get(statisticData.size()-1).getWakeUpTime();
            String endTime = DateUtil.getDateToString(deepTime,"yyyy-MM-dd");
            boolean equal = sleepDate.equals(endTime);
            if(equal){
                sleepDeepTime = DateUtil.timeMillisecond(deepTime,totalTime);
            }
            for (int i=0;i<samplePoints.size();i++){
                String endtimestr = DateUtil.getDateToString(samplePoints.get(i).getEndTime(),"yyyy-MM-dd");
                boolean equal1 = endtimestr.equals(sleepDate);
                if(equal1){
                    String status = samplePoints.get(i).getStatus();
                    if(status.contains("5")){
                        long mill = DateUtil.timeMillisecond(samplePoints.get(i).getEndTime(),samplePoints.get(i).getStartTime());
                        sleepCount = sleepCount + mill;
                    }
                }
            }
            long timenum = sleepDeepTime+sleepCount;
            String sleepDate2 = DateUtil.timeDifference(timenum);
            String [] str = sleepDate2.split(":");
            sleepNum.setText(str[0]);//小时
            sleepNum2.setText(str[1]);
        }
        // Shows the last cached SpO2 average using the same rounding and the same divide by 100 as
        // message 7.
        List<SpoH2HistoryFilterAvgData> spo2DataList = LitePal.findAll(SpoH2HistoryFilterAvgData.class);
        if (spo2DataList!=null&&spo2DataList.size()>0){
            bloodTime.setText(DateUtil.getDateToString(spo2DataList.get(spo2DataList.size()-1).getStartTimeStamp(),"yyyy-MM-dd"));
            double num1 = Math.round(spo2DataList.get(spo2DataList.size()-1).getSpo2AVGViewData());
            double num = num1/100;
            bloodNum.setText(""+num);
        }
    }
    /**
     * Starts a sync. It resets the tiles to their syncing state, uploads the user id and requests
     * the server's sleep timestamp. It then chooses the sleep window from the cached statistics
     * and fetches sleep, the first link of the chain. The age sent in the sleep profile is fixed
     * at 18.
     */
    private void synchronousData() {
        stem.setText("0");
        hot.setText("0");
        cpvCircleStep.setProgress(0);
        cpvCircleHot.setProgress(0);
        synchronously.setVisibility(View.VISIBLE);
        blood_synch_tv.setVisibility(View.VISIBLE);
        sleep_synch_tv.setVisibility(View.VISIBLE);
        heart_synch_tv.setVisibility(View.VISIBLE);
        heartProgress.setVisibility(View.VISIBLE);
        spotProgress.setVisibility(View.VISIBLE);
        blood_info_Ly.setVisibility(View.GONE);
        heart_info_ly.setVisibility(View.GONE);
        sleep_info_ly.setVisibility(View.GONE);
        BonethingUserInfo userInfo = new BonethingUserInfo();
        userInfo.setUserId(String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
        UploadDatas.uploadUserData("YOUR_PROJECT_CODE",mDisposable,userInfo);
        userProfile.setAge(18);
        // The server's sleep timestamp comes back through showView. The sleep upload filter only
        // uses it if that answer has arrived before getSleepDetails responds.
        huaweSleepiUpload();
        List<SleepHistoryAlgStatisticData> sleepAlgStatisticDatas = LitePal.findAll(SleepHistoryAlgStatisticData.class);
        if (sleepAlgStatisticDatas!=null&&sleepAlgStatisticDatas.size()!=0){
            long time = sleepAlgStatisticDatas.get(sleepAlgStatisticDatas.size()-1).getWakeUpTime();
            long timestamp = DateUtil.getCurTimeLong();
            long count = DateUtil.timeChangeMin(timestamp,time);
            // If the last cached wake-up is 28800 or more behind now by DateUtil.timeChangeMin,
            // both sleep tables are cleared and the full window is fetched. Otherwise the fetch
            // starts at that wake-up, converted from milliseconds to seconds.
            if(count>=28800){
                LitePal.deleteAll(SleepHistoryAlgStatisticData.class);
                LitePal.deleteAll(SleepHistoryAlgSampleData.class);
                getSleepDetails(userProfile,syncSartTime,syncEndTime);
            }else{
                getSleepDetails(userProfile,(int)(time/1000),syncEndTime);
            }
        }
        else{
            getSleepDetails(userProfile,syncSartTime,syncEndTime);
        }
    }
    /**
     * 获取一周内数据
     */
    int syncSartTime=(int)((System.currentTimeMillis()-604800000L)/1000);
    /**
     * Both window ends are set once, when the fragment is constructed, so every later sync uses
     * that moment as "now". syncSartTime is seven days, 604800 seconds, before syncEndTime, and
     * both are in seconds.
     */
    int syncEndTime=(int)(System.currentTimeMillis()/1000);

    /**
     * Asks the server for the last upload time of type "2". The answer arrives as
     * UploadTimestampBean and sets serviceTimestamp, the sleep filter.
     */
    private void huaweSleepiUpload() {
        Map<String,String> map = new HashMap<>();
        map.put("type","2");
        presenter.getData(Url.HUAWEI_UPLOAD,map,UploadTimestampBean.class);
    }
    /**
     * Type "1" returns UploadSportTimestampBean and sets serviceSportTimestamp, which
     * getDetailMotionData uses.
     */
    private void huaweSportiUpload(){
        Map<String,String> map = new HashMap<>();
        map.put("type","1");
        presenter.getData(Url.HUAWEI_UPLOAD,map,UploadSportTimestampBean.class);
    }
    /**
     * Type "3" returns UploadHeartTimestampBean and sets serviceHartTimestamp, which
     * getHrDataHistory uses.
     */
    private void huaweHeartiUpload(){
        Map<String,String> map = new HashMap<>();
        map.put("type","3");
        presenter.getData(Url.HUAWEI_UPLOAD,map,UploadHeartTimestampBean.class);
    }
    /**
     * Type "4" returns UploadBoolTimestampBean and sets serviceBloodTimestamp, which
     * getSpo2DataHistory uses.
     */
    private void huaweBooliUpload(){
        Map<String,String> map = new HashMap<>();
        map.put("type","4");
        presenter.getData(Url.HUAWEI_UPLOAD,map,UploadBoolTimestampBean.class);
    }
    /**
     * Posts the given type to HUAWEI_SAVE. The BaseBean reply matches none of showView's checks,
     * so it changes no state here.
     */
    private void saveHwUpload(String type) {
        Map<String,String> map = new HashMap<>();
        map.put("type",type);
        presenter.getData(Url.HUAWEI_SAVE,map,BaseBean.class);
    }
    /**
     * 搜索
     */
    public void autoSearchDevice(){
        // Reads the stored connect state. A stored 2 returns at once, showing the label without
        // changing its text. Otherwise a scan needs location permission and Bluetooth on, and it
        // starts only when the stored state is nonzero.
        final int retCode = (int) SPUtils.get(getActivity(),HuaweiResearchConstant.connectStatus,0);
        if (retCode==2){
            connect_Pro.setVisibility(View.GONE);
            connect.setVisibility(View.VISIBLE);
            return;
        }
        Log.v("tangcy","开始搜索华为手环"+retCode);
        boolean permission = BluetoothUtil.checkAccessLocation(getActivity());
        if(permission){//获取定位权限
            boolean bluetooth = BluetoothUtil.checkBleDevice(getActivity());
            if(bluetooth){//蓝牙是否开启
                // With a stored state of 0 nothing happens here, so a never-connected band must be
                // linked elsewhere, for example from DeviceManagerActivity.
                if(retCode!=0){
                    EventBus.getDefault().post(new EventCenter.stopHomeTimerCanSearch());
                    showProgressBar();
                    scanDevice(HuaweiResearchConstant.deviceItemType);

                }
            }else{//请求打开蓝牙
                connect_Pro.setVisibility(View.GONE);
                connect.setText("未连接");
                connect.setVisibility(View.VISIBLE);
                // Asks the system to turn Bluetooth on. onActivityResult ignores code 100, so no
                // scan follows automatically when the user agrees.
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enabler,100);
            }
        }else{
            connect_Pro.setVisibility(View.GONE);
            connect.setText("未连接");
            connect.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Shows the top bar and the data scroll view and hides the sign-in button. Several paths call
     * it, and calling it again changes nothing.
     */
    private void showReasearchDataLy(){
        toply.setVisibility(View.VISIBLE);
        srcrollView.setVisibility(View.VISIBLE);
        huaweiIdAuthButton.setVisibility(View.GONE);
    }
    @Override
    public void loadData() {

    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void setListener() {
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the settled labels open device management. While the connecting text shows,
                // a tap does nothing.
                if(connect.getText().toString().equals("未连接")||connect.getText().toString().equals("已连接")){
                    Intent intent = new Intent(getActivity(), DeviceManagerActivity.class);
                    intent.putExtra("deviceName",device_name);
                    intent.putExtra("connecStr",connect.getText().toString());
                    startActivity(intent);
                }
            }
        });
        stepNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step and calorie details open only once message 11 or 14 has hidden the sync
                // banner, so they read a complete cache.
                if (synchronously.getVisibility()==View.GONE){
                    Intent intent = new Intent(getActivity(), StepDetailsActivity.class);
                    intent.putExtra("type","step");
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"请等待同步数据完成~",Toast.LENGTH_SHORT).show();
                }

            }
        });
        hotNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (synchronously.getVisibility()==View.GONE){
                    Intent intent = new Intent(getActivity(), StepDetailsActivity.class);
                    intent.putExtra("type","kcal");
                    getActivity().startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"请等待同步数据完成~",Toast.LENGTH_SHORT).show();
                }
            }
        });
        sleepLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each health tile opens its history only after its own sync label is gone, which
                // happens in the message that ends that part of the chain.
                if (sleep_synch_tv.getVisibility()==View.GONE){
                    Intent intent = new Intent(getActivity(), SleepListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"请等待数据同步完成~",Toast.LENGTH_SHORT).show();
                }
            }
        });
        heartLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (heart_synch_tv.getVisibility()==View.GONE){
                    Intent intent = new Intent(getActivity(), HeartListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"请等待数据同步完成~",Toast.LENGTH_SHORT).show();
                }
            }
        });
        bloodLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blood_synch_tv.getVisibility()==View.GONE){
                    Intent intent = new Intent(getActivity(), SpotListActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"请等待数据同步完成~",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void showProgressBar() {
        // Called by autoSearchDevice before a scan. Message 12 checks this bar's visibility to
        // learn whether any device matched.
        connect_Pro.setVisibility(View.VISIBLE);
        connect.setVisibility(View.GONE);
    }

    @Override
    public void finishedLoad() {

    }

    /**
     * 获取今日运动总量
     */
    public void getTodayTotalMotion(){
        // Reads today's totals from the band. It sends message 4 to show and cache them, then
        // uploads one DailyWorkout per entry of motion type 1, 2 or 3. A null result sends
        // nothing.
        SensorProManager.getInstance().getMotionProvider().getTodayTotalMotion(new SensorProCallback<TodayMotionDataArray>() {
            @Override
            public void onResponse(int errorCode, TodayMotionDataArray returnObject) {
                Log.v("tangcy","每日运动量errorCode:"+errorCode);

                if(returnObject!=null){
                    todayMotionDataList = returnObject.getDataTotalMotions();
                    // The message is sent before the loop below, but both only read
                    // todayMotionDataList, so the handler may run at any point without conflict.
                    handler.sendEmptyMessage(4);
                    List<DailyWorkout> workoutList = new ArrayList<>();
                    for (int i=0;i<todayMotionDataList.size();i++){
                        // Type 1 maps to WALKING, 2 to RUNNING and 3 to CLIMBING. Other types are
                        // left out of the upload. Each entry is stamped with the current time, not
                        // a time from the band.
                        if(todayMotionDataList.get(i).getMotion_type() == 1){
                            DailyWorkout dailyWorkout = new DailyWorkout();
                            dailyWorkout.setRecordtime(DateUtil.getCurTimeLong());
                            PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.WALKING)
                                    .setStep(new StepUnitValue(todayMotionDataList.get(i).getStep()))
                                    .setDistance(new LengthUnitValue<>(todayMotionDataList.get(i).getDistance(),LengthUnit.METER))
                                    .setCaloriesBurned(new KcalUnitValue((double) todayMotionDataList.get(i).getCalorie(),KcalUnit.KILOCALORIE))
                                    .setTimeFrame(DateUtil.getCurTimeLong());
                            PhysicalActivity physicalActivity = builder.build();
                            dailyWorkout.setPhysicalActivity(physicalActivity);
                            workoutList.add(dailyWorkout);
                        }else if(todayMotionDataList.get(i).getMotion_type() == 2){
                            DailyWorkout dailyWorkout = new DailyWorkout();
                            dailyWorkout.setRecordtime(DateUtil.getCurTimeLong());
                            PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.RUNNING)
                                    .setStep(new StepUnitValue(todayMotionDataList.get(i).getStep()))
                                    .setDistance(new LengthUnitValue<>(todayMotionDataList.get(i).getDistance(),LengthUnit.METER))
                                    .setCaloriesBurned(new KcalUnitValue((double) todayMotionDataList.get(i).getCalorie(),KcalUnit.KILOCALORIE))
                                    .setTimeFrame(DateUtil.getCurTimeLong());
                            PhysicalActivity physicalActivity = builder.build();
                            dailyWorkout.setPhysicalActivity(physicalActivity);
                            workoutList.add(dailyWorkout);
                        }else if(todayMotionDataList.get(i).getMotion_type() == 3){
                            DailyWorkout dailyWorkout = new DailyWorkout();
                            dailyWorkout.setRecordtime(DateUtil.getCurTimeLong());
                            PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.CLIMBING)
                                    .setStep(new StepUnitValue(todayMotionDataList.get(i).getStep()))
                                    .setDistance(new LengthUnitValue<>(todayMotionDataList.get(i).getDistance(),LengthUnit.METER))
                                    .setCaloriesBurned(new KcalUnitValue((double) todayMotionDataList.get(i).getCalorie(),KcalUnit.KILOCALORIE))
                                    .setTimeFrame(DateUtil.getCurTimeLong());
                            PhysicalActivity physicalActivity = builder.build();
                            dailyWorkout.setPhysicalActivity(physicalActivity);
                            workoutList.add(dailyWorkout);
                        }
                    }
                    UploadDatas.dailyWorkoutData("YOUR_PROJECT_CODE",mDisposable,workoutList);
                }
            }
        });
    }
    /**
     * 获取睡眠数据
     */
    UserProfile userProfile = new UserProfile();
    /**
     * Fetches sleep for the window given in seconds and sends message 5 or 8. It builds one
     * SleepEpisode per statistic from the samples inside that night, and uploads the episodes when
     * any remain after the server-time filter.
     */
    private void getSleepDetails(UserProfile userProfile, int start,int end){
        SensorProManager.getInstance().getHealthProvider().getSleepDetails(userProfile, start, end, new SensorProSleepDetailCallback<SleepAlgDetailData>() {
            @Override
            public void onProgress(int totalPkg, int donePkg) {
            }
            @Override
            public void onResponse(int errorCode, SleepAlgDetailData returnObject) {

                // An SDK error takes the same no-data path as an empty result, so the chain still
                // moves on to SpO2.
                if (errorCode!=0){
                    handler.sendEmptyMessage(8);
                    return;
                }
                sleepAlgStatisticDatas = returnObject.getSleepAlgStatisticDataArray();
                sleepAlgSampleDatas = returnObject.getSleepAlgSampleDataArray();
                // Both lists must be non-empty, because message 5 reads the last element of each.
                if(sleepAlgStatisticDatas!=null&&sleepAlgStatisticDatas.size()>0&&sleepAlgSampleDatas!=null&&sleepAlgSampleDatas.size()>0){
                    handler.sendEmptyMessage(5);
                    // leadTime is recomputed only when the server sent a sleep timestamp.
                    // Otherwise the value left by an earlier fetch stays in force for the filter
                    // below.
                    if(serviceTimestamp!=0){
                        long timestamp = DateUtil.getCurTimeLong();
                        leadTime = DateUtil.timeChangeMin(timestamp,serviceTimestamp);
                    }
                    List<SleepEpisode> sleepEpisodeList = new ArrayList<>();
                    for (int i = 0;i<sleepAlgStatisticDatas.size();i++){
                        SleepEpisode sleepEpisode = new SleepEpisode();
                        long startTime,endtime,countTime;
                        startTime = sleepAlgStatisticDatas.get(i).getFallAsleepTime();
                        endtime = sleepAlgStatisticDatas.get(i).getWakeUpTime();
                        // countTime, the whole night, comes from DateUtil.timeChangeMin between
                        // wake-up and fall-asleep. It is uploaded as minutes.
                        countTime = DateUtil.timeChangeMin(endtime,startTime);
                        long lightSleepTime = 0;
                        long sleepDrempTime = 0;
                        long deepSleepTime = 0;
                        long AwakeTime = 0;
                        long time = 0;
                        List<SleepSampleData> sleepSampleData = new ArrayList<>();
                        for (int j =0;j<sleepAlgSampleDatas.size();j++){
                            long samplings = sleepAlgSampleDatas.get(j).getStartTime();
                            long samplinge = sleepAlgSampleDatas.get(j).getEndTime();
                            // A sample belongs to this night when DateUtil.getTimeDate puts its
                            // start no earlier than the fall-asleep time and its end no later than
                            // the wake-up time.
                            if(DateUtil.getTimeDate(samplings)>=DateUtil.getTimeDate(startTime)&&DateUtil.getTimeDate(samplinge)<=DateUtil.getTimeDate(endtime)){
                                String status = sleepAlgSampleDatas.get(j).getStatus();
                                if (status.contains("1")) {
                                    // Each status character is one minute, and each count is the
                                    // string length minus the length with that digit removed.
                                    // Example: "11232" gives 2 light, 2 REM and 1 deep.
                                    lightSleepTime += status.length()-status.replaceAll("1","").length();
                                }
                                if (status.contains("2")) {
                                    sleepDrempTime += status.length()-status.replaceAll("2","").length();
                                }
                                if (status.contains("3")) {
                                    deepSleepTime += status.length()-status.replaceAll("3","").length();
                                }
                                if (status.contains("4")) {
                                    AwakeTime += status.length()-status.replaceAll("4","").length();

                                }
                                // One SleepSampleData is made per character. The first one is
                                // stamped at the sample start and each next one 60000 ms later, so
                                // "13" gives a light minute at the start and a deep minute one
                                // minute later.
                                for (int k=0;k<status.length();k++){
                                    char ch = status.charAt(k);
                                    if(k==0){
                                        time = samplings;
                                    }else{
                                        time+=1000*60;
                                    }
                                    if(String.valueOf(ch).equals("1")){
                                        SleepSampleData sleepSampleData1 = new SleepSampleData.Builder(DescriptiveSleepStatus.LIGHT_SLEEP)
                                                .setTimeFrame(time)
                                                .build();
                                        sleepSampleData.add(sleepSampleData1);
                                    }else if(String.valueOf(ch).equals("2")){
                                        SleepSampleData sleepSampleData1 = new SleepSampleData.Builder(DescriptiveSleepStatus.REM_SLEEP)
                                                .setTimeFrame(time)
                                                .build();
                                        sleepSampleData.add(sleepSampleData1);
                                    }else if(String.valueOf(ch).equals("3")){
                                        SleepSampleData sleepSampleData1 = new SleepSampleData.Builder(DescriptiveSleepStatus.DEEP_SLEEP)
                                                .setTimeFrame(time)
                                                .build();
                                        sleepSampleData.add(sleepSampleData1);
                                    }else if(String.valueOf(ch).equals("4")){
                                        SleepSampleData sleepSampleData1 = new SleepSampleData.Builder(DescriptiveSleepStatus.AWAKE)
                                                .setTimeFrame(time)
                                                .build();
                                        sleepSampleData.add(sleepSampleData1);
                                    }else if(String.valueOf(ch).equals("5")){
                                        SleepSampleData sleepSampleData1 = new SleepSampleData.Builder(DescriptiveSleepStatus.NAPS)
                                                .setTimeFrame(time)
                                                .build();
                                        sleepSampleData.add(sleepSampleData1);
                                    }
                                }
                            }

                        }
                        // Stage totals are the character counts above, uploaded in minutes, next
                        // to countTime and the band's score, bedtime and snore frequency.
                        SleepStatistics.Builder builder = new SleepStatistics.Builder(new TimeFrame(sleepAlgStatisticDatas.get(i).getFallAsleepTime()),new TimeFrame(sleepAlgStatisticDatas.get(i).getWakeUpTime()))
                                .setSleepScore(sleepAlgStatisticDatas.get(i).getSleepScore())
                                .setGoBedTime(new TimeFrame(sleepAlgStatisticDatas.get(i).getGoBedTime()))
                                .setSnoreFreq(sleepAlgStatisticDatas.get(i).getSnoreFreq())
                                .setAllSleepTime(new DurationUnitValue<>(countTime, DurationUnit.MINUTE))
                                .setDreamTime(new DurationUnitValue<>(sleepDrempTime, DurationUnit.MINUTE))
                                .setLightSleepTime(new DurationUnitValue<>(lightSleepTime, DurationUnit.MINUTE))
                                .setDeepSleepTime(new DurationUnitValue<>(deepSleepTime, DurationUnit.MINUTE))
                                .setAwakeTime(new DurationUnitValue<>(AwakeTime, DurationUnit.MINUTE));
                        SleepStatistics sleepStatistics = builder.build();
                        String wakeUpTime = DateUtil.getDateToString(sleepAlgStatisticDatas.get(i).getWakeUpTime(),"yyyy-MM-dd");
                        // The record time is the wake-up day turned back into a timestamp by
                        // DateUtil.getStringToDate2, so episodes are keyed by the day they end.
                        long timeLon = DateUtil.getStringToDate2(wakeUpTime);
                        sleepEpisode.setRecordtime(timeLon);
                        sleepEpisode.setSampleData(sleepSampleData);
                        // When leadTime is nonzero and at most 10080, only episodes for which
                        // DateUtil.compareDate(wake-up, serviceTimestamp) is true are uploaded.
                        // Otherwise every episode is uploaded.
                        if(leadTime!=0&&leadTime<=10080){
                            boolean co = DateUtil.compareDate(endtime,serviceTimestamp);
                            if (co){
                                sleepEpisode.setStatisticData(sleepStatistics);
                                sleepEpisodeList.add(sleepEpisode);
                            }
                        }else{
                            sleepEpisode.setStatisticData(sleepStatistics);
                            sleepEpisodeList.add(sleepEpisode);
                        }

                    }
                    if(sleepEpisodeList.size()>0){
                        UploadDatas.uploadSleepData(getActivity(), "YOUR_PROJECT_CODE", mDisposable, sleepEpisodeList);
                    }
                }else{
                    handler.sendEmptyMessage(8);
                }
            }
        });
    }
    /**
     * 获取历史心率数据文件
     */
    public void getHrDataHistory(int start,int end){
        // Fetches heart-rate history as a file transfer for the window in seconds. Progress
        // updates the heart tile's percentage, and the result sends message 6 or 10. The readings
        // are uploaded one per minute, filtered by the server time.
        SensorProManager.getInstance().getHealthProvider().getHrDataHistory(start, end, new SensorProTransFileCallback<List<HrData>>() {
            @Override
            public void onProgress(Progress progress) {
                int a = progress.getDoneTotalSize();
                int b = progress.getFileTotalSize();
                // The "##%" pattern turns the done/total ratio into a whole percent. Example: 512
                // of 2048 bytes shows "25%".
                DecimalFormat df = new DecimalFormat("##%");
                final String c = df.format((float)a/(float)b);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        heartProgress.setText(c);
                    }
                });
            }

            @Override
            public void onResponse(int errorCode, List<HrData> returnObject) {
                // harDatas is assigned before the checks, even on error. Message 6 reads it only
                // when this branch has found it non-empty.
                harDatas = returnObject;

                if(errorCode==0&&returnObject!=null&&returnObject.size()>0){
                    handler.sendEmptyMessage(6);
                    if(serviceHartTimestamp!=0){
                        long timestamp = DateUtil.getCurTimeLong();
                        leadTime = DateUtil.timeChangeMin(timestamp,serviceHartTimestamp);
                    }
                    List<ContinuousHeartRate> continuousHeartRateList = new ArrayList<>();
                    ContinuousHeartRate continuousHeartRate;
                    HrData hrData = new HrData();
                    Map<String,String> hashMap = new HashMap<>();
                    for (int i=0;i<returnObject.size();i++){
                        String TimeStr = DateUtil.getDateToString(returnObject.get(i).getDataStamp()*1000L,"yyyy-MM-dd HH:mm");
                        // This uses the same first-reading-per-minute rule as message 6, so the
                        // uploaded points match the cached rows. The reused HrData object only
                        // carries the value across.
                        if(!hashMap.containsKey(TimeStr)){//去重以分钟为单位
                            long timeLon = DateUtil.getStringToDate(TimeStr+":00");
                            hrData.setHrValue(returnObject.get(i).getHrValue());
                            continuousHeartRate = new ContinuousHeartRate(null,null,new HeartRate.Builder(new HeartRateUnitValue<>(hrData.getHrValue()))
                                    .setTimeFrame(timeLon)
                                    .build());
                            continuousHeartRate.setRecordtime(timeLon);
                            // When leadTime is in (0, 10080], only readings after
                            // serviceHartTimestamp are uploaded, with the seconds stamp multiplied
                            // by 1000 first. Otherwise all readings are uploaded.
                            if(leadTime!=0&&leadTime<=10080){
                                if(returnObject.get(i).getDataStamp()*1000L>serviceHartTimestamp){
                                    continuousHeartRateList.add(continuousHeartRate);
                                }
                            }else{
                                continuousHeartRateList.add(continuousHeartRate);
                            }
                            hashMap.put(TimeStr,TimeStr);
                        }
                    }
                    if(continuousHeartRateList.size()>0){
                        UploadDatas.uploaHrdData("YOUR_PROJECT_CODE",mDisposable,continuousHeartRateList);
                    }

                }else{
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }
    /**
     * 获取血氧数据文件
     */
    public void getSpo2DataHistory(int start,int end){
        // Fetches SpO2 history for the window in seconds. Progress updates the blood tile, and the
        // result sends message 7 or 9. Each record is then uploaded, and the recent-days summaries
        // are uploaded as well, both using the server-time filter.
        SensorProManager.getInstance().getHealthProvider().getSpo2DataHistory(start, end, new SensorProTransFileCallback<List<Spo2FilterAvgData>>() {
            @Override
            public void onProgress(Progress progress) {
                int a = progress.getDoneTotalSize();
                int b = progress.getFileTotalSize();
                DecimalFormat df = new DecimalFormat("##%");
                final String c = df.format((float)a/(float)b);
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        spotProgress.setText(c);
                    }
                });
            }

            @Override
            public void onResponse(int errorCode, List<Spo2FilterAvgData> returnObject) {
                // spoDatas is assigned only on success, because message 7 reads its size and last
                // element.
                if(errorCode==0&&returnObject!=null&&returnObject.size()>0){
                    spoDatas = returnObject;
                    handler.sendEmptyMessage(7);
                    if(serviceBloodTimestamp!=0){
                        long timestamp = DateUtil.getCurTimeLong();
                        leadTime = DateUtil.timeChangeMin(timestamp,serviceBloodTimestamp);
                    }
                    /**
                     * 血氧
                     */
                    List<ContinuousBloodOxygenSaturation> continuousBloodOxygenSaturationList = new ArrayList<>();
                    ContinuousBloodOxygenSaturation continuousBloodOxygenSaturation;
                    Spo2FilterAvgData filterAvgData = new Spo2FilterAvgData();
                    for (int i=0;i<returnObject.size();i++){
                        filterAvgData.setSpo2AVGViewData(returnObject.get(i).getSpo2AVGViewData());
                        filterAvgData.setSpo2DataLen(returnObject.get(i).getSpo2DataLen());
                        filterAvgData.setStartTimeStamp(returnObject.get(i).getStartTimeStamp());
                        // Uses the same round-then-divide-by-100 value as the tile. Example:
                        // 9612.4 becomes 96.12.
                        double num1 = Math.round(filterAvgData.getSpo2AVGViewData());
                        double num = num1/100;
                        continuousBloodOxygenSaturation = new ContinuousBloodOxygenSaturation(null,null,new OxygenSaturation.Builder(new OxygenSaturationUnitValue(num))
                                .setTimeFrame(filterAvgData.getStartTimeStamp())
                                .build());
                        continuousBloodOxygenSaturation.setRecordtime(filterAvgData.getStartTimeStamp());
                        // When leadTime is in (0, 10080], only records starting after
                        // serviceBloodTimestamp, in milliseconds, are uploaded.
                        if(leadTime!=0&&leadTime<=10080){
                            if(returnObject.get(i).getStartTimeStamp()>serviceBloodTimestamp){
                                continuousBloodOxygenSaturationList.add(continuousBloodOxygenSaturation);
                            }
                        }else{
                            continuousBloodOxygenSaturationList.add(continuousBloodOxygenSaturation);
                        }

                    }
                    if(continuousBloodOxygenSaturationList.size()>0){
                        UploadDatas.uploaSpoData("YOUR_PROJECT_CODE",mDisposable,continuousBloodOxygenSaturationList);
                    }

                    /**
                     * 血氧天数据集合
                     */
                    List<DailyBloodOxygenSaturation> dailyBloodOxygenSaturationList = new ArrayList<>();
                    // One summary is built per day string from DateUtil.recentlyDays, matched
                    // against each record's "yyyy年MM月dd日" day. The same server-time filter
                    // applies, and days with no values are skipped.
                    List<String> weekDays = DateUtil.recentlyDays();
                    for (int i =0;i<weekDays.size();i++){
                        double count = 0;
                        List<Double> bloodValues = new ArrayList<>();
                        for (int j = 0;j<returnObject.size();j++){
                            String timeStr = weekDays.get(i);
                            String timeStr2 = DateUtil.getDateToString(returnObject.get(j).getStartTimeStamp(),"yyyy年MM月dd日");
                            if(timeStr.equals(timeStr2)){
                                double num1 = Math.round(returnObject.get(j).getSpo2AVGViewData());
                                double num = num1/100;
                                if(leadTime!=0&&leadTime<=10080){
                                    if(returnObject.get(j).getStartTimeStamp()>serviceBloodTimestamp){
                                        bloodValues.add(num);
                                        count+=num;
                                    }
                                }else{
                                    bloodValues.add(num);
                                    count+=num;
                                }
                            }
                        }
                        if(bloodValues.size()>0){
                            // Sorting gives the max and min at the two ends. Example: 97.0, 95.5
                            // and 98.0 sort to 95.5, 97.0, 98.0, so max is 98.0, min is 95.5 and
                            // the average 290.5/3 formats as "96.83".
                            Collections.sort(bloodValues);
                            double max=bloodValues.get(bloodValues.size()-1);
                            double min=bloodValues.get(0);
                            DecimalFormat df = new DecimalFormat("#.00");//保留2位小数
                            String avg = df.format(count/bloodValues.size());
                            DailyBloodOxygenSaturation saturation = new DailyBloodOxygenSaturation(new UnitValue(max),new UnitValue(min),new UnitValue(avg));
                            saturation.setRecordtime(DateUtil.getStringToDate4(weekDays.get(i)));
                            dailyBloodOxygenSaturationList.add(saturation);
                        }
                    }
                    if(dailyBloodOxygenSaturationList.size()>0){
                        UploadDatas.uploaSpoDayData("YOUR_PROJECT_CODE",mDisposable,dailyBloodOxygenSaturationList);
                    }

                }else{
                    handler.sendEmptyMessage(9);
                }
            }
        });
    }

    /**
     * Requests the server's SpO2 timestamp, then picks the fetch window from the cache. An empty
     * cache fetches the full week. A last record 28800 or more behind clears the cache and fetches
     * the full week. An older day fetches from the last record, and the same day skips straight to
     * message 9.
     */
    private void getSpo2DataHistoryInfo() {
        huaweBooliUpload();
        List<SpoH2HistoryFilterAvgData> spoH2HistoryFilterAvgDataList = LitePal.findAll(SpoH2HistoryFilterAvgData.class);
        if(spoH2HistoryFilterAvgDataList!=null&&spoH2HistoryFilterAvgDataList.size()>0) {
            long timestamp = spoH2HistoryFilterAvgDataList.get(spoH2HistoryFilterAvgDataList.size()-1).getStartTimeStamp();
            long time = DateUtil.getCurTimeLong();
            long count = DateUtil.timeChangeMin(time,timestamp);
            if(count>=28800){
                LitePal.deleteAll(SpoH2HistoryFilterAvgData.class);
                LitePal.deleteAll(BoolDateStrs.class);
                getSpo2DataHistory(syncSartTime,syncEndTime);
            }else{
                SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr1 = sdf.format(timestamp);
                String dateStr2 = sdf.format(DateUtil.getCurTimeLong());
                SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd");
                try{
                    Date date1 = sdf2.parse(dateStr1);
                    Date date2 = sdf2.parse(dateStr2);
                    // The day gap comes from DateUtil.getDay on the two dates cut to yyyy-MM-dd.
                    // If parsing throws, the exception is only printed, and neither a fetch nor
                    // message 9 follows.
                    int number = DateUtil.getDay(date2,date1);
                    if (number>=1){
                        getSpo2DataHistory((int)(timestamp/1000L),syncEndTime);
                    }else{
                        handler.sendEmptyMessage(9);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }else{
            getSpo2DataHistory(syncSartTime,syncEndTime);
        }
    }

    /**
     * Requests the server's sport timestamp and picks the detailed-motion window. Stored sample
     * timestamps are in seconds, so they are multiplied by 1000 for the age check and used
     * directly as the fetch start.
     */
    private void getDetailMotionInfo() {
        huaweSportiUpload();
        List<SampleHistoryPoint> sampleHistoryPointList = LitePal.findAll(SampleHistoryPoint.class);
        if(sampleHistoryPointList!=null&&sampleHistoryPointList.size()>0){
            long timestamp = sampleHistoryPointList.get(sampleHistoryPointList.size()-1).getTimeStamp();
            long time = DateUtil.getCurTimeLong();
            long count = DateUtil.timeChangeMin(time,timestamp*1000L);
            if(count>=28800){
                LitePal.deleteAll(SampleHistoryPoint.class);
                getDetailMotionData(syncSartTime,syncEndTime);
            }else{
                // The fetch starts at the last cached sample's own timestamp rather than after it.
                getDetailMotionData((int)timestamp,syncEndTime);
            }

        }else{
            getDetailMotionData(syncSartTime,syncEndTime);
        }
    }

    /**
     * Requests the server's heart-rate timestamp. If the last cached reading is from an earlier
     * day, the full week is fetched again, since message 6 rewrites the whole cache. The same day
     * sends message 10, and no cache fetches the full week.
     */
    private void getHrDataHistoryInfo() {
        huaweHeartiUpload();
        List<HrHistoryData> hrHistoryData = LitePal.findAll(HrHistoryData.class);
        if (hrHistoryData!=null&&hrHistoryData.size()>0){
            long timestamp = hrHistoryData.get(hrHistoryData.size()-1).getDataStamp();
            SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr1 = sdf.format(timestamp);
            String dateStr2 = sdf.format(DateUtil.getCurTimeLong());
            SimpleDateFormat sdf2= new SimpleDateFormat("yyyy-MM-dd");
            try{
                Date date1 = sdf2.parse(dateStr1);
                Date date2 = sdf2.parse(dateStr2);
                int number = DateUtil.getDay(date2,date1);
                if (number>=1){
                    getHrDataHistory(syncSartTime,syncEndTime);
                }else{
                    handler.sendEmptyMessage(10);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            getHrDataHistory(syncSartTime,syncEndTime);
        }
    }

    /**
     * 获取详细运动数据文件
     */
    public void getDetailMotionData(int start,int end){
        // Fetches detailed motion for the window in seconds. Samples go to message 11, or message
        // 14 when there are none. One DailyWorkoutDetail is built per status point and filled from
        // samples with the same timestamp. A nonzero error or a null result sends no message, so
        // the sync banner stays visible.
        SensorProManager.getInstance().getMotionProvider().getDetailMotionData(start, end, new SensorProCallback<FitnessDetailData>() {
            @Override
            public void onResponse(int errorCode, FitnessDetailData returnObject) {
                if(errorCode==0&&returnObject!=null){
                    // samplePoints must be assigned before message 11, which caches it, and the
                    // status points are used only for the upload below.
                    samplePoints = returnObject.getSampleList();
                    List<StatusPoint> statusPoints = returnObject.getStatusList();
                    if(samplePoints.size()>0){
                        handler.sendEmptyMessage(11);
                        if(serviceSportTimestamp!=0){
                            long timestamp = DateUtil.getCurTimeLong();
                            leadTime = DateUtil.timeChangeMin(timestamp,serviceSportTimestamp);
                        }
                        List<DailyWorkoutDetail> dailyWorkoutDetailList = new ArrayList<>();
                        for (int i = 0;i<statusPoints.size();i++){
                            // When leadTime is in (0, 10080], only status points after
                            // serviceSportTimestamp count, with seconds multiplied by 1000. The
                            // branches below match the unfiltered ones after the else.
                            if(leadTime!=0&&leadTime<=10080){
                                if(statusPoints.get(i).getTimeStamp()*1000L >serviceSportTimestamp){
                                    // Status type 1 is WALKING, 2 is RUNNING and 3 is CLIMBING,
                                    // and anything else is UNKNOWN. Every field starts at zero, so
                                    // a field with no matching sample is uploaded as zero.
                                    if(statusPoints.get(i).getType() == 1){
                                        DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                        dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                        PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.WALKING);
                                        builder.setStep(new StepUnitValue(0));
                                        builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                        builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                        builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                        builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                        // Samples must share the status point's exact timestamp.
                                        // Type 1 sets steps, 2 calories, 3 distance, 5 climb
                                        // height, and 6 or 7 heart rate, and a later sample of the
                                        // same type overwrites an earlier one.
                                        for (int j = 0;j<samplePoints.size();j++){
                                            if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                                if(samplePoints.get(j).getType() == 1){
                                                    builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                                }else if(samplePoints.get(j).getType() == 2){
                                                    builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                                }else if(samplePoints.get(j).getType() == 3){
                                                    builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 5){
                                                    builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                                }
                                            }
                                        }
                                        PhysicalActivity physicalActivity = builder.build();
                                        dailyWorkout.setPhysicalActivity(physicalActivity);
                                        dailyWorkoutDetailList.add(dailyWorkout);
                                    }else if(statusPoints.get(i).getType() == 2){
                                        DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                        dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                        PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.RUNNING);
                                        builder.setStep(new StepUnitValue(0));
                                        builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                        builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                        builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                        builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                        for (int j = 0;j<samplePoints.size();j++){
                                            if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                                if(samplePoints.get(j).getType() == 1){
                                                    builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                                }else if(samplePoints.get(j).getType() == 2){
                                                    builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                                }else if(samplePoints.get(j).getType() == 3){
                                                    builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 5){
                                                    builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                                }
                                            }
                                        }
                                        PhysicalActivity physicalActivity = builder.build();
                                        dailyWorkout.setPhysicalActivity(physicalActivity);
                                        dailyWorkoutDetailList.add(dailyWorkout);
                                    } else if(statusPoints.get(i).getType() == 3){
                                        DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                        dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                        PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.CLIMBING);
                                        builder.setStep(new StepUnitValue(0));
                                        builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                        builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                        builder.setDistance(new LengthUnitValue<>(0,LengthUnit.METER));
                                        builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                        for (int j = 0;j<samplePoints.size();j++){
                                            if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                                if(samplePoints.get(j).getType() == 1){
                                                    builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                                }else if(samplePoints.get(j).getType() == 2){
                                                    builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                                }else if(samplePoints.get(j).getType() == 3){
                                                    builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 5){
                                                    builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                                }
                                            }
                                        }
                                        PhysicalActivity physicalActivity = builder.build();
                                        dailyWorkout.setPhysicalActivity(physicalActivity);
                                        dailyWorkoutDetailList.add(dailyWorkout);
                                    } else {
                                        DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                        dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                        PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.UNKNOWN);
                                        builder.setStep(new StepUnitValue(0));
                                        builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                        builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                        builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                        builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                        for (int j = 0;j<samplePoints.size();j++){
                                            if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                                if(samplePoints.get(j).getType() == 1){
                                                    builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                                }else if(samplePoints.get(j).getType() == 2){
                                                    builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                                }else if(samplePoints.get(j).getType() == 3){
                                                    builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 5){
                                                    builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                                }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                                }
                                            }
                                        }
                                        PhysicalActivity physicalActivity = builder.build();
                                        dailyWorkout.setPhysicalActivity(physicalActivity);
                                        dailyWorkoutDetailList.add(dailyWorkout);
                                    }
                                }
                            }else{
                                // Unfiltered path, taken when leadTime is 0 or above 10080. It
                                // builds the same workout for every status point.
                                if(statusPoints.get(i).getType() == 1){
                                    DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                    dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                    PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.WALKING);
                                    builder.setStep(new StepUnitValue(0));
                                    builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                    builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                    builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                    for (int j = 0;j<samplePoints.size();j++){
                                        if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                            if(samplePoints.get(j).getType() == 1){
                                                builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                            }else if(samplePoints.get(j).getType() == 2){
                                                builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                            }else if(samplePoints.get(j).getType() == 3){
                                                builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 5){
                                                builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                            }
                                        }
                                    }
                                    PhysicalActivity physicalActivity = builder.build();
                                    dailyWorkout.setPhysicalActivity(physicalActivity);
                                    dailyWorkoutDetailList.add(dailyWorkout);
                                }else if(statusPoints.get(i).getType() == 2){
                                    DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                    dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                    PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.RUNNING);
                                    builder.setStep(new StepUnitValue(0));
                                    builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                    builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                    builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                    for (int j = 0;j<samplePoints.size();j++){
                                        if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                            if(samplePoints.get(j).getType() == 1){
                                                builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                            }else if(samplePoints.get(j).getType() == 2){
                                                builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                            }else if(samplePoints.get(j).getType() == 3){
                                                builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 5){
                                                builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                            }
                                        }
                                    }
                                    PhysicalActivity physicalActivity = builder.build();
                                    dailyWorkout.setPhysicalActivity(physicalActivity);
                                    dailyWorkoutDetailList.add(dailyWorkout);
                                } else if(statusPoints.get(i).getType() == 3){
                                    DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                    dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                    PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.CLIMBING);
                                    builder.setStep(new StepUnitValue(0));
                                    builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                    builder.setDistance(new LengthUnitValue<>(0,LengthUnit.METER));
                                    builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                    for (int j = 0;j<samplePoints.size();j++){
                                        if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                            if(samplePoints.get(j).getType() == 1){
                                                builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                            }else if(samplePoints.get(j).getType() == 2){
                                                builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                            }else if(samplePoints.get(j).getType() == 3){
                                                builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 5){
                                                builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                            }
                                        }
                                    }
                                    PhysicalActivity physicalActivity = builder.build();
                                    dailyWorkout.setPhysicalActivity(physicalActivity);
                                    dailyWorkoutDetailList.add(dailyWorkout);
                                } else {
                                    DailyWorkoutDetail dailyWorkout = new DailyWorkoutDetail();
                                    dailyWorkout.setRecordtime(statusPoints.get(i).getTimeStamp()*1000L);
                                    PhysicalActivity.Builder builder = new PhysicalActivity.Builder(ActivityType.UNKNOWN);
                                    builder.setStep(new StepUnitValue(0));
                                    builder.setCaloriesBurned(new KcalUnitValue(0.0, KcalUnit.CALORIE));
                                    builder.setHeartRate(new HeartRateUnitValue<Integer>(0));
                                    builder.setDistance(new LengthUnitValue<>(0, LengthUnit.METER));
                                    builder.setClimbHeight(new LengthUnitValue<>(0,LengthUnit.METER));
                                    for (int j = 0;j<samplePoints.size();j++){
                                        if(samplePoints.get(j).getTimeStamp()==statusPoints.get(i).getTimeStamp()){
                                            if(samplePoints.get(j).getType() == 1){
                                                builder.setStep(new StepUnitValue(samplePoints.get(j).getValue()));
                                            }else if(samplePoints.get(j).getType() == 2){
                                                builder.setCaloriesBurned(new KcalUnitValue((double) samplePoints.get(j).getValue(), KcalUnit.CALORIE));
                                            }else if(samplePoints.get(j).getType() == 3){
                                                builder.setDistance(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 5){
                                                builder.setClimbHeight(new LengthUnitValue<>(samplePoints.get(j).getValue(),LengthUnit.METER));
                                            }else if(samplePoints.get(j).getType() == 6||samplePoints.get(j).getType() == 7){
                                                builder.setHeartRate(new HeartRateUnitValue<Integer>(samplePoints.get(j).getValue()));
                                            }
                                        }
                                    }
                                    PhysicalActivity physicalActivity = builder.build();
                                    dailyWorkout.setPhysicalActivity(physicalActivity);
                                    dailyWorkoutDetailList.add(dailyWorkout);
                                }
                            }

                        }
                        // Uploads only when at least one status point passed the filter.
                        if(dailyWorkoutDetailList.size()>0){
                            UploadDatas.dailyWorkoutDetailData("YOUR_PROJECT_CODE",mDisposable,dailyWorkoutDetailList);
                        }
                    }else{
                        handler.sendEmptyMessage(14);
                    }
                }
            }
        });
    }
    @Override
    public void onDestroy() {
        // Stops event delivery, cancels pending research-SDK subscriptions and ends state polling.
        // A nonzero stored state is rewritten to 3 so that the next launch starts polling and
        // scanning again, and autoSearchDevice no longer takes its early return.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mDisposable.dispose();
        handler.removeCallbacks(runnable);
        if((int)SPUtils.get(getActivity(),HuaweiResearchConstant.connectStatus,0)!=0){
            SPUtils.put(getActivity(),HuaweiResearchConstant.connectStatus,3);
        }
        if (dialogUitl!=null&&dialogUitl.isShowing())
            dialogUitl.cancel();
        // Trims the sleep cache by one night per destroy once it holds more than 10 statistic
        // rows. It removes the statistic rows matching the first row's wake-up time and the sample
        // rows for the first sample's day.
        List<SleepHistoryAlgStatisticData> sleepHistoryAlgStatisticDataList = LitePal.findAll(SleepHistoryAlgStatisticData.class);
        if(sleepHistoryAlgStatisticDataList.size()>10){
            LitePal.deleteAll(SleepHistoryAlgStatisticData.class,"wakeUpTime = ?",String.valueOf(sleepHistoryAlgStatisticDataList.get(0).getWakeUpTime()));
            List<SleepHistoryAlgSampleData> sleepHistoryAlgSampleDataList = LitePal.findAll(SleepHistoryAlgSampleData.class);
            LitePal.deleteAll(SleepHistoryAlgSampleData.class,"endTimeStr = ?",sleepHistoryAlgSampleDataList.get(0).getEndTimeStr());
        }

    }

    @Override
    public <T> void showView(T viewEntity) {
        // Stores the server's last upload time by reply class: sleep, sport, heart rate or blood.
        // Each fetch callback reads its own value to compute leadTime and filter uploads. Any
        // other reply is ignored.
        if(viewEntity instanceof UploadTimestampBean){
            UploadTimestampBean bean = (UploadTimestampBean) viewEntity;
                serviceTimestamp = bean.getResult_data().getTime();
        }else if(viewEntity instanceof UploadSportTimestampBean){
            UploadSportTimestampBean bean = (UploadSportTimestampBean) viewEntity;
            serviceSportTimestamp = bean.getResult_data().getTime();
        }else if(viewEntity instanceof UploadHeartTimestampBean){
            UploadHeartTimestampBean bean = (UploadHeartTimestampBean) viewEntity;
            serviceHartTimestamp = bean.getResult_data().getTime();
        }else if(viewEntity instanceof UploadBoolTimestampBean){
            UploadBoolTimestampBean bean = (UploadBoolTimestampBean) viewEntity;
            serviceBloodTimestamp = bean.getResult_data().getTime();
        }
    }
}
