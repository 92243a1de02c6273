/*
 * Shows the patient list and lets the user either open a patient's details or make that patient
 * the current one. Every resume shows a progress dialog and fetches the list through the
 * presenter; showView replaces the adapter's data in place. Tapping a row opens a reusable bottom
 * sheet. One choice opens PatientsInfoActivity for that patient. The other stores the patient's id
 * and name, posts refreshTrain on EventBus and closes this screen.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.adapter.PatientsNewAdapter;
import com.renvoto.patient.bean.PatientsNewInfoBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PatientsNewActivity extends BaseFragmentActivity implements LoadDataContract.View{
    private BaseTitleBar baseTitleBar;
    private LoadDataContract.Presenter presenter;
    /**
     * The adapter is built on this same list, so showView clears and refills it rather than
     * replacing it.
     */
    private List<PatientsNewInfoBean.ResultDataBean> resultDataBeans;
    private RecyclerView recyclerView;
    private PatientsNewAdapter adapter;
    /**
     * Created on the first row tap and reused for later taps.
     */
    private CustomDialogUitl dialogUitl;
    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.activity_patients_new;
    }

    @Override
    public void initView() {
        resultDataBeans = new ArrayList<>();
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("患者列表");
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new PatientsNewAdapter(PatientsNewActivity.this,resultDataBeans);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(view -> {
            finish();
        },R.mipmap.top_back);
        if (adapter != null){
            adapter.setListener(new PatientsNewAdapter.OnItemClickListener() {
                @Override
                public void ItemClick(int position) {
                    // The row's bean is read when tapped; both listeners below are set again each
                    // time, so the sheet always acts on the last row tapped.
                    PatientsNewInfoBean.ResultDataBean bean = resultDataBeans.get(position);
                    if (dialogUitl == null){
                        dialogUitl = new CustomDialogUitl(PatientsNewActivity.this,R.layout.patient_bottom_select, Gravity.BOTTOM);
                    }
                    TextView  lookTv = dialogUitl.findViewById(R.id.lookP);
                    TextView  setTv = dialogUitl.findViewById(R.id.setP);
                    lookTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //查看详情
                            dialogUitl.dismiss();
                            Intent intent = new Intent(PatientsNewActivity.this,PatientsInfoActivity.class);
                            intent.putExtra("patientId",bean.getPatientId());
                            startActivity(intent);

                        }
                    });
                    setTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置当前患者,然后返回到训练界面
                            SPUtils.putString(PatientsNewActivity.this,"patientId",bean.getPatientId());
                            SharedPreUtil.getInstance().setPatientName(bean.getPatientName());
                            dialogUitl.dismiss();
                            EventBus.getDefault().post(new EventCenter.refreshTrain());
                            finish();

                        }
                    });

                    dialogUitl.show();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新获取一下患者列表
        showProgressDialog(PatientsNewActivity.this,"加载中...");
        // No parameters are sent, and the fetch runs on every resume, including the return from a
        // detail screen.
        presenter.getData(Url.PATIENTlIST,null,PatientsNewInfoBean.class);
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T data) {
        disProgressDialog();
        if (data instanceof PatientsNewInfoBean){
            PatientsNewInfoBean bean = (PatientsNewInfoBean) data;
            if (bean.getCode() == 1){
                // Clearing before adding stops the list from growing on each resume.
                resultDataBeans.clear();
                resultDataBeans.addAll(bean.getResult_data());
                adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(PatientsNewActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
            }
        }



    }

    @Override
    public void showError(int type, String message) {
        disProgressDialog();
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }
}
