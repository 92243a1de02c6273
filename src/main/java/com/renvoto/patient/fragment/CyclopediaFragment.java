/*
 * Shows a paged list of coaches inside HomeActivity, with pull-to-refresh, load-more, item taps
 * that open a coach's page and a QR scanner for adding a coach. page holds the page being
 * requested: refresh sets it to 1, load-more raises it, and showError lowers it again when a later
 * page fails. showView replaces the adapter list for page 1 and appends to it for later pages.
 * loadData raises activity.isLoadingData for each request and finishedLoad clears it. Scanner
 * launches and permission requests go through the activity, so their results arrive there and not
 * in this fragment.
 */
package com.renvoto.patient.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.renvoto.patient.CalendarActivity;
import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.ExpertArticleActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.CoachListAdapter;
import com.renvoto.patient.bean.CoachLisBean;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView;
import com.renvoto.patient.view.myrecyclerview.ScrollChildSwipeRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class CyclopediaFragment extends BaseFragment implements LoadDataContract.View,
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        GloriousRecyclerView.AutoLoadMoreListener, CoachListAdapter.ItemClickListener {
    /**
     * Request code for the scanner launched through the activity, so the result comes back to the
     * activity's onActivityResult.
     */
    public static final int REQUEST_CODE = 9;
    private HomeActivity activity;
    private LoadDataContract.Presenter presenter;
    private ImageView topAddImg, addCoachImg;
    private RelativeLayout addCoachRelative;
    private GloriousRecyclerView listView;
    private CoachListAdapter coachListAdapter;
    /**
     * 1-based page number sent as the page param with each request.
     */
    public int page = 1;
    ScrollChildSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request code for the camera permission prompt, which is also answered to the activity.
     */
    public static final int CAMERA_OK = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (HomeActivity) context;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_layout);
        addCoachRelative = rootView.findViewById(R.id.add_coach_relative);
        topAddImg = rootView.findViewById(R.id.top_add_img);
        addCoachImg = rootView.findViewById(R.id.add_coach);
        listView = rootView.findViewById(R.id.coach_list_view);
        coachListAdapter = new CoachListAdapter(activity);
    }

    @Override
    public void setListener() {
        emptyView.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        addCoachImg.setOnClickListener(this);
        topAddImg.setOnClickListener(this);
        listView.setLoadMoreListener(this);
        listView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(Objects.requireNonNull(activity),
                DividerItemDecoration.VERTICAL);
        // The divider drawable is wrapped in requireNonNull, which throws if the resource lookup
        // returns null.
        itemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(activity,
                R.drawable.item_decoration_shape)));
        listView.addItemDecoration(itemDecoration);
        coachListAdapter.setItemClickListener(this);
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_cyclopedia;
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        presenter.getData(Url.DOCTOR_LIST_URL, params, CoachLisBean.class);
        // Cleared again in finishedLoad, which checks activity first because onDetach may already
        // have nulled it.
        activity.isLoadingData = true;
    }

    @Override
    public <T> void showView(T t) {
        canleProgress();
        emptyView.setVisibility(View.GONE);
        // Page 1 replaces the list: an empty first page shows the add-coach panel, and otherwise
        // the panel is hidden and the adapter attached.
        if (page == 1) {
            CoachLisBean bean = (CoachLisBean) t;
            if (bean.getResult_data().size() == 0) {
                addCoachRelative.setVisibility(View.VISIBLE);
                coachListAdapter.setList(bean.getResult_data());
            } else {
                addCoachRelative.setVisibility(View.GONE);
                coachListAdapter.setList(bean.getResult_data());
                listView.setAdapter(coachListAdapter);
            }
        } else {
            CoachLisBean bean = (CoachLisBean) t;
            // For later pages an empty result tells the list there is no more data, and a
            // non-empty one is appended.
            if (bean.getResult_data().size() == 0) {
                listView.notifyLoadMoreSuccessful(false);
            } else {
                listView.notifyLoadMoreSuccessful(true);
                coachListAdapter.addList(bean.getResult_data());
            }
        }
    }

    @Override
    public void showError(int errorCode, String message) {
        // Undoes the advance made in onLoadMore; for example, a failed request for page 3 leaves
        // page at 2, and page never drops below 1.
        if (page > 1) {
            page--;
        }
        // When the inherited flag is set, only a toast is shown and the later branches are
        // skipped.
        if (flag) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return;
        }
        if (errorCode == 53) {
            showTimeOut();
            return;
        }
        // The empty-coach result code is handled without an error message: the add-coach panel is
        // shown instead of the empty view.
        if (errorCode == ResultEnums.EMPTY_COACH.getCode()) {
            emptyView.setVisibility(View.GONE);
            addCoachRelative.setVisibility(View.VISIBLE);
            return;
        }
        showErrorMsg(message);
        LogUtil.log("错误" + message);
    }

    @Override
    public void onDetach() {
        // After this, finishedLoad skips the isLoadingData update for replies that arrive late.
        activity = null;
        super.onDetach();
    }

    @Override
    public void finishedLoad() {
        if (activity != null) {
            activity.isLoadingData = false;
        }
        canleProgress();
        // Stops the pull-to-refresh spinner after both success and failure, since finishedLoad
        // follows either one.
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Opens the scanner with no permission check, unlike takePhoto.
     */
    public void takePhotoAction() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void takePhoto() {
        // On API 23 and later the camera permission is checked at runtime. If it is missing, this
        // call only shows the prompt and does not open the scanner.
        if (Build.VERSION.SDK_INT > 22) {
            if (ContextCompat.checkSelfPermission(activity, Manifest
                    .permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest
                        .permission.CAMERA}, CAMERA_OK);
            } else {
                Intent intent = new Intent(activity, CaptureActivity.class);
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_view:
                loadData();
                break;
            case R.id.add_coach:
            case R.id.top_add_img:
                takePhoto();
                break;
            case R.id.zhuanlan:
                // The zhuanlan view's tag must hold an Integer id, which is passed on as
                // expert_list.
                int id = (int) view.getTag();
                Intent zhuanlanIntent = new Intent(activity, ExpertArticleActivity.class);
                zhuanlanIntent.putExtra("expert_list", id);
                activity.startActivity(zhuanlanIntent);
                break;
            case R.id.gua_hao:
                // The gua_hao view's tag must hold that row's Result, whose fields fill the
                // CalendarActivity extras.
                CoachLisBean.Result result = (CoachLisBean.Result) view.getTag();
                Intent intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra(CalendarActivity.COACH_ID, result.getCoachId());//教练id
                intent.putExtra(CalendarActivity.COACH_NAME, result.getCoachName());
                intent.putExtra(CalendarActivity.COACH_TYPE, result.getCoachTitle());
                // Joins hospital and team with a space; for example, "H" and "T" give "H T".
                intent.putExtra(CalendarActivity.COACH_LOCAL, result.getHospital() + " " + result.getTeam());
                intent.putExtra(CalendarActivity.COACH_ICON, result.getCoachAvatarURL());
                activity.startActivity(intent);
                break;
            case R.id.search_edit:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins((int) Util.dp2px(20, activity), (int) Util.dp2px(10, activity), (int) Util
                        .dp2px(10, activity), 0);
                params.addRule(RelativeLayout.LEFT_OF, R.id.cancel_tv);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Sets the load-more listener again, then resets page to 1 so the reply replaces the whole
        // list.
        listView.setLoadMoreListener(this);
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request is sent. showError moves it back when the load fails.
        page++;
        loadData();
    }

    @Override
    public void OnItemClickListener(View view, int id) {
        ImageView imageView = view.findViewById(R.id.icon);
        Intent intent = new Intent(activity, DoctorActivity.class);
        // The id handed over by the adapter is passed to DoctorActivity as doctor_id.
        intent.putExtra("doctor_id", id);
        activity.startActivity(intent);
    }
}
