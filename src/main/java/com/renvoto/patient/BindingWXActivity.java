/*
 * Links a WeChat account, passed in as the "unid" extra, to a phone number and, for a new number,
 * finishes registration with a name and password. Each of three buttons posts a request through
 * the shared LoadDataPresenter and sets flag, which showView reads to decide how to handle the
 * reply: 1 for sending a verification code, 2 for binding, 3 for saving the profile. A background
 * countdown thread keeps the code button disabled for about a minute and is stopped through isStop
 * and interrupt. finishedLoad closes the progress indicator that each request opens.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.bean.CodeBean;
import com.renvoto.patient.bean.LoginBean;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BindingWXActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {

    private BaseTitleBar baseTitleBar;
    private Button bindingBtn;
    private EditText moblieEdit, passwordEdit, codeEdit;
    private Button getDynamicPassword;
    /**
     * Countdown thread from the last code request; null when none has started or after it was
     * stopped.
     */
    private Thread codeThread;
    /**
     * Polled by the countdown loop on each pass; set to true from onDestroy or after a successful
     * bind to end the loop.
     */
    private boolean isStop;
    /**
     * Which request is outstanding, read by showView: 1 code sent, 2 bind, 3 profile save; 0 until
     * the first request.
     */
    private int flag;
    /**
     * WeChat union id from the launching intent, sent as wx_unionid when binding.
     */
    private String unid;

    private LoadDataContract.Presenter presenter;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int setViewID() {
        return R.layout.activity_binding_wx;
    }

    @Override
    public void initView() {

        baseTitleBar = rootView.findViewById(R.id.base_actionar);
        bindingBtn = rootView.findViewById(R.id.binding_btn);
        moblieEdit = rootView.findViewById(R.id.mobile);
        passwordEdit = rootView.findViewById(R.id.pass_word);
        codeEdit = rootView.findViewById(R.id.code);
        getDynamicPassword = rootView.findViewById(R.id.get_dynamic_password);

        baseTitleBar.setTitleName("绑定手机号");


        unid = getIntent().getStringExtra("unid");
    }

    @Override
    public void setListener() {
        // Every click path calls the presenter, so it must exist before any of the listeners below
        // can fire.
        presenter = new LoadDataPresenter(this);
        getDynamicPassword.setOnClickListener(this);
        bindingBtn.setOnClickListener(this);
        // Wired now so it works once showView switches to the registration form for a new phone
        // number.
        rootView.findViewById(R.id.sign_up_btn).setOnClickListener(this);
    }


    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer posts button updates after the activity is gone.
        if (codeThread != null) {
            codeThread.interrupt();
            isStop = true;
            codeThread = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.binding_btn:
                bindingWX();
                break;
            case R.id.get_dynamic_password:
                // Only a value of exactly 11 characters passes here; bindingWX rejects only values
                // shorter than 11.
                if (moblieEdit.getText().toString().equals("")){
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if ( moblieEdit.getText().toString().length() != 11 ) {
                    Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Stays disabled until the countdown's final tick re-enables it, so the user
                // cannot request another code meanwhile.
                getDynamicPassword.setEnabled(false);
                // 60-second countdown before the code can be requested again
                codeThread = new Thread() {
                    @Override
                    public void run() {
                        // 61 passes, each sleeping one second before updating: the button reads 60
                        // after the first second and counts down, and at i == 0, about 61 seconds
                        // in, the label, background and enabled state are restored.
                        for (int i = 60; i >= 0; i--) {

                            if (isStop) {
                                break;
                            }

                            try {
                                sleep(1000);
                                int finalI = i;
                                // Button changes must run on the UI thread; finalI copies the loop
                                // counter because a lambda can only capture effectively final
                                // values.
                                runOnUiThread(() -> {

                                    if (finalI == 0) {
                                        getDynamicPassword.setBackground(getResources().getDrawable(R.drawable.right_btn_rect));
                                        getDynamicPassword.setText("获取验证码");
                                        getDynamicPassword.setEnabled(true);
                                    } else {
                                        getDynamicPassword.setText(String.valueOf(finalI));
                                        getDynamicPassword.setBackground(getResources().getDrawable(R.drawable.right_btn_gray_rect));
                                    }
                                });
                            } catch (InterruptedException e) {
                                // An interrupt from onDestroy or a successful bind arrives here
                                // while sleeping and ends the loop.
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                };

                codeThread.start();
                // The request is posted after the countdown starts, so the countdown runs even if
                // sending fails.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", moblieEdit.getText().toString().trim());
                presenter.postData(Url.GET_MOBILECODE_URL, map, CodeBean.class);
                InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
                // Hides the keyboard using the focused view's window token.
                imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showProgress(this);
                flag = 1;
                break;
            case R.id.sign_up_btn:
                // Fields of the registration form, which showView makes visible after a bind
                // reports a new phone number.
                if (((EditText) rootView.findViewById(R.id.pass_word_tv)).getText().toString().trim().equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }else if(((EditText) rootView.findViewById(R.id.name_tv)).getText().toString().trim().equals("")){
                    Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                PostUserInfoBean postUserInfoBean = new PostUserInfoBean();
                postUserInfoBean.setName(((EditText) rootView.findViewById(R.id.name_tv)).getText().toString().trim());
                postUserInfoBean.setPassword(((EditText) rootView.findViewById(R.id.pass_word_tv)).getText().toString().trim());
                Map<String, String> mapUserInfo = new HashMap<>();
                // Name and password travel together as one JSON string under the profile key.
                mapUserInfo.put("profile", new Gson().toJson(postUserInfoBean));
                presenter.postData(Url.UPDATE_USERINFO_URL, mapUserInfo, UserInfoBean.class);
                flag = 3;
                showProgress(this);
                break;
        }
    }

    /**
     * Checks phone and code before posting; the code's length is not checked and the phone is sent
     * untrimmed.
     */
    private void bindingWX() {
        if (moblieEdit.getText().toString().equals("")) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (moblieEdit.getText().toString().length() < 11) {
            Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
            return;
        } else if (codeEdit.getText().toString().equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        final Map<String, String> map = new HashMap<>();
        map.put("mobile", moblieEdit.getText().toString());
        map.put("verification", codeEdit.getText().toString());
        map.put("wx_unionid", unid);
        presenter.postData(Url.POST_WX_URL, map, LoginBean.class);
        showProgress(this);
        flag = 2;
    }

    @Override
    public <T> void showView(T t) {
        if (flag == 1) {
            Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        } else if (flag == 2) {
            LoginBean loginBean = (LoginBean) t;

            // A successful bind ends any running countdown so the thread stops updating the
            // button.
            if (codeThread != null) {
                isStop = true;
                codeThread.interrupt();
                codeThread = null;
            }

            User user = new User();
            user.setUserId(loginBean.getResult_data().getUser_id());
            user.setToken(loginBean.getResult_data().getToken());
            // The returned user id and token are stored through SharedPreUtil before the next
            // screen is chosen.
            SharedPreUtil.getInstance().putUser(user);
            Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
            // For a new phone number the same screen switches to the registration form instead of
            // leaving; otherwise it opens HomeActivity and closes itself.
            if (loginBean.result_data.isNewPhone()) {
                baseTitleBar.setTitleName("完成注册");
                rootView.findViewById(R.id.linear1).setVisibility(View.GONE);
                rootView.findViewById(R.id.binding_btn).setVisibility(View.GONE);
                rootView.findViewById(R.id.linear_name_and_password).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.sign_up_btn).setVisibility(View.VISIBLE);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        } else if (flag == 3) {
            Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Only shows the message; flag and the countdown are left unchanged, so the user can try
        // again.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }
}
