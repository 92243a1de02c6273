/*
 * Shows one patient's profile inside PatientsActivity and lets the user edit it and change the
 * avatar. loadData prepares the OSS client and fetches NewPatientInfoBean for activity.patientId.
 * showView then binds it and builds one card per rehabilitation plan. The title bar's right text
 * toggles between edit and save, and a save posts the edited fields to Url.EDIT_PATIENT_INFO. An
 * avatar upload goes to OSS first and then posts the resulting URL to the same endpoint. Both
 * saves share the presenter, the progress dialog and showView's BaseBean branch, which locks the
 * fields again.
 */
package com.renvoto.patient.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.renvoto.patient.PatientsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.base.BaseBindingFragment;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.NewPatientInfoBean;
import com.renvoto.patient.databinding.FragmentPatientEditBinding;
import com.renvoto.patient.databinding.PlanLayoutBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.AliOssManager;
import com.renvoto.patient.utils.Constant;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.ChangeAddressPopwindow;
import com.renvoto.patient.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PatientEditFragment extends BaseBindingFragment implements LoadDataContract.View, View.OnClickListener {


    private PatientsActivity activity;
    private LoadDataContract.Presenter presenter;
    public FragmentPatientEditBinding editBinding;
    /**
     * This is true between the first title tap and a successful save response. It picks which
     * branch the title-bar listener runs.
     */
    private boolean isEditing;
    /**
     * 0 means no address was picked in this fragment, so no location code is sent.
     */
    private int areaCode;
    private ProgressDialog dialog;
    /**
     * This stays null until an avatar upload succeeds.
     */
    private String iconPath;
    private String localPicPath;
    private OSS oss;
    /**
     * This holds the gender wheel's latest choice until Confirm copies it to genderTv.
     */
    private String currentSelect;


    public PatientEditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast gives access to patientsLayoutBinding and patientId. It throws if the host is
        // any other activity.
        activity = (PatientsActivity) context;
    }


    @Override
    protected void setListener() {
        editBinding.genderTv.setOnClickListener(this);
        editBinding.addressTv.setOnClickListener(this);
        editBinding.dateTv.setOnClickListener(this);
        editBinding.iconImg.setOnClickListener(this);
    }

    @Override
    public void init() {
        presenter = new LoadDataPresenter(this);
        // setListener reads editBinding, so it only works after this assignment.
        editBinding = (FragmentPatientEditBinding) dataBinding;
        activity.patientsLayoutBinding.baseTitleBar.setRightTv("编辑");
        // A single dialog is reused by both save paths and the upload, and finishedLoad dismisses
        // it.
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
        }
        // The first tap enables the four fields and shows "完成" (done). Later taps save. isEditing
        // returns to false only in showView's BaseBean branch, so after a failed save the fields
        // stay editable and the next tap sends the save again.
        activity.patientsLayoutBinding.baseTitleBar.setRightTvListener(v -> {
            if (!isEditing) {
                activity.patientsLayoutBinding.baseTitleBar.setRightTv("完成");
                editBinding.nameEdit.setEnabled(true);
                editBinding.genderTv.setEnabled(true);
                editBinding.addressTv.setEnabled(true);
                editBinding.dateTv.setEnabled(true);
                isEditing = true;
            } else {
                // A name that is blank after trimming blocks the save with a toast, and the fields
                // stay in edit mode.
                if (editBinding.nameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("patientId", String.valueOf(editBinding.getData().getPatientId()));
                map.put("userId", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
                map.put("patientName", editBinding.nameEdit.getText().toString().trim());
                // Only the exact text "男" (male) maps to "1", and every other value maps to "2".
                // For example, "女" sends "2".
                map.put("patientGender", editBinding.genderTv.getText().toString().trim().equals("男") ? "1" : "2");
                // The date is sent as displayed. After createDate that is yyyy-MM-dd; otherwise it
                // is whatever the binding showed.
                map.put("patientBirthday", editBinding.dateTv.getText().toString().trim());
                if (areaCode != 0)
                    map.put("patientLocalCode", String.valueOf(areaCode));
                // The dialog is shown after the request is issued and is closed in finishedLoad.
                presenter.postData(Url.EDIT_PATIENT_INFO, map, BaseBean.class);
                dialog.show();
            }
        });
    }


    @Override
    public void loadData() {
        // The OSS client is initialised here so that uploadImageToService can get it later. If
        // getOss still returns null there, the upload stops with a failure toast.
        AliOssManager.getInstance().initOss(activity);
        presenter.getData(Url.PATIENT_SHOW + activity.patientId, null, NewPatientInfoBean.class);
    }


    @Override
    public <T> void showView(T t) {
        setEmptyViewGone();
        if (t instanceof NewPatientInfoBean) {
            // The data must be set before createPlanLinear, which reads the plan list back from
            // editBinding.getData().
            editBinding.setData(((NewPatientInfoBean) t).getData());
            createPlanLinear();
        } else if (t instanceof BaseBean) {
            // Both the field save and the avatar save land here, and both relock the fields and
            // reset the title to "编辑" (edit).
            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
            editBinding.nameEdit.setEnabled(false);
            editBinding.genderTv.setEnabled(false);
            editBinding.addressTv.setEnabled(false);
            editBinding.dateTv.setEnabled(false);
            isEditing = false;
            activity.patientsLayoutBinding.baseTitleBar.setRightTv("编辑");
            // iconPath stays set once an upload has succeeded. After that, every later successful
            // save also reloads the icon and re-caches the icon and name.
            if (iconPath != null) {
                Util.loadRangleImage(editBinding.iconImg, iconPath, getResources().getDrawable(R.mipmap.user_default_icon));
                SharedPreUtil.getInstance().setPatientIcon(iconPath);
                SharedPreUtil.getInstance().setPatientName(editBinding.nameEdit.getText().toString().trim());
            }
        }
    }

    private void createPlanLinear() {
        // Old cards are removed so that reloading the detail does not stack duplicate plans.
        editBinding.planLinear.removeAllViews();
        for (int i = 0; i < editBinding.getData().getPlan().size(); i++) {
            // The card is inflated with attachToParent false and then added explicitly, which
            // places each card in list order.
            PlanLayoutBinding planLayoutBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.plan_layout, editBinding.planLinear, false);
            // Titles count from 1: index 0 becomes "康复计划1" (rehabilitation plan 1).
            planLayoutBinding.titleTv.setText(String.format(Locale.getDefault(), "康复计划%d", i + 1));
            planLayoutBinding.setData(editBinding.getData().getPlan().get(i));
            editBinding.planLinear.addView(planLayoutBinding.getRoot());
        }
    }

    @Override
    public void showError(int errorCode, String errorMessage) {
        showErrorMsg(errorMessage);
    }

    @Override
    public void finishedLoad() {
        if (dialog != null)
            dialog.dismiss();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_img:
                // Permission and photo selection are left to the host activity.
                activity.checkPhotoPermission();
                break;
            case R.id.address_tv:
                ChangeAddressPopwindow popwindow = new ChangeAddressPopwindow(activity, BaseApp.path);
                popwindow.showAtLocation(editBinding.getRoot(), Gravity.BOTTOM, 0, 0);
                popwindow.setAddresskListener((province, city, area, areaId) -> {

                    // A non-numeric areaId throws NumberFormatException here. A valid id also
                    // enables the location code in the next save.
                    areaCode = Integer.parseInt(areaId);
                    // The text is shown as "province-city-area".
                    editBinding.addressTv.setText(String.format(Locale.getDefault(), "%s-%s-%s", province, city, area));
                });
                break;
            case R.id.date_tv:
                createDate();
                break;
            case R.id.gender_tv:
                // Selection 0 starts the wheel on the first entry of R.array.gender.
                createDialog(getResources().getStringArray(R.array.gender), 0, "性别");
                break;
        }
    }

    private void createDate() {
        if (!activity.isFinishing()) {
            // The picker opens at today's date, not at the patient's current birthday.
            final Calendar mycalendar = Calendar.getInstance();//获取日历
            DatePickerDialog.OnDateSetListener listener = (view, year, monthOfYear, dayOfMonth) -> {
                LogUtil.log("onDateSet: year: " + year + ", month: " + monthOfYear + ", dayOfMonth: " + dayOfMonth);
                mycalendar.set(Calendar.YEAR, year);
                // Both DatePicker and Calendar count months from 0, so no adjustment is needed.
                // For example, picking March gives monthOfYear 2, which formats as "03".
                mycalendar.set(Calendar.MONTH, monthOfYear);
                mycalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                editBinding.dateTv.setText(myFmt.format(mycalendar.getTime()));
            };
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, listener, mycalendar.get(Calendar.YEAR), mycalendar.get(Calendar.MONTH), mycalendar.get(Calendar.DAY_OF_MONTH)
            );
            datePickerDialog.show();//显示DatePickerDialog组件
        }
    }


    private void createDialog(final String[] items, final int selection, String type) {
        View wheelView = LayoutInflater.from(activity).inflate(R.layout.wheel_view, null);
        WheelView wv = (WheelView) wheelView.findViewById(R.id.wheel_view_wv);
        TextView confirm = (TextView) wheelView.findViewById(R.id.confirm);
        TextView cancle = (TextView) wheelView.findViewById(R.id.cancle);
        TextView title = (TextView) wheelView.findViewById(R.id.title);

        title.setText(type);
        wv.setOffset(1);
        wv.setItems(Arrays.asList(items));
        wv.setSeletion(selection);
        // currentSelect is reset on every opening. Confirm therefore writes "男" unless onSelected
        // has reported another item since then.
        currentSelect = "男";
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.logi("[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                currentSelect = item;
            }
        });

        // The dialog is skipped while the activity is finishing, because a window cannot be shown
        // on it.
        if (!activity.isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setView(wheelView);
            alertDialog.show();
            // The window is taken after show(), and only then is the gravity set to bottom.
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);
            confirm.setOnClickListener(v -> {
                alertDialog.dismiss();
                // Only Confirm copies the wheel choice into genderTv. Cancel discards it.
                editBinding.genderTv.setText(currentSelect);
            });
            cancle.setOnClickListener(v -> {
                alertDialog.dismiss();
            });

        }

    }

    @Override
    public int setViewId() {
        return R.layout.fragment_patient_edit;
    }

    public void uploadImageToService(String localPicPath) {

        this.localPicPath = localPicPath;
        oss = AliOssManager.getInstance().getOss();
        // When the client is missing, the upload stops before the progress dialog appears.
        if (null == oss) {
            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
            return;
        }

        if (!activity.isFinishing())
            dialog.show();
        String timeStr = Constant.todays();
        // The object key is Constant.todays() as a folder plus a name built from
        // Constant.secondTime(), ending in ".jpg".
        final String objcetKey = timeStr + "/gushitong" + Constant.secondTime() + ".jpg";
        LogUtil.log("图片地址地址  " + Constant.ENDPOINT + "/" + objcetKey);
        // The public URL is built as endpoint + "/" + key and stored in iconPath only once the
        // upload succeeds, so showView can use it.
        final String uploadPath = Constant.ENDPOINT + "/" + objcetKey;
        PutObjectRequest put = new PutObjectRequest(Constant.bucketName, objcetKey, localPicPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtil.logi("图片上传成功");
                Map<String, String> map2 = new HashMap<>();
                iconPath = uploadPath;
                // This post sends only the avatar, the patient id and the user id. It uses the
                // same endpoint and response type as a field save, so showView's BaseBean branch
                // finishes it.
                map2.put("patientAvatar", iconPath);
                map2.put("patientId", String.valueOf(editBinding.getData().getPatientId()));
                map2.put("userId", String.valueOf(SharedPreUtil.getInstance().getUser().getUserId()));
                presenter.postData(Url.EDIT_PATIENT_INFO, map2, BaseBean.class);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                LogUtil.log("图片上传失败" + clientException + " " + serviceException);
                // The SDK calls back on its own thread, and a toast needs the main one.
                activity.runOnUiThread(() -> {
                    // This closes the progress dialog that was opened before the upload started.
                    finishedLoad();
                    Toast.makeText(activity, "图片上传失败", Toast.LENGTH_LONG).show();
                });
            }
        });


    }
}
