/*
 * Guides the user through matching the bound Bluetooth devices to the positions a workout or
 * measurement needs, and then hands off to TrainActivity. setViewID reads the intent extras and
 * registers the GATT broadcast receiver. loadData shows the H5 page and asks the presenter for
 * details, and showView uses the result to build one tab per needed device, then asks both bound
 * devices for their firmware version. The receiver's version replies set the near and far update
 * flags. The connect, confirm and join-in buttons light each device in turn, offer a firmware
 * update when a flag says so, and post ALL_IS_OK to the handler, which starts training and
 * finishes this screen. needDevices, newBlueDeviceConfigList and currentStatus are public static,
 * so other classes can read them.
 */
package com.renvoto.patient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.renvoto.patient.bean.DetailActionInfo;
import com.renvoto.patient.bean.DeviceConfig;
import com.renvoto.patient.bean.DevicesBean;
import com.renvoto.patient.bean.MeasureBean;
import com.renvoto.patient.bluetooth.BlueToothService;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.bluetooth.BluetoothWrapper;
import com.renvoto.patient.bluetooth.DfuService;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.fragment.NewTrainFragment;
import com.renvoto.patient.fragment.TabContentFragment;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.DownloadUtil;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;
import com.renvoto.patient.view.CustomViewPager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

/**
 * Also acts as the presenter's view: the presenter delivers loaded data to showView and failures
 * to showError.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View  {
    public static final String TAG="MainActivity";
    private Button connectDeviceBtn;
    private BaseTitleBar titleBar;
    private CustomViewPager mContentVp;
    private XTabLayout tabLayout;
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private WebView webView;
    private ProgressBar progressBar;
    private List<View> tablayoutItemList;
    private LinearLayout bottomLinear;
    private Button changePositionBtn;
    private Button surePositionBtn;
    /**
     * Maps a tab index to the config of the bound device serving that position. It is created in
     * initView and rebuilt by searchDeviceFromDatabase.
     */
    public static Map<Integer, DeviceConfig> newBlueDeviceConfigList;
    private Button resarchBtn;
    private Button bottomMsgTvBtn;
    private Button removeBinding;
    private Button joininBtn;
    private TextView relocation;
    /**
     * UI states for refreshUI. In this class only DEFAULTS and JOIN_IN are ever passed.
     */
    private static final int RESEARCH=0;
    private static final int DEFAULTS=1;
    private static final int CONFIRM=2;
    private static final int UNBINDING=3;
    private static final int BINDINGED=4;
    private static final int JOIN_IN=5;
    /**
     * Index of the selected page, kept by the page listener. btn_one_sure and confirmDevice read
     * it to decide which device to use and what comes next.
     */
    private int currentIndex;
    private Button sureNewPositionBtn;
    /**
     * Its messages and delayed runnables are cleared on disconnect broadcasts and in onDestroy.
     */
    private final MyHandler handler=new MyHandler(this);
    public static final int GOTO_CONNECTING_DEVICE_REQUEST_CODE = 11;
    private LoadDataContract.Presenter presenter;
    /**
     * Holds the most recent presenter result. showView sets it, and also sets detailActionInfo
     * below.
     */
    public static MeasureBean measureBean;
    public static DetailActionInfo detailActionInfo;
    private Button oneSureBtn;
    /**
     * Devices the current action needs, in tab order: tab i, tabFragments[i] and
     * newBlueDeviceConfigList key i all describe needDevices[i].
     */
    public static List<DevicesBean> needDevices;
    /**
     * ALL_IS_OK serves both as a handler message code, which starts training, and as a value of
     * currentStatus.
     */
    public static final int  ALL_IS_OK=130;
    public static final int  DEVICE_LOST=131;
    public static final int  HAVE_DEVICES=140;
    public static final int  NOT_ENOUGH_DEVICE=141;
    /**
     * searchDeviceFromDatabase sets it to ALL_IS_OK once both saved devices are found in the
     * service's connection map.
     */
    public static int currentStatus;
    /**
     * Target of the light-on/off, reconnect and firmware-update commands. Button handlers and
     * broadcasts (disconnect, services discovered, version report) overwrite it, so it names
     * whichever device was touched last.
     */
    private String currentDeviceAddress;
    private LinearLayout updateLinear;
    /**
     * level and side hold the integer extras as text, with "-1" when the extra is missing.
     * measureId is null when its extra is missing.
     */
    private String level;
    private String side;
    private String measureId;
    /**
     * While true, dispatchTouchEvent swallows every touch so the screen can't be used during a
     * firmware transfer.
     */
    private boolean isUpdating;
    private TextView mTextPercentage;
    private TextView mTextUploading;
    private ProgressBar mProgressBar;
    private boolean isNeedUpdate;
    @Override
    public int setViewID() {
        // getIntExtra falls back to -1, so a missing extra becomes the string "-1", which loadData
        // tests for.
        side=String.valueOf(getIntent().getIntExtra(NewTrainFragment.SIDE,-1));
        level=String.valueOf(getIntent().getIntExtra(NewTrainFragment.LEVEL,-1));
        measureId=getIntent().getStringExtra(NewTrainFragment.MEASURE_ID);
        LogUtil.logi(TAG+"level "+level+" side = "+side+" workOutID "+ NewTrainFragment.workOutID
        +"measureid = "+measureId);
        IntentFilter filter= Util.getIntentFilter();
        // Registered here and unregistered in onDestroy. It has to be in place before
        // checkDeviceVersion asks for versions, since the replies arrive as DEVICE_UPDATE
        // broadcasts.
        registerReceiver(mGattUpdateReceiver, filter);
        return R.layout.activity_main;
    }
    /**
     * The short address goes with the "far" update flag and the long address with the "near" flag.
     * Both are reloaded from SharedPreUtil in loadData and checkDeviceVersion.
     */
    String shortDeviceAddress;
    String longDeviceAddress;

    /**
     * Must run after initContent: setupWithViewPager builds the tabs from the adapter's pages.
     * Each tab then gets a custom view showing its 1-based number and location, so two devices
     * give tabs "1" and "2". The views are collected in tablayoutItemList in tab order.
     */
    private void initTab() {
        LogUtil.logi(TAG + TAG + "              initTab");
        tabLayout.setupWithViewPager(mContentVp);
        for (int i = 0; i < needDevices.size(); i++) {
            XTabLayout.Tab tab = tabLayout.getTabAt(i);
            // When getTabAt returns null, no view is added, and tablayoutItemList positions would
            // no longer line up with tab positions.
            if (tab != null) {
                View view = LayoutInflater.from(this).inflate(R.layout.tablayout_item_textview, null);
                tab.setCustomView(view);
                ((TextView) view.findViewById(R.id.tv_top_item)).setText("" + (i + 1));
                ((TextView) view.findViewById(R.id.tv_bottom_item)).setText(tabIndicators.get(i));
                view.findViewById(R.id.tv_top_item).setBackground(ContextCompat.getDrawable(this, R.drawable.device_number_bg_nomal));
                tablayoutItemList.add(view);
            }
        }
        // Starts on the first device with the DEFAULTS state, whose only visible action is the
        // one-tap confirm button.
        mContentVp.setCurrentItem(0);
        refreshUI(DEFAULTS);
    }

    /**
     * Builds parallel lists from needDevices: the location text as tab title, and a
     * TabContentFragment that gets the device photo URL under "PIC_URL". The lists are replaced on
     * every call, so a new showView result replaces the old tabs.
     */
    private void initContent() {
        LogUtil.logi(TAG + TAG + "            initContent");
        tabIndicators = new ArrayList<>();
        tabFragments = new ArrayList<>();
        tablayoutItemList = new ArrayList<>();
        for (int i = 0; i < needDevices.size(); i++) {
            tabIndicators.add(needDevices.get(i).getLocal());
            TabContentFragment contentFragment = new TabContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("PIC_URL", needDevices.get(i).getPhoto_url());
            contentFragment.setArguments(bundle);
            tabFragments.add(contentFragment);
            DeviceConfig deviceConfig = new DeviceConfig();
            deviceConfig.setLocalId(needDevices.get(i).getId());
        }
        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mContentVp.setAdapter(contentAdapter);
        // The listener keeps currentIndex in step whether the page changes by swipe or by
        // setCurrentItem.
        mContentVp.addOnPageChangeListener(listener);
    }

    @Override
    public void initView() {
        connectDeviceBtn = rootView.findViewById(R.id.connect_device_btn);
        mTextPercentage = rootView.findViewById(R.id.textviewProgress);
        mTextUploading = findViewById(R.id.textviewUploading);
        mProgressBar = rootView.findViewById(R.id.progressbar_file);
        webView = rootView.findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // LOAD_NO_CACHE makes the H5 guide load from the network every time instead of from the
        // WebView cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        progressBar = rootView.findViewById(R.id.progressBar);
        updateLinear=rootView.findViewById(R.id.update_linear);
        oneSureBtn=rootView.findViewById(R.id.btn_one_sure);
        // searchDeviceFromDatabase calls clear() on this map, so it must not run before initView
        // has created it.
        newBlueDeviceConfigList = new HashMap<>();
        presenter = new LoadDataPresenter(this);
        // Mixed-content mode exists only from API 21, so it is set only on those versions.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so the page is not shown over a
                // failing TLS connection.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // For action type 4 the connect button stays hidden, both when the page fails to
                // load and when it finishes.
                if(NewTrainFragment.type==4){
                    connectDeviceBtn.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {//设置WebChromeClient辅助WebView处理Javascript的对话框, 网站图标, 标题, 加载进度等
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it and sets its progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    if(NewTrainFragment.type==4){
                        connectDeviceBtn.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        // The pager and tab layout are looked up here but only filled after the presenter's data
        // arrives in showView.
        mContentVp = rootView.findViewById(R.id.vp_content);
        tabLayout = (XTabLayout)rootView.findViewById(R.id.tl_tab);
        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        titleBar.setTitleName(getString(R.string.connect_device_title_name));
        titleBar.setLeftImageIsShow(true);
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        bottomLinear = (LinearLayout) rootView.findViewById(R.id.bottom_linear);
        changePositionBtn = (Button) rootView.findViewById(R.id.btn_change_position);
        surePositionBtn = (Button) rootView.findViewById(R.id.btn_sure_position);
        resarchBtn = (Button) rootView.findViewById(R.id.btn_research);
        sureNewPositionBtn = (Button) rootView.findViewById(R.id.btn_sure_new_position);
        bottomMsgTvBtn = (Button) rootView.findViewById(R.id.tv_action_msg);
        removeBinding = (Button) rootView.findViewById(R.id.btn_remove_binding);
        joininBtn = (Button) rootView.findViewById(R.id.btn_joinin);
        relocation=rootView.findViewById(R.id.relocation);
        ViewCompat.setElevation(tabLayout, 5);
        ViewCompat.setElevation(titleBar, 10);
    }

    @Override
    public void setListener() {
        // Every button routes to onClick, which switches on the view id.
        connectDeviceBtn.setOnClickListener(this);
        relocation.setOnClickListener(this);
        changePositionBtn.setOnClickListener(this);
        surePositionBtn.setOnClickListener(this);
        resarchBtn.setOnClickListener(this);
        sureNewPositionBtn.setOnClickListener(this);
        bottomMsgTvBtn.setOnClickListener(this);
        removeBinding.setOnClickListener(this);
        joininBtn.setOnClickListener(this);
        oneSureBtn.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    @Override
    public void loadData() {
         shortDeviceAddress = SharedPreUtil.getInstance().getShortAddress();
         longDeviceAddress = SharedPreUtil.getInstance().getLongAddress();
        connectDeviceBtn.setVisibility(View.GONE);
        if(!level.equals("-1")) {
            webView.loadUrl(Url.GET_TYPE4_H5+level+"?type=1&side="+side);
        }else{
            if(measureId!=null){
                webView.loadUrl(Url.GET_TYPE4_H5+measureId+"?type=2&side="+side);
            }else{
                rootView.findViewById(R.id.web_linear).setVisibility(View.GONE);
            }
        }
        loadDetail();
    }
    private void checkDeviceVersion() {
        // Returns early when the activity is finishing, when either device address is unsaved, or
        // when BluetoothUtil reports no connection. Otherwise it asks both devices for their
        // versions and shows a progress indicator.
        if (isFinishing()) {
            return;
        }
        shortDeviceAddress = SharedPreUtil.getInstance().getShortAddress();
        longDeviceAddress = SharedPreUtil.getInstance().getLongAddress();
        if (shortDeviceAddress == null || longDeviceAddress == null) {//没有绑定设备
            return;
        }
        if(!BluetoothUtil.checkDeviceConnected()){
            return;
        }
        BluetoothServiceSingleton.getInstance().blueToothService.getDeviceVersion(shortDeviceAddress);
        BluetoothServiceSingleton.getInstance().blueToothService.getDeviceVersion(longDeviceAddress);
        // The DEVICE_UPDATE branch of the receiver closes this indicator in its finally block.
        showProgress(this);
    }

    /**
     * 根据action和workout_id获取对应的电子警号
     */
    private void loadDetail() {
        // Type 2 posts workout_id, level_id and side and expects a DetailActionInfo. Type 3 gets
        // the measure by measure_id and side and expects a MeasureBean. Any other type sends no
        // request, so showView never runs and no tabs are built.
        if(NewTrainFragment.type==2) {
            Map<String, String> params = new HashMap<>();
            params.put("workout_id", String.valueOf(NewTrainFragment.workOutID));
            params.put("level_id", level);
            params.put("side",side);
            presenter.postData(Url.HOME_DETAIL_ACTION, params, DetailActionInfo.class);
        }else if(NewTrainFragment.type==3){
            Map<String, String> params = new HashMap<>();
            params.put("measure_id",getIntent().getStringExtra(NewTrainFragment.MEASURE_ID));
            params.put("side",side);
            presenter.getData(Url.HOME_MEASURE_URL, params, MeasureBean.class);
        }
    }

    private void confirmDevice() {
        // The current device's light is switched off first, so it goes dark whether the flow moves
        // on or stops for an update.
        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task(currentDeviceAddress,
                BlueToothService.byteslightOff);
        // A flag of 0 means no version has been reported yet, and it does not trigger the update
        // dialog. Only an explicit NEED_TO_UPDATE for the matching address does.
        if(currentDeviceAddress.equals(longDeviceAddress)&&nearNeedUpdate==NEED_TO_UPDATE){
            new AlertDialog.Builder(this).setTitle("提示").setMessage
                    ("设备需要升级").setPositiveButton("确认", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                updateDevice(currentDeviceAddress);
                }).create().show();
        }else if(currentDeviceAddress.equals(shortDeviceAddress)&&farNeedUpdate==NEED_TO_UPDATE){
            new AlertDialog.Builder(this).setTitle("提示").setMessage
                    ("设备需要升级").setPositiveButton("确认", (dialogInterface, i) -> {
                dialogInterface.dismiss();
                updateDevice(currentDeviceAddress);
                }).create().show();
        }else{
            // With no update pending, on the first tab a single-device action goes straight to
            // JOIN_IN. Otherwise the pager moves to tab 1 and the short-address device is lit.
            // Confirming on tab 1 shows JOIN_IN, and higher indexes do nothing.
            if(currentIndex==0){
                if(needDevices.size()==1){
                    refreshUI(JOIN_IN);
                }else{
                    mContentVp.setCurrentItem(1);
                    BluetoothServiceSingleton.getInstance().blueToothService.
                            putTheCharacteristic32Task(shortDeviceAddress,
                                    BlueToothService.byteslightOn);
                }
            }else if(currentIndex==1){
                refreshUI(JOIN_IN);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_device_btn:
                String address = SharedPreUtil.getInstance().getLongAddress();
                String shortAddress = SharedPreUtil.getInstance().getShortAddress();
                // Either address missing means binding is incomplete. NewDeviceActivity is opened
                // for binding, and its result comes back to onActivityResult under
                // GOTO_CONNECTING_DEVICE_REQUEST_CODE.
                if (TextUtils.isEmpty(address) || TextUtils.isEmpty(shortAddress)) {//没有绑定到蓝牙，去绑定蓝牙
                    Intent intent = new Intent(this, NewDeviceActivity.class);
                    intent.putExtra("REQUEST_CODE", GOTO_CONNECTING_DEVICE_REQUEST_CODE);
                    intent.putExtra("action", "MainActivity");
                    startActivityForResult(intent, GOTO_CONNECTING_DEVICE_REQUEST_CODE);
                } else {//已经绑定了
                    if(BluetoothUtil.checkDeviceConnected()){
                        // Already connected, so any running scan is stopped before the devices are
                        // lit.
                        BluetoothWrapper.getInstance(this).scanDevice(false);
                        /**
                         * 如果两个电子警号都不需要升级，直接跳转到训练页面
                         */
                        if(nearNeedUpdate==NO_NEED_TO_UPDATE&&farNeedUpdate==NO_NEED_TO_UPDATE){
                            Message message=new Message();
                            message.what=ALL_IS_OK;
                            handler.sendMessage(message);
                            return;
                        }
                        /**
                         * 开始点位电子警号，先点亮第一个需要的设备
                         */
                        BluetoothServiceSingleton.getInstance().blueToothService.recreateTimer();
                        rootView.findViewById(R.id.web_linear).setVisibility(View.GONE);
                        // Constant.longSet decides by device id whether the first needed position
                        // uses the long-address or the short-address device.
                        if(Constant.longSet.contains(needDevices.get(0).getId())){
                            currentDeviceAddress=longDeviceAddress;
                        }else{
                            currentDeviceAddress=shortDeviceAddress;
                        }
                        BluetoothServiceSingleton.getInstance().blueToothService.
                                putTheCharacteristic32Task(currentDeviceAddress,
                                        BlueToothService.byteslightOn);
                    } else {//扫描设备-->连接-->点亮
                        // Not connected: the scan is started and its progress dialog closed after
                        // 5000 ms. Connection results arrive later as GATT broadcasts.
                        BluetoothWrapper.getInstance(this).scanDevice(true);
                        showProgressDialog(this, "设备搜索中...");
                        handler.postDelayed(() -> {//设置扫描时间
                            LogUtil.logi(TAG+"  结束搜索过程");
                            disProgressDialog();
                        }, 5000L);
                   }
                }
                break;
            case R.id.btn_joinin:
                // Same hand-off as the all-up-to-date shortcut: ALL_IS_OK makes the handler open
                // TrainActivity.
                Message message=new Message();
                message.what=ALL_IS_OK;
                handler.sendMessage(message);
                break;
            case R.id.btn_one_sure:
                // Maps the device needed on the selected tab to its address before confirmDevice
                // acts on it.
                if(Constant.longSet.contains(needDevices.get(currentIndex).getId())){
                    currentDeviceAddress=longDeviceAddress;
                }else{
                    currentDeviceAddress=shortDeviceAddress;
                }
                confirmDevice();
                break;
            case R.id.btn_sure_position:
                // Unlike btn_one_sure, this uses whatever currentDeviceAddress already holds.
                confirmDevice();
                break;
            case R.id.empty_view:
                // Retry after a failed load: shows the loading bar and repeats the detail request.
                showProgressBar();
                loadDetail();
                break;
            case R.id.left_image:
                finishActivity();
                break;
            default:
                break;
        }
    }
    /**
     * Both helpers restyle tab id through tablayoutItemList, so id has to be a valid index into
     * that list.
     */
    private void setTitleBgBindingON(int id) {
        tablayoutItemList.get(id).findViewById(R.id.tv_top_item).
                setBackground(ContextCompat.getDrawable(this, R.drawable.device_number_bg));
        ((TextView) tablayoutItemList.get(id).findViewById(R.id.tv_bottom_item)).
                setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_s));
    }
    private void setTitleBgBindingOff(int id) {
        tablayoutItemList.get(id).findViewById(R.id.tv_top_item).
                setBackground(ContextCompat.getDrawable(this, R.drawable.device_number_bg_nomal));
        ((TextView) tablayoutItemList.get(id).findViewById(R.id.tv_bottom_item)).
                setTextColor(ContextCompat.getColor(this, R.color.main_bottom_text_n));
    }
    /**
     * Hides every bottom control first, then shows only the ones for the requested state. For
     * example, DEFAULTS shows just oneSureBtn, while the message button stays INVISIBLE and keeps
     * its layout space. bottomLinear is hidden and no state here shows it again.
     */
    private void refreshUI(int uistatus) {
        LogUtil.logi(TAG+TAG+"   refreshUI   "+uistatus);
        bottomLinear.setVisibility(View.GONE);
        resarchBtn.setVisibility(View.GONE);
        sureNewPositionBtn.setVisibility(View.GONE);
        bottomMsgTvBtn.setVisibility(View.GONE);
        removeBinding.setVisibility(View.GONE);
        relocation.setVisibility(View.GONE);
        joininBtn.setVisibility(View.GONE);
        oneSureBtn.setVisibility(View.GONE);
        switch (uistatus) {
            case RESEARCH:
                resarchBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setText("未找到合适的设备");
                bottomMsgTvBtn.setTextColor(ContextCompat.getColor(this, R.color.home_task_item));
                break;
            case DEFAULTS:
                oneSureBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setVisibility(View.INVISIBLE);
                bottomMsgTvBtn.setText("忽略此设备");
                bottomMsgTvBtn.setTextColor(ContextCompat.getColor(this, R.color.bottom_msg));
                break;
            case CONFIRM:
                sureNewPositionBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setText("取消");
                bottomMsgTvBtn.setTextColor(ContextCompat.getColor(this, R.color.bottom_msg));
                break;
            case UNBINDING:
                removeBinding.setVisibility(View.VISIBLE);
                break;
            case BINDINGED:
                bottomMsgTvBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setText("已经绑定");
                bottomMsgTvBtn.setTextColor(ContextCompat.getColor(this, R.color.home_task_item));
                break;
            case JOIN_IN:
                joininBtn.setVisibility(View.VISIBLE);
                bottomMsgTvBtn.setVisibility(View.INVISIBLE);
                bottomMsgTvBtn.setText("重新匹配");
                bottomMsgTvBtn.setTextColor(ContextCompat.getColor(this, R.color.bottom_msg));
                break;
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logi(TAG + TAG + "                onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logi(TAG + TAG + "                onResume 停止搜索蓝牙设备");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Switches off the lit device when the screen goes to the background, provided a device
        // has been chosen.
        if(currentDeviceAddress!=null) {
            BluetoothServiceSingleton.getInstance().blueToothService
                    .putTheCharacteristic32Task(currentDeviceAddress, BlueToothService.byteslightOff);
        }
        LogUtil.logd(TAG+"onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.logw(TAG + TAG + "             onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a GATT connection still being set up, so it does not complete after this screen
        // is gone.
        if (BlueToothService.isConnecting) {
            BluetoothServiceSingleton.getInstance().blueToothService.currentConnectingCatt.close();
            BlueToothService.isConnecting = false;
        }
        // Matches the registration in setViewID and the listener registration in updateDevice.
        // Removing handler messages afterwards drops any pending scan timeout, ALL_IS_OK hand-off
        // or DFU result dialog.
        unregisterReceiver(mGattUpdateReceiver);
        DfuServiceListenerHelper.unregisterProgressListener(MainActivity.this, dfuProgressListener);
        canleProgress();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Serves the lists that initContent builds in parallel, so getCount, getItem and getPageTitle
     * use the same indexes.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentIndex in sync with the visible page.
            currentIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * The near and far flags start at 0, meaning no version report yet. near goes with the long
     * address and far with the short address.
     */
    private static final int NEED_TO_UPDATE=1;
    private static final int NO_NEED_TO_UPDATE=2;
    private int nearNeedUpdate;
    private int farNeedUpdate;
    /**
     * Set when a device disconnects, so the next services-discovered broadcast is treated as a
     * reconnect. It is cleared there.
     */
    private volatile boolean isReConnecting;
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles broadcasts by action string. A null action is ignored.
            final String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action){
                case "ACTION_GATT_CONNECTED"://蓝牙连接成功
                    break;
                case "ACTION_GATT_DISCONNECTED":
                    // Pending handler work is dropped, including any queued ALL_IS_OK. The lost
                    // address is remembered so the later reconnect flow targets it.
                    handler.removeCallbacksAndMessages(null);
                    isReConnecting=true;
                    String	disconnectedAddress=intent.getStringExtra("DEVICE_ADDRESS");
                    LogUtil.logi(TAG+"ACTION_GATT_DISCONNECTED "+disconnectedAddress);
                    MainActivity.this.currentDeviceAddress=disconnectedAddress;
                    break;
                case "ACTION_DISCONNECTED_IN_CONNECTING":
                    // A drop while still connecting is retried at once for the same address.
                    handler.removeCallbacksAndMessages(null);
                    MainActivity.this.currentDeviceAddress=intent.getStringExtra("DEVICE_ADDRESS");
                    BluetoothServiceSingleton.getInstance().blueToothService.connect
                            (MainActivity.this.currentDeviceAddress);
                    LogUtil.logw(TAG+"异常断开 重新连接");
                    break;
                case "ACTION_GATT_SERVICES_DISCOVERED"://蓝牙服务发现
                    // Once services are found, the progress UI is closed and the device is lit so
                    // the user can see which one is active. A reconnect also shows a short toast.
                    String deviceAddress=intent.getStringExtra("DEVICE_ADDRESS");
                    currentDeviceAddress=deviceAddress;
                    if(isReConnecting){
                        canleProgress();
                        Toast.makeText(context, "重连成功", Toast.LENGTH_SHORT).show();
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task(deviceAddress,
                                BlueToothService.byteslightOn);
                        isReConnecting=false;
                        canleProgress();
                    }else {
                        canleProgress();
                        BluetoothServiceSingleton.getInstance().blueToothService.putTheCharacteristic32Task(deviceAddress,
                                BlueToothService.byteslightOn);
                    }
                    break;
                case "ACTION_DATA_AVAILABLE":
                    break;
                case "ACTION_BATTERY_LEVEL":
                    break;
                case "CHARACTERISTIC_STATUS_INFO"://蓝牙发送状态通知
                    // Forwards the service's status code to the handler. Only ALL_IS_OK (130) does
                    // anything there, and the -1 default is ignored.
                    int messageWhat=intent.getIntExtra("MESSAGE_INFO",-1);
                    handler.sendEmptyMessage(messageWhat);
                    break;
                case "DEVICE_UPDATE":
                    currentDeviceAddress=intent.getStringExtra("DEVICE_ADDRESS");
                    // Only the part after the last dot of each version is compared as an integer.
                    // Device "1.0.7" against latest "1.0.9" gives 7 < 9, so that device is flagged
                    // NEED_TO_UPDATE. A null or non-numeric version throws, the exception is
                    // logged, and the flags stay unchanged.
                    try {
                        String cv = intent.getStringExtra("DEVICE_VERSION");
                        String currentVersionNum = cv.substring(cv.lastIndexOf(".") + 1);
                        String latestVersionNum = Constant.DEVICE_LATEST_VERSION.substring(Constant.DEVICE_LATEST_VERSION.lastIndexOf(".") + 1);
                        LogUtil.logi(TAG + currentDeviceAddress + "    ---     " + cv);
                        if (Integer.parseInt(currentVersionNum) >= Integer.parseInt(latestVersionNum)) {//版本为最新版本
                            LogUtil.logi(TAG + currentDeviceAddress + "    版本为最新     " + cv);
                            if (currentDeviceAddress.equals(shortDeviceAddress)) {
                                farNeedUpdate = NO_NEED_TO_UPDATE;
                            } else if (currentDeviceAddress.equals(longDeviceAddress)) {
                                nearNeedUpdate = NO_NEED_TO_UPDATE;
                            }
                        } else {//版本为需要升级
                            LogUtil.logi(TAG + currentDeviceAddress + "    版本为需要升级   " + cv + "    latest   " + Constant.DEVICE_LATEST_VERSION);
                            if (currentDeviceAddress.equals(shortDeviceAddress)) {
                                farNeedUpdate = NEED_TO_UPDATE;
                            } else if (currentDeviceAddress.equals(longDeviceAddress)) {
                                nearNeedUpdate = NEED_TO_UPDATE;
                            }
                            // In the needs-update branch the connect button is shown only once
                            // both devices have reported.
                            if (nearNeedUpdate != 0 && farNeedUpdate != 0) {
                                canleProgress();
                                connectDeviceBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        // 当前地址指向第一个需要的设备
                        if (Constant.longSet.contains(needDevices.get(0).getId())) {//当前界面的设备是近距离设备
                           currentDeviceAddress = longDeviceAddress;
                        } else {//当前界面的设备是远距离设备
                           currentDeviceAddress = shortDeviceAddress;
                        }
                    }catch (Exception e){
                    LogUtil.log("解析版本号出现异常无法比对非数字的版本号   "+e.toString());
                    }finally {
                        // Runs for every report, parsed or not: it closes the progress shown by
                        // checkDeviceVersion and puts the bottom bar back to DEFAULTS.
                        canleProgress();
                        refreshUI(DEFAULTS);
                    }
                    break;
                //低电量
                case "LEVEL_STATUS":
                    break;
            }
        }
    };

    /**
     * Holds the activity weakly, so a queued message does not keep a finished activity in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<MainActivity> mainActivityWeakReference;

        public MyHandler(MainActivity mainActivity) {
            mainActivityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity mainActivity = mainActivityWeakReference.get();
            // ALL_IS_OK opens TrainActivity with request code 2 and finishes this activity.
            if(msg.what==ALL_IS_OK){//所有的设备都连接了
                Intent intent=new Intent(mainActivity,TrainActivity.class);
                LogUtil.logi(TAG+" 设备都连接了直接跳转 ");
                mainActivity.showProgressDialog(mainActivity,"设备连接完成");
                mainActivity.startActivityForResult(intent,2);
                mainActivity.finish();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logi(TAG+"校验设备"+requestCode+"--"+resultCode);
        if(requestCode==2){
            if(resultCode==404){
                loadDetail();
            }
        }else if(requestCode==GOTO_CONNECTING_DEVICE_REQUEST_CODE){
            checkDeviceVersion();
            searchDeviceFromDatabase();
        }
    }
    /**根据已保存并已连接的设备生成设备配置列表**/
    public static void searchDeviceFromDatabase() {
        String shortAddress = SharedPreUtil.getInstance().getShortAddress();
        String shortName = SharedPreUtil.getInstance().getShortDeviceName();
        String longAddress = SharedPreUtil.getInstance().getLongAddress();
        String longName = SharedPreUtil.getInstance().getLongDeviceName();
        if (shortAddress != null && longAddress != null &&
                BlueToothService.connectionDevices.containsKey(shortAddress)
                && BlueToothService.connectionDevices.containsKey(longAddress)) {//绑定了设备，并且已经连接上
            newBlueDeviceConfigList.clear();
            for(int i=0;i<needDevices.size();i++){
                if(Constant.longSet.contains(needDevices.get(i).getId())){
                    DeviceConfig longDeviceConfig = new DeviceConfig();
                    longDeviceConfig.setDeviceAddress(longAddress);
                    longDeviceConfig.setDeviceName(longName);
                    longDeviceConfig.setDaily(false);
                    longDeviceConfig.setIsignored(false);
                    longDeviceConfig.setIsbindingd(true);
                    longDeviceConfig.setLocalId(needDevices.get(i).getId());
                    newBlueDeviceConfigList.put(i,longDeviceConfig);
                }else if(Constant.shortSet.contains(needDevices.get(i).getId())){
                    DeviceConfig shortDeviceConfig = new DeviceConfig();
                    shortDeviceConfig.setDeviceAddress(shortAddress);
                    shortDeviceConfig.setDeviceName(shortName);
                    shortDeviceConfig.setDaily(false);
                    shortDeviceConfig.setIsignored(false);
                    shortDeviceConfig.setIsbindingd(true);
                    shortDeviceConfig.setLocalId(needDevices.get(i).getId());
                    newBlueDeviceConfigList.put(i,shortDeviceConfig);
                }
            }
            // Set only when both bound devices are connected. Otherwise neither the map nor the
            // status changes.
            currentStatus = ALL_IS_OK;
        }
    }
    @Override
    public void showError(int code, String msg) {
        // When the base class's flag is set, the error is only toasted. Otherwise code 53 or the
        // FAILED code shows the timeout view, an invalid-login message returns to LoginActivity,
        // and anything else is shown as an error message.
        if (flag) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else {
            if (code == 53 || code == ResultEnums.FAILED.getCode()) {//网络出现异常
                showTimeOut();
            } else {
                if (msg.equals("登录无效")) {//用户过期
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                } else {
                    showErrorMsg(msg);
                }
            }
        }
    }

    @Override
    public void finishedLoad() {

    }
    private void onTransferCompleted(String message) {
        if (isFinishing()) {
            return;
        }
        // The dialog can't be cancelled, so the user must confirm. Confirming clears isUpdating,
        // hides the upgrade views and reconnects to currentDeviceAddress.
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setCancelable(false)
                .setNegativeButton("确认", (dialog, which) -> {
                    isUpdating = false;
                    mTextUploading.setVisibility(View.INVISIBLE);
                    updateLinear.setVisibility(View.INVISIBLE);
                    dialog.dismiss();
                    BluetoothServiceSingleton.getInstance().blueToothService.connect(currentDeviceAddress);
                    showProgressDialog(this,getString(R.string.device_connnecting));
                }).show();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch events are consumed. Key events, such as back, still reach onKeyDown.
        if (isUpdating) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
    private void updateDevice(String deviceAddress) {
                // If the firmware package is already in DOWNLOAD_PATH, the DFU starts. Otherwise
                // it is downloaded, and onDownloadSuccess calls this method again, which then
                // finds the file.
                String path = Constant.DOWNLOAD_PATH + Constant.DEVICE_UPDATE_FILE_NAME;//设备升级文件路径
                File file = new File(path);
                if (file.exists()) {//升级文件已经存在
                LogUtil.logi("升级文件已存在");
                mTextUploading.setVisibility(View.VISIBLE);
                mTextPercentage.setText(getString(R.string.dfu_status_connecting));
                // Locks touch input and shows the upgrade panel before the transfer begins. The
                // 1000 ms delay below separates this setup from the DFU start.
                isUpdating=true;
                updateLinear.setVisibility(View.VISIBLE);
                DfuServiceListenerHelper.registerProgressListener(MainActivity.this, dfuProgressListener);
                showDfuProgressBar();
                LogUtil.logi(TAG+"升级设备地址   currentDeviceAddress   " + currentDeviceAddress);
                handler.postDelayed(() -> {
                    LogUtil.logi("   kaishishengji   ");
                    LogUtil.logi(TAG+"升级文件名称==   " + Constant.DEVICE_UPDATE_FILE_NAME);
                    BluetoothServiceSingleton.getInstance().blueToothService.isDisConnecting = true;
                    // The DFU runs against the given address without keeping the bond, not as a
                    // foreground service and without forcing DFU mode. Buttonless DFU without a
                    // bond is allowed.
                    final DfuServiceInitiator starter = new DfuServiceInitiator(deviceAddress)
                            .setDeviceName("nSmart")
                            .setKeepBond(false)
                            .setForeground(false)
                            .setForceDfu(false)
                            .setPacketsReceiptNotificationsEnabled(false)
                            .setPacketsReceiptNotificationsValue(12)
                            .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
                    // The package is passed both as a file URI and as its path.
                    starter.setZip(Uri.fromFile(file), path);
                    starter.start(this, DfuService.class);
                }, 1000);
            } else {
                LogUtil.logi("升级文件不存在");
                // With no download URL, a toast says no update file is available.
                if (Constant.UPDATE_DEVICE_FILE_URL != null) {
                    DownloadUtil.get().download(Constant.UPDATE_DEVICE_FILE_URL,"naton_video", downloadListener);
                    Toast.makeText(this, "下载升级文件中...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "没有可升级文件，无法升级", Toast.LENGTH_SHORT).show();
                }
            }
        }
        /**
         * Clears any earlier percentage and shows the upload status before the listener's first
         * callback.
         */
        private void showDfuProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextPercentage.setVisibility(View.VISIBLE);
        mTextPercentage.setText(null);
        mTextUploading.setText(R.string.dfu_status_uploading);
        mTextUploading.setVisibility(View.VISIBLE);
    }
    /**
     * Maps each DFU stage to the progress views. Stages without a percentage set the bar to
     * indeterminate, and only onProgressChanged gives a real value.
     */
    DfuProgressListener dfuProgressListener = new DfuProgressListener() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_connecting);
        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_starting);
        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_switching_to_dfu);
        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent,
                                      final float speed, final float avgSpeed,
                                      final int currentPart, final int partsTotal) {
            mProgressBar.setIndeterminate(false);
            mProgressBar.setProgress(percent);
            mTextPercentage.setText(getString(R.string.dfu_uploading_percentage, percent));
            // With a multi-part package, the part is shown as well, for example part 1 of 2.
            if (partsTotal > 1)
                mTextUploading.setText(getString(R.string.dfu_status_uploading_part, currentPart, partsTotal));
            else
                mTextUploading.setText(R.string.dfu_status_uploading);
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_validating);
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText(R.string.dfu_status_disconnecting);
        }

        @Override
        public void onDeviceDisconnected(final String deviceAddress) {
            mProgressBar.setIndeterminate(true);
            mTextPercentage.setText("已断开");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
                // Marks the updated device's flag as up to date so the next confirm of that device
                // skips the update dialog. After 5000 ms the result dialog appears, and its
                // confirm reconnects.
                if(deviceAddress.equals(longDeviceAddress)){
                    nearNeedUpdate=NO_NEED_TO_UPDATE;
                }else if(deviceAddress.equals(shortDeviceAddress)){
                    farNeedUpdate=NO_NEED_TO_UPDATE;
                }
                mTextPercentage.setText(R.string.dfu_status_completed);
                isNeedUpdate=false;
                handler.postDelayed(() -> onTransferCompleted("升级成功"), 5000);
        }

        @Override
        public void onDfuAborted(final String deviceAddress) {
        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            // Each error clears isUpdating and shows the failure dialog 2000 ms later; the user can
            // start the update again from the confirm button.
            isUpdating = false;
            LogUtil.log(TAG + "dfuProgressListener onError     " + message + "   code    " + error + " errorType  " + errorType);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    onTransferCompleted("升级失败");
                }
            }, 2000);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {

        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {

        }
    };
    private final DownloadUtil.OnDownloadListener downloadListener = new DownloadUtil.OnDownloadListener() {

        @Override
        public void onDownloadSuccess() {
            // Posted through the handler, which was created with the activity on the main thread,
            // so the dialog and toasts are shown on the UI thread.
            handler.post(() ->
                    new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("升级文件下载成功，开始升级")
                            .setPositiveButton("确认", (dialog, which) -> {
                                dialog.dismiss();
                                // Calls updateDevice again with the current address. The file now
                                // exists, so the transfer starts.
                                updateDevice(currentDeviceAddress);
                            }).create().show());
        }

        @Override
        public void onDownloading(int progress) {
        }

        @Override
        public void onDownloadFailed() {
            handler.post(() -> Toast.makeText(MainActivity.this, "升级文件下载失败", Toast.LENGTH_SHORT).show());
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishActivity() {
            finish();
    }

    @Override
    public <T> void showView(T data) {
        // A MeasureBean supplies the device list directly and replaces detailActionInfo with an
        // empty instance. A DetailActionInfo is used as it arrives.
        emptyView.setVisibility(View.GONE);
        if(data instanceof MeasureBean){
            measureBean=(MeasureBean)data;
            needDevices=measureBean.getResult_data().getDevices();
            detailActionInfo=new DetailActionInfo();
        }else if(data instanceof DetailActionInfo){
            detailActionInfo=(DetailActionInfo)data;
            // With two or more devices, the list is rebuilt from the first two ordered by
            // ascending id: ids [7, 3] become [3, 7], and [7, 3, 5] also becomes [3, 7].
            if (detailActionInfo.getResult_data().getDevices().size()>1){
                DevicesBean first=detailActionInfo.getResult_data().getDevices().get(0);
                DevicesBean second=detailActionInfo.getResult_data().getDevices().get(1);
                if(first.getId()>second.getId()){
                    detailActionInfo.getResult_data().getDevices().clear();
                    detailActionInfo.getResult_data().getDevices().add(second);
                    detailActionInfo.getResult_data().getDevices().add(first);
                }
            }
            needDevices=detailActionInfo.getResult_data().getDevices();
        }
        // Builds the tabs for the new list, asks both devices for their versions, then shows the
        // connect button.
        initUITab();
        checkDeviceVersion();
        connectDeviceBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: initContent creates the lists and adapter, initTab attaches tabs to the
     * filled adapter, and searchDeviceFromDatabase needs needDevices and the map.
     */
    private void initUITab() {
        LogUtil.logi(TAG + TAG + "            初始化布局");
        initContent();
        initTab();
        searchDeviceFromDatabase();
    }

    /**
     * Joins the needed device ids with commas: [3, 7] gives "3,7", one device gives "3", and an
     * empty list gives "". The trailing comma is cut by the substring.
     */
    private String makeSql() {
        int size = needDevices.size();
        String sql = "";
        if (size > 0) {
            if (needDevices.size() == 1) {
                return needDevices.get(0).getId() + "";
            } else {
                for (int i = 0; i < needDevices.size(); i++) {
                    sql = sql + needDevices.get(i).getId() + ",";
                }
                sql = sql.substring(0, sql.length() - 1);
            }
        }
        return sql;
    }
}
