/*
 * Shows read-only patient details for activity.patientId. The presenter fetches
 * Url.GET_PATIENT_INFO plus that id as a PatientInfoBean, and showView hands its data to the
 * data-binding layout. initView sets the title bar title and makes this fragment the target of the
 * title's right-hand text, whose clicks onClick receives.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;

import com.renvoto.patient.PatientsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientInfoBean;
import com.renvoto.patient.databinding.FragmentPatientInfoBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;

public class PatientInfoFragment extends BaseFragment implements LoadDataContract.View, View.OnClickListener {
    private PatientsActivity activity;
    private FragmentPatientInfoBinding patientInfoBinding;
    private LoadDataContract.Presenter presenter;


    public PatientInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PatientsActivity) context;
    }

    @Override
    public int setViewID() {
        // The binding is inflated without a parent, and initView makes its root the fragment's
        // rootView, so data set in showView appears on that tree.
        patientInfoBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.fragment_patient_info, null, false);
        return R.layout.fragment_patient_info;
    }

    @Override
    public void initView() {
        // The presenter is created in initView, so loadData only works after initView.
        presenter = new LoadDataPresenter(this);
        rootView = patientInfoBinding.getRoot();
        activity.patientsLayoutBinding.baseTitleBar.setTitleName("患者详情");

        // Right-text taps reach onClick, whose switch has no cases, so they do nothing.
        activity.patientsLayoutBinding.baseTitleBar.setRightTvListener(this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        // The patient id is appended directly to the URL path.
        presenter.getData(Url.GET_PATIENT_INFO + activity.patientId, null, PatientInfoBean.class);
    }

    @Override
    public <T> void showView(T t) {
        // Only one request type is issued here. Any other result type would throw
        // ClassCastException.
        PatientInfoBean patientInfoBean = (PatientInfoBean) t;
        patientInfoBinding.setData(patientInfoBean.getData());
    }

    /**
     * Errors are not shown to the user.
     */
    @Override
    public void showError(int errorCode, String errorMessage) {

    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
