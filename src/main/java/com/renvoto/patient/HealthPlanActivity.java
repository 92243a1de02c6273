/*
 * Loads a patient's health plan with two chained requests and shows one page per plan stage in a
 * tabbed pager. loadData asks for the stage titles using the patient id from the intent. When
 * showView receives the titles it stores them and requests the process data. When the process data
 * arrives, createTitle pairs both results by index into fragments and installs the pager adapter.
 * The presenter is created in setViewID, and both responses come back through showView.
 */
package com.renvoto.patient;

import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.adapter.PlanPagerAdapter;
import com.renvoto.patient.base.BaseBindingActivity;
import com.renvoto.patient.bean.HealthTitleBean;
import com.renvoto.patient.bean.ProcessNewBean;
import com.renvoto.patient.databinding.ActivityHealthPlanBinding;
import com.renvoto.patient.fragment.FragmentInstance;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthPlanActivity extends BaseBindingActivity implements LoadDataContract.View{

    public static final String PATIENT_ID = "patientId";
    private ActivityHealthPlanBinding planBinding;
    private List<FragmentInstance> fragmentList;
    private PlanPagerAdapter planPagerAdapter;
    private String patient;
    private HealthTitleBean healthTitleBean;
    private ProcessNewBean processNewBean;
    private LoadDataContract.Presenter presenter;


    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_health_plan;
    }

    @Override
    public void initView() {
        planBinding = (ActivityHealthPlanBinding) viewDataBinding;
        patient = getIntent().getStringExtra(PATIENT_ID);
        fragmentList = new ArrayList<>();
        // The tabs take their titles from the pager's adapter, which is only set later in
        // createTitle.
        planBinding.tabLayout.setupWithViewPager(planBinding.viewPager);


    }


    @Override
    public void setListener() {
        planBinding.toolbar.setNavigationOnClickListener(view -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        Map<String , String> map = new HashMap<>();
        map.put(PATIENT_ID,patient);
     // This is the first of the two requests. The second is sent only after this one succeeds.
     presenter.getData(Url.NEW_HEALTHPLAN,map,HealthTitleBean.class);
    }



    @Override
    public <T> void showView(T data) {
        if (data instanceof HealthTitleBean){
            healthTitleBean = (HealthTitleBean) data;
            // The process request carries no parameters and depends only on the titles having
            // arrived.
            presenter.getData(Url.PROCESS_NEW,null,ProcessNewBean.class);
        }else if (data instanceof ProcessNewBean){
            processNewBean = (ProcessNewBean) data;
            // Pages are built only when both results are present.
            if (healthTitleBean!=null){
                createTitle();
            }
        }
    }

    @Override
    public void showError(int code, String message) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        // Hides the empty placeholder after a load completes.
        findViewById(R.id.empty_view).setVisibility(View.GONE);
    }

    /**
     * Builds one fragment per title. Each fragment gets the title entry, the process entry at the
     * same index serialized to JSON with Gson, and a one-based page number, so the third title
     * gets "3". Fewer process entries than titles throws.
     */
    private void createTitle(){
        for (int i = 0; i < healthTitleBean.getResult_data().size(); i++) {
            HealthTitleBean.ResultData resultData = healthTitleBean.getResult_data().get(i);
            Gson gson = new Gson();
            String json = gson.toJson(processNewBean.getData().get(i));
            FragmentInstance fragmentInstance = FragmentInstance.newInstance(resultData,json,String.valueOf(i+1));
            fragmentList.add(fragmentInstance);
        }
        planPagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(),fragmentList);
        planBinding.viewPager.setAdapter(planPagerAdapter);
    }



}
