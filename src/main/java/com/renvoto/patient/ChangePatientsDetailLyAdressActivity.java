/*
 * Edits a patient's street address. It prefills the field from the "detail" extra and, on "保存",
 * posts the patient id and trimmed text to the patient-save endpoint. Any reply closes the screen.
 * A request error shows its message and keeps the screen open so the user can retry.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改患者详细地址
 */
public class ChangePatientsDetailLyAdressActivity extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private EditText address_info_edv;
    private String detail;
    private String patientId;
    private LoadDataPresenter presenter;

    @Override
    public int setViewID() {
        return R.layout.activity_change_patients_detail_ly_adress;
    }

    @Override
    public void initView() {

        patientId = getIntent().getStringExtra("patientId");
        detail = getIntent().getStringExtra("detail");

        address_info_edv = findViewById(R.id.address_info_edv);
        presenter = new LoadDataPresenter(this);
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("变更患者详细地址");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setRightTv("保存");

        // The field is filled only when the extra is present and not empty, so a missing address
        // leaves the layout's default text.
        if (!TextUtils.isEmpty(detail)) {
            address_info_edv.setText(detail);
        }

    }

    @Override
    public void setListener() {

        // The listeners are attached here, after initView has created the title bar.
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        }, R.mipmap.top_back);

        baseTitleBar.setRightTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String detailAddress = address_info_edv.getText().toString().trim();
                // Trimming first means input of only spaces counts as empty and is rejected.
                if (TextUtils.isEmpty(detailAddress)) {

                    Toast.makeText(ChangePatientsDetailLyAdressActivity.this, "请输入街道门牌信息", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("patientId", patientId);
                params.put("address",detailAddress);
                // Only the id and the address are posted. The name and phone screens use the same
                // endpoint with different keys.
                presenter.postRaw(Url.SAVE_PATIENT, params, BaseBean.class);

            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T obj) {

        // The screen closes whatever the response holds. The result code is not read.
        finish();


    }

    @Override
    public void showError(int errorCode, String msg) {

        // The entered text stays in place after an error.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void finishedLoad() {

    }
}
