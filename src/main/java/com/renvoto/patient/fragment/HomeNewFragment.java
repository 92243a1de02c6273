/*
 * Drives a home screen that shows the patient's coach and training plan in a banner and a paged
 * list of recovery reminders, plus the connection and battery status of the long-strap and
 * short-strap Bluetooth devices. Both data requests go through a LoadDataPresenter, and every
 * response comes back to showView, which tells them apart by bean type and then stops the refresh
 * indicators. The reminder requests share currPage and the applysll list that the adapter
 * displays, so refresh paths reset both together. setListener must run after initView, because it
 * attaches listeners to the views initView looks up. setListener also creates the presenter, so
 * the request methods cannot run before it.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.NewDeviceActivity;
import com.renvoto.patient.PublicWebViewActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.RecoveryTipAllActivity;
import com.renvoto.patient.adapter.HomeNewAdapter;
import com.renvoto.patient.adapter.HomeTrainBannerAdapter;
import com.renvoto.patient.bean.HomeNewTrainBean;
import com.renvoto.patient.bean.RecoveryTipBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.bluetooth.BluetoothUtil;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.SharedPreUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeNewFragment extends BaseFragment implements LoadDataContract.View {

    private static final String ARG_PARAM1 = "param1";
    private String mParam1;

    /**
     * The factory stores param1 in the fragment arguments, and onCreate reads it back from there,
     * so the value survives when the framework recreates the fragment.
     */
    public static HomeNewFragment newInstance(String param1) {
        HomeNewFragment fragment = new HomeNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to a HomeActivity; any other host
        // throws a ClassCastException here.
        activity = (HomeActivity) context;
    }


    private LoadDataContract.Presenter presenter;
    private HomeActivity activity;

    private HomeNewAdapter adapter;
    /**
     * This list is the same instance the adapter shows. showView appends each page to it, and the
     * refresh paths clear it.
     */
    private List<RecoveryTipBean.ResultDataBean.ApplysBean> applysll;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Pages are 1-based. onLoadMore increments currPage before each request, and showError steps
     * it back when a load-more fails.
     */
    private int pageSize = 20;
    private int currPage = 1;

    private TextView tipTv, short_status_tv, long_status_tv, banner_title, introduceTv, moreTiptv;
    private RelativeLayout bannerLy, noTranDataLy, noListDataLy, moreTipLy, more_ly, noDoctorLy;
    private ImageView doctor_header;
    private TextView scanCodeTv;
    private RelativeLayout deviceLy;
    private TextView doctor_name;

    //判断电量不足时
    public static int BatterLow = 40;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment registers here and unregisters in onDestroy, so refresHome receives events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // The list is created here, before initView hands it to the adapter, so the fragment and
        // the adapter share one list.
        applysll = new ArrayList<>();

    }

    @Override
    public int setViewID() {
        return R.layout.fragment_home_new;
    }

    @Override
    public void initView() {
        deviceLy = rootView.findViewById(R.id.deviceLy);
        short_status_tv = rootView.findViewById(R.id.short_status_tv);
        long_status_tv = rootView.findViewById(R.id.long_status_tv);

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);

        bannerLy = rootView.findViewById(R.id.bannerLy);
        banner_title = rootView.findViewById(R.id.banner_title);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        // With nested scrolling disabled, the RecyclerView does not dispatch nested scroll events
        // to its parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomeNewAdapter(activity, applysll);
        recyclerView.setAdapter(adapter);
        banner = rootView.findViewById(R.id.banner);


        noTranDataLy = rootView.findViewById(R.id.noTranDataLy);
        noDoctorLy = rootView.findViewById(R.id.noDoctorLy);
        noListDataLy = rootView.findViewById(R.id.noListDataLy);
        introduceTv = rootView.findViewById(R.id.introduceTv);
        moreTiptv = rootView.findViewById(R.id.moreTiptv);
        more_ly = rootView.findViewById(R.id.more_ly);
        tipTv = rootView.findViewById(R.id.tipTv);
        moreTipLy = rootView.findViewById(R.id.moreTipLy);
        scanCodeTv = rootView.findViewById(R.id.scanCodeTv);
        doctor_header = rootView.findViewById(R.id.doctor_header);
        doctor_name = rootView.findViewById(R.id.doctor_name);

    }

    @Override
    public void setListener() {
        // The presenter exists only from this point on, so getHomeTaskList and getHomeTipList need
        // setListener to have run first.
        presenter = new LoadDataPresenter(this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is advanced before the request. If the request fails, showError
                // rolls it back so the same page can be retried.
                ++currPage;
                getHomeTipList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared and the page reset to 1 before re-requesting, so the fresh
                // first page is not appended after stale items.
                applysll.clear();
                adapter.notifyDataSetChanged();
                currPage = 1;
                getHomeTaskList();
                getHomeTipList();
            }
        });


        deviceLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device screen opens only when Bluetooth is on, location services are enabled
                // and location permission is granted. Otherwise checkOptions asks for the first
                // missing one.
                if (BluetoothUtil.checkBleDevice(activity) && BluetoothUtil.isLocationEnabled(activity)
                        && BluetoothUtil.checkAccessLocation(activity)) {
                    // If the shared Bluetooth service is gone, a toast asks for a restart and the
                    // host activity is finished instead of opening the device screen.
                    if (BluetoothServiceSingleton.getInstance().blueToothService == null) {
                        Toast.makeText(activity, "重新启动蓝牙服务", Toast.LENGTH_SHORT).show();
                        activity.finish();
                        return;
                    }
                    Intent homeIntent = new Intent(activity, NewDeviceActivity.class);
                    homeIntent.putExtra("REQUEST_CODE", 102);
                    // The activity is started from the host activity, so its result with request
                    // code 102 is delivered to HomeActivity, not to this fragment.
                    activity.startActivityForResult(homeIntent, 102);
                } else {
                    checkOptions();
                }
            }
        });

        scanCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && activity instanceof HomeActivity) {
                    activity.takePhoto();
                }
            }
        });

        more_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (activity != null && activity instanceof HomeActivity) {
                    // This switches both the shown content and the navigation selection to item 2,
                    // keeping the two in step.
                    activity.setChoiceItem(2);
                    activity.setNavigationViewItem(2);
                }

            }
        });

        introduceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublicWebViewActivity.class);
                // Opens a fixed course page in the in-app web view, passing its address through
                // the web_link extra.
                intent.putExtra("web_link", "http://courses.example/courseDetails?source=app");
                startActivity(intent);

            }
        });

        moreTiptv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, RecoveryTipAllActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 检查各种蓝牙 GPS 等权限
     */
    private void checkOptions() {
        //检查是否打开GPS
        if (!BluetoothUtil.isLocationEnabled(activity)) {
            //请求开启位置
            BluetoothUtil.openGPS(activity);

            // Each check returns right after making its request, so only one prompt appears per
            // tap. The order is location services, then Bluetooth, then permission, and the user
            // has to tap again after each one is granted.
            return;
        }
        //检查蓝牙是否已经打开
        if (!BluetoothUtil.checkBleDevice(activity)) {
            //请求打开蓝牙
            BluetoothUtil.openBluetooth(activity);

            return;
        }
        //检查是否已经授权位置权限
        if (!BluetoothUtil.checkAccessLocation(activity)) {
            //请求位置权限
            BluetoothUtil.requestLocationPermission(activity);

            return;
        }

    }


    /**
     * The status line for each strap is chosen from its saved address and the battery level in
     * BluetoothUtil. With no saved address, it asks the user to bind that strap. A disconnected
     * address shows as disconnected. A connected device with a battery of 0 is treated as unknown
     * and shows as well connected. Any value below BatterLow shows a low-battery warning.
     */
    public void updateDeviceStatus() {
        String longaddress = SharedPreUtil.getInstance().getLongAddress();

        String shortaddress = SharedPreUtil.getInstance().getShortAddress();

        if (longaddress != null) {

            if (BluetoothUtil.checkDeviceConnection(longaddress)) {
                if (BluetoothUtil.longBattery != 0) {
                    if (BluetoothUtil.longBattery < BatterLow) {
                        // For example, a longBattery of 25 is below 40 and is shown as 25 followed
                        // by a percent sign, while 40 shows as well connected. The percent sign is
                        // passed as a %s argument because a bare % in the format string would be
                        // read as a conversion.
                        long_status_tv.setText(String.format(Locale.getDefault(), "长绑带电量不足%d%s", BluetoothUtil.longBattery, "%"));
                    } else {
                        long_status_tv.setText("长绑带设备连接良好");
                    }
                } else {
                    long_status_tv.setText("长绑带设备连接良好");
                }
            } else {
                long_status_tv.setText("长绑带设备断开连接");
            }

        } else {
            long_status_tv.setText("请绑定长绑带设备");
        }


        if (shortaddress != null) {
            if (BluetoothUtil.checkDeviceConnection(shortaddress)) {
                if (BluetoothUtil.shortBattery != 0) {
                    if (BluetoothUtil.shortBattery < BatterLow) {
                        short_status_tv.setText(String.format(Locale.getDefault(), "短绑带电量不足%d%s", BluetoothUtil.shortBattery, "%"));
                    } else {
                        short_status_tv.setText("短绑带设备连接良好");
                    }
                } else {
                    short_status_tv.setText("短绑带设备连接良好");
                }
            } else {
                short_status_tv.setText("短绑带设备断开连接");
            }
        } else {
            short_status_tv.setText("请绑定短绑带设备");
        }

    }


    /**
     * These setters let callers replace the status text directly. They need initView to have run,
     * or the TextView field is still null.
     */
    public void setShortStatusTv(String status) {
        short_status_tv.setText(status);
    }

    public void setLongStatusTv(String status) {
        long_status_tv.setText(status);
    }

    @Override
    public void loadData() {
        // An empty stored patientId means no account is set up yet. In that case no request is
        // sent, and setNewAccount shows the empty state instead.
        String rtpatientId = SPUtils.getString(activity, "patientId");
        if (!TextUtils.isEmpty(rtpatientId)) {
            showProgress(activity);
            getHomeTaskList();
            getHomeTipList();
        } else {
            setNewAccount();
        }
    }

    public void setNewAccount() {
        // The null check lets setNewAccount be called before initView has found the views; in that
        // case it does nothing.
        if (doctor_name != null) {
            doctor_name.setText("暂无");
            scanCodeTv.setVisibility(View.VISIBLE);
            bannerLy.setVisibility(View.GONE);
            banner_title.setVisibility(View.GONE);
            noTranDataLy.setVisibility(View.GONE);
            noDoctorLy.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noListDataLy.setVisibility(View.VISIBLE);
            // The reminder counter is reset to zero along with the hidden list.
            tipTv.setText("康复提醒(0)");

        }
    }


    public void getHomeTaskList() {
        if (activity == null) return;
        // The more link is hidden before each task request. showView shows it again only when the
        // banner is on its last task.
        more_ly.setVisibility(View.GONE);
        String rtpatientId = SPUtils.getString(activity, "patientId");
        Map<String, String> postdata = new HashMap<>();
        postdata.put("patientId", rtpatientId);
        postdata.put("version", "SWV1.7.0.5".replace("test", ""));
        postdata.put("equipment_id", SharedPreUtil.getInstance().getUuid());
        postdata.put("phone_medel", Build.MODEL);
        postdata.put("system_version", Build.VERSION.RELEASE);
        postdata.put("mobile_type", String.valueOf(1));
        // The response is parsed as HomeNewTrainBean and delivered to showView, or errors go to
        // showError.
        presenter.postData(Url.PSOT_HOME_TASK_LIST, postdata, HomeNewTrainBean.class);

    }


    public void getHomeTipList() {
        if (activity == null) return;

        String rtpatientId = SPUtils.getString(activity, "patientId");
        Map<String, String> postdata = new HashMap<>();
        postdata.put("patientId", rtpatientId);
        postdata.put("type", String.valueOf(0));
        postdata.put("status", String.valueOf(1));
        // The current page number and the fixed page size of 20 select which slice of reminders
        // comes back as a RecoveryTipBean.
        postdata.put("currPage", String.valueOf(currPage));
        postdata.put("pageSize", String.valueOf(pageSize));
        presenter.postData(Url.PSOT_HOME_RRO_LIST, postdata, RecoveryTipBean.class);
    }


    @Override
    public <T> void showView(T t) {
        // Both request types share this callback. After either branch, the code below finishes the
        // refresh and load-more indicators and closes the progress dialog.
        if (t instanceof HomeNewTrainBean) {
            HomeNewTrainBean newTrainBean = (HomeNewTrainBean) t;
            // A code of 1 counts as success; any other code shows the server message in a toast.
            if (newTrainBean != null && newTrainBean.getCode() == 1) {
                String doctorName = newTrainBean.getResult_data().getCoachName();
                int status = newTrainBean.getResult_data().getStatus();
                String avatar = newTrainBean.getResult_data().getAvatar();
                // Status 1 shows the placeholder name with the scan button. Status 2 shows the
                // coach's avatar and name but no plan. Status 3 shows the task banner, or the
                // no-training state when the task list is empty. Any other status leaves the views
                // unchanged.
                if (status == 1) {
                    doctor_name.setText("暂无");
                    scanCodeTv.setVisibility(View.VISIBLE);
                    bannerLy.setVisibility(View.GONE);
                    noTranDataLy.setVisibility(View.GONE);
                    noDoctorLy.setVisibility(View.VISIBLE);
                    banner_title.setVisibility(View.VISIBLE);
                    banner_title.setText("暂无康复计划");

                } else if (status == 2) {
                    GlideUtils.loadCircleHeader(activity, avatar, doctor_header);
                    doctor_name.setText(doctorName);
                    scanCodeTv.setVisibility(View.GONE);
                    bannerLy.setVisibility(View.GONE);

                    noTranDataLy.setVisibility(View.GONE);
                    noDoctorLy.setVisibility(View.VISIBLE);
                    banner_title.setVisibility(View.VISIBLE);
                    banner_title.setText("暂无康复计划");

                } else if (status == 3) {
                    banner_title.setVisibility(View.VISIBLE);
                    bannerLy.setVisibility(View.VISIBLE);
                    GlideUtils.loadCircleHeader(activity, avatar, doctor_header);
                    doctor_name.setText(doctorName);
                    scanCodeTv.setVisibility(View.GONE);
                    noTranDataLy.setVisibility(View.GONE);
                    noDoctorLy.setVisibility(View.GONE);
                    List<HomeNewTrainBean.ResultDataBean.TaskListBean> datalist = newTrainBean.getResult_data().getTaskList();
                    // With exactly one task, that task is already the last page, so the more link
                    // is shown at once. With several tasks, onPageSelected shows it when the user
                    // reaches the last one.
                    if (datalist.size() > 0) {
                        if (datalist.size() == 1) {
                            more_ly.setVisibility(View.VISIBLE);
                        }
                        setBanner(datalist);
                    } else {
                        GlideUtils.loadCircleHeader(activity, avatar, doctor_header);
                        doctor_name.setText(doctorName);
                        scanCodeTv.setVisibility(View.GONE);
                        bannerLy.setVisibility(View.GONE);

                        banner_title.setVisibility(View.VISIBLE);
                        banner_title.setText("暂无训练");
                        noTranDataLy.setVisibility(View.VISIBLE);
                        noDoctorLy.setVisibility(View.GONE);

                    }
                }
            } else {
                Toast.makeText(activity, newTrainBean.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        if (t instanceof RecoveryTipBean) {
            RecoveryTipBean homeTipList = (RecoveryTipBean) t;
            if (homeTipList.getCode() == 1) {
                List<RecoveryTipBean.ResultDataBean.ApplysBean> applysList = homeTipList.getResult_data().getApplys();
                // A non-empty page is appended to the shared list, and the header shows the
                // server's total count rather than the number of items loaded so far.
                if (applysList.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noListDataLy.setVisibility(View.GONE);
                    tipTv.setText("康复提醒(" + homeTipList.getResult_data().getTotal() + ")");
                    moreTiptv.setVisibility(View.VISIBLE);
                    applysll.addAll(applysList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty result only switches to the empty state on the first page. An empty
                    // later page leaves the loaded items as they are.
                    if (currPage == 1) {
                        recyclerView.setVisibility(View.GONE);
                        noListDataLy.setVisibility(View.VISIBLE);
                        tipTv.setText("康复提醒(0)");
                        moreTiptv.setVisibility(View.VISIBLE);
                    }

                }


            } else {
                Toast.makeText(activity, homeTipList.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
        // Both indicators are finished whichever request answered, since refresh starts two
        // requests and either may arrive first.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        canleProgress();


    }

    private Banner banner;

    /**
     * The title is built from the first task now, and from the selected task on each page change.
     * For example, bodypart Knee, workout Squat and level 2 give "[Knee] Squat(2)".
     */
    private void setBanner(List<HomeNewTrainBean.ResultDataBean.TaskListBean> datalist) {
        banner_title.setText("[" + datalist.get(0).getBodypart() + "] " + datalist.get(0).getWorkout() + "(" + datalist.get(0).getLevel() + ")");
        banner.setAdapter(new HomeTrainBannerAdapter(datalist, getActivity())).setIndicator(new CircleIndicator(getContext())).setIndicatorNormalWidth(20).setIndicatorSelectedWidth(20).
                setIndicatorSelectedColor(getResources().getColor(R.color.main_bottom_text_s)).
                setIndicatorNormalColor(getResources().getColor(R.color.gray)).
                addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        banner_title.setText("[" + datalist.get(position).getBodypart() + "] " + datalist.get(position).getWorkout() + "(" + datalist.get(position).getLevel() + ")");

                        // The more link is visible only on the last task; for three tasks, that
                        // means position 2.
                        if (position == datalist.size() - 1) {
                            more_ly.setVisibility(View.VISIBLE);
                        } else {
                            more_ly.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }).isAutoLoop(false).setBannerGalleryEffect(0, 70, 0, 1.0f).addPageTransformer(new AlphaPageTransformer())
                .setOnBannerListener(new OnBannerListener() {
                    // A tap switches to item 2 and hands the tapped task to homeGotoTran on the
                    // host activity.
                    @Override
                    public void OnBannerClick(Object data, int index) {
                        if (activity != null && activity instanceof HomeActivity) {
                            activity.setChoiceItem(2);
                            activity.setNavigationViewItem(2);
                            activity.homeGotoTran(datalist.get(index));
                            //跳转到计划列表

                        }
                    }

                });

    }


    /**
     * An error stops the refresh and load-more indicators, closes the progress dialog and
     * returns the page number of a failed load-more.
     */
    @Override
    public void showError(int code, String errorMsg) {
        if (refreshLayout != null) {
            // The page is rolled back only when a load-more was in progress and the page is above
            // 1, so currPage never drops below 1. If loading page 3 fails, currPage returns to 2
            // and the next load-more asks for page 3 again.
            if (refreshLayout.getState() == RefreshState.Loading && currPage > 1) {
                --currPage;
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        canleProgress();

    }

    @Override
    public void finishedLoad() {

    }

    /**
     * The event resets the reminders to page 1 and reloads only the reminder list; the task banner
     * is not requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresHome(EventCenter.refresHome refresHome) {
        currPage = 1;
        applysll.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showProgress(activity);
        getHomeTipList();
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            // This starts the layout's refresh animation, which calls onRefresh and reloads both
            // the tasks and the reminders.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate and stops events from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
