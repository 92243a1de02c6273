/*
 * Changes the phone number bound to a patient. The trimmed number from the field is posted with
 * the patient id from the "patientId" extra to the patient-save endpoint. Any reply closes the
 * screen, and an error shows its message and keeps the screen open.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 变更患者绑定的手机号
 */
public class ChangePatientsMoblle extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private LoadDataPresenter presenter;
    private TextView save;
    private EditText inputPhone;
    private String patientId;

    @Override
    public int setViewID() {
        return R.layout.activity_change_patients_moblle;
    }

    @Override
    public void initView() {

        patientId = getIntent().getStringExtra("patientId");

        presenter = new LoadDataPresenter(this);
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("变更手机号");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);

        inputPhone = findViewById(R.id.inputPhone);
        save = findViewById(R.id.save);

    }

    @Override
    public void setListener() {
        save.setOnClickListener(v -> {
            // Trimming first means spaces alone count as empty, and the trimmed text is what gets
            // sent.
            String phone = inputPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入新的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("patientId",patientId);
            params.put("patientPhone",phone);
            // The key "patientPhone" picks which patient field this shared save endpoint updates.
            presenter.postRaw(Url.SAVE_PATIENT,params, BaseBean.class);
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T obj) {
        // The screen closes on any response. The result code is not checked.
        finish();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The screen stays open with the typed number, so the user can tap save again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }

}
