/*
 * Renames a patient. The field is prefilled from the "name" extra, and on "保存" the trimmed name is
 * posted with the patient id to the patient-save endpoint. Any reply closes the screen, and a
 * request error shows its message and leaves the screen open.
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
 * 修改患者姓名
 */
public class ChangePatientsNameActivity extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private EditText userName;
    private String name;
    private String patientId;
    private LoadDataPresenter presenter;

    @Override
    public int setViewID() {
        return R.layout.activity_change_patients_name;
    }

    @Override
    public void initView() {

        patientId = getIntent().getStringExtra("patientId");
        name = getIntent().getStringExtra("name");

        userName = findViewById(R.id.user_name_edit);

        // The field is prefilled only when the extra is present and not empty.
        if (!TextUtils.isEmpty(name)) {
            userName.setText(name);
        }


        presenter = new LoadDataPresenter(this);
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("变更患者姓名");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setRightTv("保存");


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

                // This local name shadows the field, which is only used for prefilling. The value
                // sent comes from the edit box.
                String name = userName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(ChangePatientsNameActivity.this, "请输入新的姓名", Toast.LENGTH_SHORT).show();
                    return;
                }

                Map<String, Object> params = new HashMap<>();
                params.put("patientId", patientId);
                params.put("patientName",name);
                // The key "patientName" picks which patient field the shared save endpoint
                // updates.
                presenter.postRaw(Url.SAVE_PATIENT, params, BaseBean.class);

            }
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

        // The typed name stays in place after an error, so saving can be retried.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void finishedLoad() {

    }
}
