/*
 * Lets the user pick one patient from a two-column grid and then continue to a doctor or a
 * consultation. The layout is inflated through data binding in setViewID. That method returns 0,
 * so BaseFragment skips its own inflation, and initView installs the binding root instead. Each
 * onResume requests the patient list through the presenter, and showView binds the result to the
 * layout and the adapter. Tapping a card stores its id in this fragment and in the host and moves
 * the highlight to it. The next button then branches on the host's tag.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.AddPatientInfoActivity;
import com.renvoto.patient.ConsultActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.PatientAdapter;
import com.renvoto.patient.adapter.SpaceItemDecoration;
import com.renvoto.patient.bean.PatientBean;
import com.renvoto.patient.databinding.FragmentAddPatientBinding;
import com.renvoto.patient.databinding.ItemPatientLayoutBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;

/**
 * 选择患者
 */

public class AddPatientFragment extends BaseFragment implements LoadDataContract.View, PatientAdapter.OnPatientClickListener, View.OnClickListener {
    private AddPatientActivity activity;
    LoadDataContract.Presenter presenter;
    private FragmentAddPatientBinding addPatientBinding;
    private PatientAdapter patientAdapter;
    private int patientId;
    private ItemPatientLayoutBinding checkBinding;
    /**
     * Request code used when this fragment starts AddPatientInfoActivity, from both the add button
     * and a card tagged 0.
     */
    private static int REQUESTCODE = 2;
    /**
     * Set to 1 on each resume, so showView treats the next result as a patient list.
     */
    private int step;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AddPatientActivity) context;
    }

    @Override
    public int setViewID() {
        // Returning 0 tells BaseFragment not to inflate a layout itself; the binding made here
        // supplies the view.
        addPatientBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_add_patient, null, false);
        presenter = new LoadDataPresenter(this);
        return 0;
    }

    @Override
    public void initView() {
        // rootView must be set here because BaseFragment reads it right after initView to find the
        // empty view.
        rootView = addPatientBinding.getRoot();
        patientAdapter = new PatientAdapter(activity);
        addPatientBinding.recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        addPatientBinding.recyclerView.addItemDecoration(new SpaceItemDecoration((int) Util.dp2px(10, activity)));
        addPatientBinding.recyclerView.setAdapter(patientAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // A positive host tag opens ConsultActivity with the coach, the patient and the
                // tag, without checking patientId. The activity is started from the host, so the
                // result for request code 12 goes to the host.
                if (activity.tag > 0) {
                    Intent consultIntent = new Intent(activity, ConsultActivity.class);
                    consultIntent.putExtra("coach_id",activity.coachId);
                    consultIntent.putExtra("patientid",patientId);
                    consultIntent.putExtra("TYPE",activity.tag);
                    activity.startActivityForResult(consultIntent,12);
                } else {
                    // A patientId of 0 means no patient card has been selected yet.
                    if (patientId == 0) {
                        Toast.makeText(activity, "请先选择患者", Toast.LENGTH_SHORT).show();
                    } else {

                        activity.gotoSelectDoctor();
                    }
                }
                break;
            case R.id.add_patient:
                Intent intent = new Intent(activity, AddPatientInfoActivity.class);
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requesting on every resume refreshes the list after returning from
        // AddPatientInfoActivity or any other screen.
        presenter.getData(Url.GET_PATIENT_LIST, null, PatientBean.class);
        step=1;
    }

    @Override
    public void setListener() {
        addPatientBinding.nextBtn.setOnClickListener(this);
        patientAdapter.setOnPatientClickListener(this);
        addPatientBinding.addPatient.setOnClickListener(this);
    }

    @Override
    public <T> void showView(T data) {
        if (step==1){
            PatientBean patientBean = (PatientBean) data;
            addPatientBinding.setData(patientBean.getData());
            // An empty patient list leaves the adapter's earlier items in place.
            if (patientBean.getData().getPatients().size() > 0) {
                patientAdapter.setDatalist(patientBean.getData().getPatients());
            }
        }

        // emptyView is used without a null check, so fragment_add_patient must contain
        // R.id.empty_view.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showError(int code, String msg) {
        showErrorMsg(msg);
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void OnPatientClick(ItemPatientLayoutBinding patientLayoutBinding) {
        // The card's tag holds the patient id. A card tagged 0 opens the add-patient screen
        // instead of being selected.
        patientId = (int) patientLayoutBinding.relative.getTag();
        activity.patientId = patientId;
        if (activity.patientId == 0) {
            Intent intent = new Intent(activity, AddPatientInfoActivity.class);
            startActivityForResult(intent, REQUESTCODE);
            return;
        }
        // Keeps only one card highlighted: the previous card is reset to the unchecked drawables
        // and colours before the tapped card is styled and remembered.
        if (checkBinding != null) {
            checkBinding.relative.setBackground(ContextCompat.getDrawable(activity, R.mipmap.unchecked));
            checkBinding.iconImg.setBackground(ContextCompat.getDrawable(activity, R.mipmap.unchecked_icon));
            checkBinding.nameTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_n));
            checkBinding.ageTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_n));
            checkBinding.genderTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_n));
        }
        patientLayoutBinding.relative.setBackground(ContextCompat.getDrawable(activity, R.mipmap.checked));
        patientLayoutBinding.iconImg.setBackground(ContextCompat.getDrawable(activity, R.mipmap.checked_icon));
        patientLayoutBinding.nameTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_s));
        patientLayoutBinding.ageTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_s));
        patientLayoutBinding.genderTv.setTextColor(ContextCompat.getColor(activity, R.color.main_bottom_text_s));
        checkBinding = patientLayoutBinding;

    }
}
