/*
 * Form screen that collects a new patient's details and posts them to the server. Pickers on the
 * address, gender, birth date, relation, ASA and operation-date views write the user's choice
 * straight into the tapped TextView, and the address picker also stores an area code. Saving
 * checks the required fields, sends one map through the presenter, sets step to 1 and shows a
 * blocking progress dialog. The presenter then calls finishedLoad to close the dialog, and either
 * showView, which reports success only once step is 1, or showError.
 */
package com.renvoto.patient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.base.BaseApp;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.databinding.ActivityAddPatientInfoBinding;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.ChangeAddressPopwindow;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddPatientInfoActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    private ActivityAddPatientInfoBinding addPatientInfoBinding;
    /**
     * Area code from the address picker. It stays null until a region is chosen and is sent as
     * areacode on save.
     */
    private String select_area_code;
    private LoadDataContract.Presenter presenter;
    /**
     * Set to 1 only after the save request is posted, so showView shows the success dialog just
     * for that response.
     */
    private int step;
    @Override
    public int setViewID() {
        // The presenter is created here because setViewID is the first hook the base onCreate
        // calls. Returning 0 makes the base skip inflation, so initView must install the layout
        // and set rootView itself.
        presenter=new LoadDataPresenter(this);
        return 0;
    }

    @Override
    public void initView() {
        addPatientInfoBinding= DataBindingUtil.setContentView(this, R.layout.activity_add_patient_info);
        // rootView must be set here, because right after initView the base class looks up the
        // empty view through it.
        rootView=addPatientInfoBinding.getRoot();
        addPatientInfoBinding.baseTitleBar.setTitleName("添加新患者");
        addPatientInfoBinding.baseTitleBar.setLeftImageListener(this, R.mipmap.top_back);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                finish();
                break;
            case R.id.address_tv:
                ChangeAddressPopwindow mChangeAddressPopwindow = new ChangeAddressPopwindow(AddPatientInfoActivity.this,BaseApp.path);
                mChangeAddressPopwindow.showAtLocation(v, Gravity.BOTTOM,0,0);
                // The listener receives province, city, district and a code. The label shows the
                // three names joined by spaces, while the code goes to select_area_code.
                mChangeAddressPopwindow.setAddresskListener((province, city, district, code) -> {
                    select_area_code=code;
                    LogUtil.logi("select_area_code"+select_area_code);
                    ((TextView)v).setText(province+" "+city+" "+district);
                });
                break;
            case R.id.gender_tv:
                PopupMenu popupMenu=new PopupMenu(this,v);
                popupMenu.getMenuInflater().inflate(R.menu.gender_menu,popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(item -> {
                    // The item with order 1 sets tag 1 and any other item sets tag 2. The save
                    // step sends this tag, not the label, as gender.
                    if(item.getOrder()==1){
                        ((TextView) v).setText("男");
                        v.setTag(1);
                    }else{
                        ((TextView) v).setText("女");
                        v.setTag(2);
                    }
                    return false;
                });
                popupMenu.show();
                break;
            case R.id.date_tv:
                DatePicker datePicker = new DatePicker(this);
                // The picker opens 60 years before its default year, keeping the default month and
                // day, as a starting point for a birth date. The change listener is empty because
                // the value is read only when the dialog is confirmed.
                int curtDate = datePicker.getYear()-60;// 设置初始日期
                datePicker.init(curtDate, datePicker.getMonth(), datePicker.getDayOfMonth(),
                        (view, year, monthOfYear, dayOfMonth) -> {

                        });
                new AlertDialog.Builder(this).setTitle("选择日期").setView(datePicker)
                        .setPositiveButton("确定", (dialog, which) -> {
                            String year=String.valueOf(datePicker.getYear());
                            // getMonth is zero-based, hence the +1. Single digits are zero-padded,
                            // so month index 2 and day 7 in year Y become Y-03-07.
                            String month=String.valueOf(datePicker.getMonth() + 1);
                            String day=String.valueOf(datePicker.getDayOfMonth());
                            if(month.length()==1){
                                month="0"+month;
                            }
                            if(day.length()==1){
                                day="0"+day;
                            }
                            ((TextView)v).setText(String.format(Locale.getDefault(),"%s-%s-%s",year , month , day));
                            dialog.dismiss();
                        }).create().show();
                break;
            case R.id.btn_save:
                // Required fields are checked in the order name, gender, birth date, region,
                // phone. The first empty one shows a toast and returns before any request is sent.
                // Only the phone is trimmed, so it alone rejects input that is only whitespace.
                if(addPatientInfoBinding.nameEdit.getText().toString().equals("")){
                    Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(addPatientInfoBinding.genderTv.getText().toString().equals("")){
                    Toast.makeText(this,"请选择性别",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(addPatientInfoBinding.dateTv.getText().toString().equals("")){
                    Toast.makeText(this,"请选择出生日期",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(addPatientInfoBinding.addressTv.getText().toString().equals("")){
                    Toast.makeText(this,"请选择地区",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(addPatientInfoBinding.phoneEdit.getText().toString().trim().equals("")){
                    Toast.makeText(this,"请输入电话",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Optional fields go in as their current text, empty strings included. Gender
                // becomes "1" or "2" from the view tag.
                Map<String,Object> param=new HashMap<>();
                param.put("name",addPatientInfoBinding.nameEdit.getText().toString());
                param.put("gender",String.valueOf(addPatientInfoBinding.genderTv.getTag()));
                param.put("birthday",addPatientInfoBinding.dateTv.getText().toString());
                param.put("history",addPatientInfoBinding.patientHistory.getText().toString());
                param.put("phone",addPatientInfoBinding.phoneEdit.getText().toString());
                param.put("relation",addPatientInfoBinding.relationTv.getText().toString());
                param.put("areacode",select_area_code);
                param.put("address",addPatientInfoBinding.addressdaEdit.getText().toString());
                param.put("patientNumber",addPatientInfoBinding.idhEdit.getText().toString());
                param.put("wxName",addPatientInfoBinding.wxEdit.getText().toString());
                param.put("chiefSurgeon",addPatientInfoBinding.dmEdit.getText().toString());
                param.put("asaScore",addPatientInfoBinding.asaEdit.getText().toString());
                param.put("operationDate",addPatientInfoBinding.dtEdit.getText().toString());
                param.put("desc",addPatientInfoBinding.noteEdit.getText().toString());
                // The response comes back through finishedLoad and then showView or showError.
                presenter.postRaw(Url.POST_PATIENT_INFO,param,BaseBean.class);
                step=1;
                showProgress(this);
                break;
            case R.id.relation_tv:
                PopupMenu popup=new PopupMenu(this,v);
                popup.getMenuInflater().inflate(R.menu.relation_menu,popup.getMenu());
                popup.setOnMenuItemClickListener(item -> {
                    ((TextView)v).setText(item.getTitle());
                    return false;
                });
                popup.show();
                break;
            case R.id.asa_edit:
                PopupMenu asaMenu=new PopupMenu(this,v);
                asaMenu.getMenuInflater().inflate(R.menu.sas,asaMenu.getMenu());
                asaMenu.setOnMenuItemClickListener(item -> {
                    ((TextView)v).setText(item.getTitle());
                    return false;
                });
                asaMenu.show();
                break;
            case R.id.dt_edit:
                DatePicker datePicker1 = new DatePicker(this);
                // Unlike the birth date picker, this one starts at the picker's default year. On
                // confirm it formats the same zero-padded year-month-day text.
                int curtDate1 = datePicker1.getYear();// 设置初始日期
                datePicker1.init(curtDate1, datePicker1.getMonth(), datePicker1.getDayOfMonth(),
                        (view, year, monthOfYear, dayOfMonth) -> {

                        });
                new AlertDialog.Builder(this).setTitle("选择日期").setView(datePicker1)
                        .setPositiveButton("确定", (dialog, which) -> {
                            String year=String.valueOf(datePicker1.getYear());
                            String month=String.valueOf(datePicker1.getMonth() + 1);
                            String day=String.valueOf(datePicker1.getDayOfMonth());
                            if(month.length()==1){
                                month="0"+month;
                            }
                            if(day.length()==1){
                                day="0"+day;
                            }
                            ((TextView)v).setText(String.format(Locale.getDefault(),"%s-%s-%s",year , month , day));
                            dialog.dismiss();
                        }).create().show();
                break;
            default:
                break;

        }
    }

    @Override
    public void finishedLoad() {
        // Closes both of the base class's progress dialogs, including the blocking one shown on
        // save.
        canleProgress();
    }

    @Override
    public <T> void showView(T data) {
        if(step==1){
            new android.app.AlertDialog.Builder(this).setTitle("提示").setMessage("保存成功")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sets result code 10 before finishing, so a caller waiting for a result can
                    // tell the save succeeded.
                    setResult(10);
                    finish();
                }
            }).create().show();
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Shows the presenter's message as a toast. The form keeps its contents, so the user can
        // try again.
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setListener() {

    }
}
