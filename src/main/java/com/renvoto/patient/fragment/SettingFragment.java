/*
 * Screen inside HomeActivity that shows the active patient's avatar and name and routes taps to
 * the patient list, the patient detail page, personal settings, wallet, the about page and logout.
 * loadData posts the host's patientId, or an empty string when it is null, to fetch the current
 * active patient. showView writes the returned id back into HomeActivity.patientId and saves the
 * name and avatar through SharedPreUtil before updating the views. The patient detail tap depends
 * on that id and only opens once patientId is non-empty.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.AboutApp;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.LoginActivity;
import com.renvoto.patient.MineSettingActivity;
import com.renvoto.patient.PatientsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.WalletActivity;
import com.renvoto.patient.base.AppManager;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.NewPatientInfoBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SettingFragment extends BaseFragment implements View.OnClickListener, LoadDataContract.View {

    private RelativeLayout relative1;
    private RelativeLayout relative5;
    /**
     * Request code for the patient detail page; that page is started from HomeActivity, so its
     * result is delivered to the activity rather than to this fragment.
     */
    public static final int EDIT_REQUEST_CODE = 221;
    private HomeActivity homeActivity;
    LoadDataContract.Presenter presenter;
    public TextView patientName;
    public ImageView iconImage;
    private RelativeLayout relative6;
    private Button quitBtn;

    @Override
    public int setViewID() {
        // Creates the presenter alongside returning the layout id; loadData needs it to post the
        // request.
        presenter = new LoadDataPresenter(this);
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        relative1 = (RelativeLayout) rootView.findViewById(R.id.personal_setting_re);
        relative5 = (RelativeLayout) rootView.findViewById(R.id.my_wallet);
        iconImage = (ImageView) rootView.findViewById(R.id.patient_icon);
        relative6 = (RelativeLayout) rootView.findViewById(R.id.about_to);
        quitBtn = (Button) rootView.findViewById(R.id.quit);
        patientName = (TextView) rootView.findViewById(R.id.patient_name);

    }

    @Override
    public void setListener() {
        relative1.setOnClickListener(this);
        relative5.setOnClickListener(this);
        relative6.setOnClickListener(this);
        quitBtn.setOnClickListener(this);
        rootView.findViewById(R.id.patient_relative).setOnClickListener(this);
        rootView.findViewById(R.id.patient_constraint).setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to HomeActivity, whose patientId it reads and writes.
        homeActivity = (HomeActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // A null patientId is sent as an empty string, so the id key is always present in the
        // request.
        map.put("id", homeActivity.patientId==null ? "":homeActivity.patientId);
        presenter.postData(Url.GET_PATIENT_INFO_CURRENT_ACTIVE, map, NewPatientInfoBean.class);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.patient_relative:
                intent = new Intent(homeActivity, PatientsActivity.class);
                homeActivity.startActivity(intent);
                break;
            case R.id.patient_constraint:
                //去往患者详情页
                if (!TextUtils.isEmpty(homeActivity.patientId)) {
                    intent = new Intent(homeActivity, PatientsActivity.class);
                    intent.putExtra("type", PatientsActivity.info);
                    intent.putExtra("patientId", homeActivity.patientId);
                    LogUtil.logd("  patientId   " + homeActivity.patientId);
                    // Started from HomeActivity with EDIT_REQUEST_CODE, so the result returns to
                    // HomeActivity.
                    homeActivity.startActivityForResult(intent, EDIT_REQUEST_CODE);
                } else {
                    Toast.makeText(homeActivity, "暂无患者", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.personal_setting_re:
                startActivity(new Intent(getContext(), MineSettingActivity.class));
                break;
            case R.id.my_wallet:
               startActivity(new Intent(getContext(), WalletActivity.class));

                break;
            case R.id.about_to:
                Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), AboutApp.class));
                break;
            case R.id.quit:
                //退出登录
                BluetoothServiceSingleton.getInstance().blueToothService.disconnectAllDevice();
                BaseApp.getInstance().deleteAlias();
                SharedPreUtil.getInstance().logoutUser();
                AppManager.finishAllActivity();
                homeActivity.startActivity(new Intent(getActivity(), LoginActivity.class));
                homeActivity.finish();
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public <T> void showView(T o) {
        if (o instanceof NewPatientInfoBean) {
            NewPatientInfoBean bean = (NewPatientInfoBean) o;
            // The returned id replaces HomeActivity.patientId, so later detail taps and loads use
            // it.
            homeActivity.patientId = String.valueOf(bean.getData().getPatientId());
            // Name and avatar are saved even when the fragment is no longer added.
            SharedPreUtil.getInstance().setPatientIcon(bean.getData().getPatientAvatar());
            SharedPreUtil.getInstance().setPatientName(bean.getData().getPatientName());
            // The views and getResources need an attached fragment, so they are only updated while
            // it is added.
            if (isAdded()) {
                Util.loadRangleImage(iconImage, bean.getData().getPatientAvatar(),
                        getResources().getDrawable(R.mipmap.user_default_icon));
                patientName.setText(bean.getData().getPatientName());
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        // Every error shows a long toast; no state is rolled back.
        Toast.makeText(homeActivity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Left empty because this fragment starts no progress indicator or refresh spinner to clear.
     */
    @Override
    public void finishedLoad() {

    }
}
