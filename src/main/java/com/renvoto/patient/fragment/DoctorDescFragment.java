/*
 * Shows a doctor's avatar, name and hospital in a simple profile view. It reads all of this from
 * activity.doctorInfoFragment.coachAnsuerBean, so the host must be a DoctorActivity. That
 * activity's doctorInfoFragment must already hold a loaded bean by the time loadData runs.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.FlowLayout;

//不用了
@Deprecated
public class DoctorDescFragment extends BaseFragment {
    //控件
    private ImageView doctorIcon;//头像
    private TextView name, type, doctorInfoTv;//姓名，类型
    private FlowLayout flowLayout;//TAGS

    DoctorActivity activity;

    @Override
    public int setViewID() {
        return R.layout.fragment_doctor_desc;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the host is not a DoctorActivity.
        activity = (DoctorActivity) context;
    }

    @Override
    public void initView() {
        doctorIcon = (ImageView) rootView.findViewById(R.id.doctor_pic);
        name = (TextView) rootView.findViewById(R.id.doctor_name);
        type = (TextView) rootView.findViewById(R.id.doctor_type);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.doctor_desc_linear);
        doctorInfoTv = (TextView) rootView.findViewById(R.id.doctor_info_tv);
    }

    @Override
    public void loadData() {
        // Loads the avatar from the coach avatar URL, passing user_default_icon as the default
        // drawable.
        Util.loadRangleImage(doctorIcon, activity.doctorInfoFragment.coachAnsuerBean.getData().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
        name.setText(activity.doctorInfoFragment.coachAnsuerBean.getData().getCoachName());
        // The view named type is filled with the hospital.
        type.setText(activity.doctorInfoFragment.coachAnsuerBean.getData().getHospital());
    }

    @Override
    public void setListener() {

    }
}
