/*
 * Builds a doctor profile screen from one request: initView reads the coachId extra and finds the
 * views, loadData asks the presenter for COACH_DETAIL plus "/" plus that id, parsed as
 * NewDoctorInfoBean, and showView fills the avatar and texts from the result. A failed request
 * shows its message as a short toast, and nothing happens when loading ends.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.NewDoctorInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * A recommended doctor's profile (the tabbed home page's doctor strip): avatar, name, title,
 * hospital, team and introduction, loaded from the coach detail for the "coachId" extra.
 */
public class DoctorDetailsActivity extends BaseFragmentActivity implements LoadDataContract.View {

    private BaseTitleBar titleBar;
    private ImageView headerIv;
    private TextView nameTv, titleTv, hospitalTv, teamTv, briefTv;
    private LoadDataContract.Presenter presenter;
    private String coachId;

    @Override
    public int setViewID() {
        return R.layout.activity_doctor_details;
    }

    @Override
    public void initView() {
        // Read in initView so it is set before loadData builds the path; if the extra is missing,
        // coachId is null and the path ends in "/null".
        coachId = getIntent().getStringExtra("coachId");
        presenter = new LoadDataPresenter(this);
        titleBar = findViewById(R.id.base_actionar);
        titleBar.setTitleName("医生详情");
        titleBar.setLeftImageIsShow(true);
        headerIv = findViewById(R.id.headerIv);
        nameTv = findViewById(R.id.nameTv);
        titleTv = findViewById(R.id.titleTv);
        hospitalTv = findViewById(R.id.hospitalTv);
        teamTv = findViewById(R.id.teamTv);
        briefTv = findViewById(R.id.briefTv);
    }

    @Override
    public void setListener() {
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
    }

    @Override
    public void loadData() {
        // The id goes into the path rather than a parameter, e.g. coachId "12" gives COACH_DETAIL
        // + "/12", and no query parameters are sent.
        presenter.getData(Url.COACH_DETAIL + "/" + coachId, null, NewDoctorInfoBean.class);
    }

    @Override
    public <T> void showView(T data) {
        // Anything that is not a NewDoctorInfoBean, or one whose data part is null, leaves every
        // view as the layout drew it.
        if (data instanceof NewDoctorInfoBean && ((NewDoctorInfoBean) data).getData() != null) {
            NewDoctorInfoBean.Data doctor = ((NewDoctorInfoBean) data).getData();
            GlideUtils.loadCircleHeader(this, doctor.getCoachAvatarURL(), headerIv);
            nameTv.setText(doctor.getCoachName());
            titleTv.setText(doctor.getCoachTitle());
            hospitalTv.setText(doctor.getHospital());
            teamTv.setText(doctor.getTeam());
            briefTv.setText(doctor.getCoachBrief());
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Only msg is shown; the error code is not used.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
    }
}
