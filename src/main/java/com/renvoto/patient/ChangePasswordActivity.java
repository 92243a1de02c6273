/*
 * Lets the user set a new login password by entering the old one, the new one and a confirmation.
 * "保存" in the title bar runs the checks and posts the three values as a raw body to the
 * password-change endpoint. A reply with code 1 broadcasts `removeAccount` and closes the screen.
 * Any other code shows the server's message and leaves the screen open.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置密码
 */
public class ChangePasswordActivity extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private EditText oldPassword, newPassword, affirmPassword;
    /**
     * The presenter is held through the contract interface. Only postRaw, which takes an
     * Object-valued map, is used here.
     */
    private LoadDataContract.Presenter presenter;

    @Override
    public int setViewID() {
        return R.layout.activity_change_password;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        // The title bar is looked up through rootView, a field of the base class, not the
        // activity's own findViewById.
        baseTitleBar = rootView.findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("设置密码");
        baseTitleBar.setRightTv("保存");
        baseTitleBar.setRightTvListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword();
            }
        });
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);

        oldPassword = findViewById(R.id.oldPassword);
        newPassword = findViewById(R.id.newPassword);
        affirmPassword = findViewById(R.id.affirmPassword);
    }

    private void savePassword() {
        // The checks run in a fixed order and stop at the first failure. If all three fields are
        // empty, only "请输入旧密码" is shown.
        if (TextUtils.isEmpty(oldPassword.getText().toString())) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(newPassword.getText().toString())) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(affirmPassword.getText().toString())) {
            Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The comparison is exact and untrimmed: "abc " and "abc" count as different.
        if (!newPassword.getText().toString().equals(affirmPassword.getText().toString())) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is closed in showView or showError, whichever the request ends in.
        showProgressDialog(this, "加载中...");
        Map<String, Object> params = new HashMap<>();
        params.put("oldPassword", oldPassword.getText().toString());
        params.put("password", newPassword.getText().toString());
        // The confirmation is sent as well, even though it has just been checked to match the new
        // password.
        params.put("passwordTwo", affirmPassword.getText().toString());
        presenter.postRaw(Url.CHANGE_PASSWORD, params, BaseBean.class);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T obj) {
        disProgressDialog();
        if (obj instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) obj;
            if (baseBean.getCode() == 1) {
                Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                // Subscribers such as ChangeMobileActivity finish when they receive this event.
                EventBus.getDefault().post(new EventCenter.removeAccount());
                finish();
            } else {
                Toast.makeText(this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void showError(int errorCode, String msg) {
        disProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }
}
