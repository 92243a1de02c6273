/*
 * Lists the user's patients in a RecyclerView and routes the user to a patient's details or to
 * adding a patient. The presenter fetches Url.GET_PATIENT_LIST into a PatientBean while a progress
 * indicator shows, and finishedLoad cancels it. A tapped row stores its id in activity.patientId
 * before asking the activity to show the details. The add button starts AddPatientInfoActivity for
 * a result, and any return with request code 0 reloads the list.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.AddPatientInfoActivity;
import com.renvoto.patient.PatientsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.PatientsAdapter;
import com.renvoto.patient.bean.PatientBean;
import com.renvoto.patient.databinding.FragmentPatientsBinding;
import com.renvoto.patient.databinding.ItemPatientsLayoutBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;

public class PatientsFragment extends BaseFragment implements LoadDataContract.View, PatientsAdapter.OnPatientClickListener, View.OnClickListener {
    private LoadDataContract.Presenter presenter;
    private PatientsAdapter adapter;
    private PatientsActivity activity;
    private FragmentPatientsBinding patientsBinding;

    public PatientsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PatientsActivity) context;
    }

    @Override
    public int setViewID() {
        // The layout is inflated through data binding here, and initView takes rootView from this
        // binding rather than from a returned layout id.
        patientsBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.fragment_patients, null, false);
        presenter = new LoadDataPresenter(this);
        return 0;
    }

    @Override
    public void initView() {
        rootView = patientsBinding.getRoot();
        adapter = new PatientsAdapter(activity);
        patientsBinding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        patientsBinding.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a gap of 5 raw pixels below it, not dp.
                outRect.bottom = 5;
            }
        });
        patientsBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnPatientClickListener(this);
        // rootView is used here, so this must run after initView has assigned it.
        rootView.findViewById(R.id.add_patient).setOnClickListener(this);

    }

    @Override
    public void loadData() {
        presenter.getData(Url.GET_PATIENT_LIST, null, PatientBean.class);
        // The progress indicator is raised after the request is issued and is cancelled in
        // finishedLoad on success or error.
        showProgress(activity);
    }

    @Override
    public <T> void showView(T t) {
        // Old rows are cleared and redrawn empty before the new list is handed over, so a reload
        // leaves no stale patients.
        adapter.datalist.clear();
        adapter.notifyDataSetChanged();
        // The cast assumes the only response is the patient list. Any other type would throw
        // ClassCastException.
        PatientBean patientBean = (PatientBean) t;
        adapter.setDatalist(patientBean.getData().getPatients());
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void OnPatientClick(ItemPatientsLayoutBinding binding) {
        // The row's root tag is read as the patient id. A missing tag fails when unboxed to int,
        // and a non-Integer tag fails the cast.
        activity.patientId = (int) binding.getRoot().getTag();
        // patientId is set first because the detail fragments read activity.patientId when they
        // load.
        activity.gotoPatientInfoFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_patient:
                Intent intent = new Intent(activity, AddPatientInfoActivity.class);
                // The fragment's own startActivityForResult is used, so the result returns to this
                // fragment's onActivityResult with request code 0.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads for any result code, including a cancelled add.
        if (requestCode == 0) {
            loadData();
        }
    }
}
