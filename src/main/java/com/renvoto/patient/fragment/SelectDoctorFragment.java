/*
 * Lets the user pick a doctor for the patient held by AddPatientActivity and link the two: it
 * pages a doctor list into a RecyclerView, keeps one highlighted row with its coach id, and posts
 * the pair when submit is tapped. A barcode scanner (CaptureActivity) can also be opened; the
 * scanned URL is requested and, on success, the list reloads from page one. All network results
 * come back through showView, showError and finishedLoad. The step field records which of the
 * three requests (list, submit, scanned URL) was sent last, so showView knows how to read the
 * response.
 */
package com.renvoto.patient.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.SelectDocAdapter;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.CoachLisBean;
import com.renvoto.patient.databinding.FragmentSelectDoctorBinding;
import com.renvoto.patient.databinding.ItemSelectDoctorLayoutBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.myrecyclerview.GloriousRecyclerView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

public class SelectDoctorFragment extends BaseFragment implements LoadDataContract.View, GloriousRecyclerView.AutoLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, SelectDocAdapter.SelectCoachListener, View.OnClickListener {

    private LoadDataContract.Presenter presenter;
    private AddPatientActivity activity;
    private SelectDocAdapter adapter;
    /**
     * Id of the highlighted doctor; 0 means none is selected, and the submit button refuses to
     * post while it is 0.
     */
    private int coachId;
    private FragmentSelectDoctorBinding selectDoctorBinding;
    /**
     * Row binding of the currently highlighted doctor, kept so the next selection can restore it
     * to its unselected look; null until the first tap.
     */
    ItemSelectDoctorLayoutBinding binding;
    /**
     * 1-based page number sent with the list request; raised by load-more, reset to 1 by refresh
     * and after a scan, and stepped back when a load-more fails.
     */
    private int page = 1;
    /**
     * Which request was sent last: 1 for the doctor list, 2 for submit, 3 for the scanned URL;
     * showView and showError branch on it.
     */
    private int step;
    public static final int REQUEST_CODE = 9;
    public static final int CAMERA_OK = 100;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to AddPatientActivity, whose patientId
        // is read on submit and which is finished after a successful submit.
        activity = (AddPatientActivity) context;
    }

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        // The layout is inflated here through data binding rather than returned as an id, and
        // initView takes the binding's root as rootView, so this must run before initView.
        selectDoctorBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_select_doctor, null,false);
        return 0;
    }

    @Override
    public void initView() {
        rootView = selectDoctorBinding.getRoot();
        adapter = new SelectDocAdapter(activity);
        selectDoctorBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        selectDoctorBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 5-pixel gap under every row.
                outRect.bottom = 5;
            }
        });
    }

    @Override
    public void setListener() {
        selectDoctorBinding.recyclerView.setLoadMoreListener(this);
        selectDoctorBinding.swipeLayout.setOnRefreshListener(this);
        selectDoctorBinding.submitBtn.setOnClickListener(this);
        adapter.setCoachListener(this);
        selectDoctorBinding.addCoachImgBtn.setOnClickListener(this);
        // Shows the progress indicator ahead of the first load; finishedLoad dismisses it.
        showProgress(activity);
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));

        presenter.getData(Url.DOCTOR_LIST_URL, map, CoachLisBean.class);
        // Setting step to 1 makes showView read the response as a CoachLisBean.
        step = 1;
    }

    @Override
    public <T> void showView(T o) {

        if (step == 1) {
            CoachLisBean bean = (CoachLisBean) o;
            selectDoctorBinding.setData(bean);
            // On page 1 the adapter's rows are replaced and the adapter is attached; if page 1 is
            // empty the adapter is neither filled nor attached.
            if (page == 1) {
                if (bean.getResult_data().size() != 0) {
                    adapter.setDatalist(bean.getResult_data());
                    selectDoctorBinding.recyclerView.setAdapter(adapter);
                }
            } else {
                // For later pages an empty result tells the list there is nothing more to load,
                // e.g. page 4 returning 0 rows calls notifyLoadMoreSuccessful(false) and appends
                // nothing.
                if (bean.getResult_data().size() == 0) {
                    selectDoctorBinding.recyclerView.notifyLoadMoreSuccessful(false);
                } else {
                    selectDoctorBinding.recyclerView.notifyLoadMoreSuccessful(true);
                    adapter.addDatalist(bean.getResult_data());
                }
            }
        } else if (step == 2) {
            //提交后
            new android.app.AlertDialog.Builder(activity).
                    setTitle("提示").
                    setMessage("提交成功！").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Returns result code 100 from the host activity and closes it once
                            // the dialog is confirmed.
                            activity.setResult(100);
                            activity.finish();
                        }
                    }).create().show();
        } else if (step == 3) {
            // Once the scanned URL request succeeds, the list is fetched again from the first
            // page.
            page = 1;
            loadData();
        }
    }

    @Override
    public void showError(int code, String message) {
        // Only a failed list load-more rolls the page back, so the next scroll asks for the same
        // page again: a failure on page 3 leaves page at 2, and onLoadMore then requests 3 again.
        // Page 1 is never lowered.
        if (step == 1 && page > 1) {
            page--;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
        // Runs when a request ends, so it clears both the progress dialog and the pull-to-refresh
        // spinner.
        selectDoctorBinding.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; showError undoes this if the load fails.
        page++;
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void OnClickCoachListener(ItemSelectDoctorLayoutBinding binding) {
        //点击：取消上一个选中项，高亮当前医生并记录其id

        if (this.binding != null) {
            this.binding.selectedTv.setVisibility(View.GONE);
            this.binding.getRoot().setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        }
        // The tapped row's coach id becomes the value posted on submit.
        coachId = binding.getData().getCoachId();
        binding.getRoot().setBackgroundColor(ContextCompat.getColor(activity, R.color.gray));
        binding.selectedTv.setVisibility(View.VISIBLE);
        this.binding = binding;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_coach_img_btn:
                takePhoto();
                break;
            case R.id.submit_btn:
                // coachId stays 0 until a row is tapped, so submit is refused with a prompt to
                // choose a doctor.
                if (coachId == 0) {
                    Toast.makeText(activity, "请选择医生！", Toast.LENGTH_LONG).show();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("id", activity.patientId);
                map.put("coach_id", coachId);

                // Posted as a raw body with the host's patient id and the chosen coach id; step 2
                // makes showView show the success dialog.
                presenter.postRaw(Url.POST_CONNECT, map, BaseBean.class);
                showProgress(activity);
                step = 2;
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only scanner results (request code 9) that carry an Intent are handled; a null or empty
        // result_url sends no request and leaves step unchanged.
        if (data != null && requestCode == REQUEST_CODE) {
            String url = data.getStringExtra("result_url");
            LogUtil.logw("url "+url);
            if (url != null && !url.equals("")) {
                // The scanned URL is fetched as-is with no parameters; step 3 makes showView
                // reload the list from page 1 on success.
                presenter.getData(url, null, BaseBean.class);
                showProgress(activity);
                step = 3;
            }
        }
    }


    private void takePhoto() {
        // The runtime camera permission check applies from API 23. If permission is not yet
        // granted, only the request is made, with code CAMERA_OK, and the scanner is not opened in
        // this call.
        if (Build.VERSION.SDK_INT > 22) {
            int selfPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (selfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
            } else {
                startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
            }
        } else {
            startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE);
        }
    }
}
