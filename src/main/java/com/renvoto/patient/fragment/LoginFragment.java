/*
 * Runs the login screen in two modes, an SMS verification code and a password, with two tabs that
 * swap which input panel is visible. Each button click checks the phone number and the second
 * field locally, then posts a request through a LoadDataPresenter. The answer arrives later in
 * showView, as a LoginBean or a CodeBean, or in showError. A successful login saves the user
 * through SharedPreUtil and leaves the host LoginActivity, while a user-not-found error moves that
 * activity to sign-up. The field phone holds the number of the latest login attempt and is reused
 * in both of those paths.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renvoto.patient.CompletedTrainActivity;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.LoginActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.CodeBean;
import com.renvoto.patient.bean.LoginBean;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.enums.ResultEnums;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.MyTextLogin;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

public class LoginFragment extends BaseFragment implements View.OnClickListener, LoadDataContract.View {

    private TextView agreementTv;
    private TextView agreementTv2;
    /**
     * checkBox guards password login and checkBox2 guards code login; each must be ticked before
     * its own login button sends anything.
     */
    private CheckBox checkBox;
    private CheckBox checkBox2;

    /**
     * 视图定义
     */
    private MyTextLogin dynamicTv;
    private MyTextLogin unifyTv;
    private LinearLayout dynamicLinear;
    private LinearLayout unifyLinear;
    private Button getDynamicPassword;
    private TextView forgetPass;
    private Button loginBtn;
    private EditText mobile1;
    private EditText dynamicCode;
    private Button unifyLogin;
    private RelativeLayout msgCodeRe;
    private EditText phoneEdit;
    private EditText unifyPass;
    private ImageView msgCodeImage;
    public static final String CODE = "login_code";
    /**
     * Compared with loginActivity.code in showView: when they are equal, a successful login
     * returns a result to the caller instead of opening the home screen.
     */
    public static final int IS_COMPLETED = 400;
    /**
     * Starts as the stored user's phone and is replaced by the trimmed number on each login
     * attempt; showView stores it with the user and showError passes it to sign-up.
     */
    private String phone;
    private LoadDataPresenter presenter;
    private LoginActivity loginActivity;
    /**
     * Read by the countdown thread once per tick, hence volatile. It is set true on detach and on
     * a successful login, and nothing in this class sets it back to false.
     */
    public volatile boolean isStop = false;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a LoginActivity, or this cast throws ClassCastException; every later
        // click handler and callback goes through this reference.
        loginActivity = (LoginActivity) activity;
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_login;
    }

    @Override
    public void initView() {
        checkBox = rootView.findViewById(R.id.check_box);
        checkBox2 = rootView.findViewById(R.id.check_box2);
        agreementTv = rootView.findViewById(R.id.agreement_tv);
        agreementTv2 = rootView.findViewById(R.id.agreement_tv2);
        dynamicTv = rootView.findViewById(R.id.dynamic_password);
        unifyTv = rootView.findViewById(R.id.unify_password);
        dynamicLinear = rootView.findViewById(R.id.dynamic_linear);
        unifyLinear = rootView.findViewById(R.id.unify_linear);
        getDynamicPassword = rootView.findViewById(R.id.get_dynamic_password);
        forgetPass = rootView.findViewById(R.id.forget_password);
        loginBtn = rootView.findViewById(R.id.login_btn);
        mobile1 = rootView.findViewById(R.id.mobile_number1);
        dynamicCode = rootView.findViewById(R.id.dynamic_code);
        unifyLogin = rootView.findViewById(R.id.unify_login_btn);
        msgCodeRe = rootView.findViewById(R.id.msg_code_re);
        phoneEdit = rootView.findViewById(R.id.unify_phone);
        unifyPass = rootView.findViewById(R.id.unify_pass);
        msgCodeImage = rootView.findViewById(R.id.msg_code);
        // Marks the code-login tab as selected at start, paired with the highlight colour set on
        // the next line.
        dynamicTv.setIsSelect(true);
        dynamicTv.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.main_bottom_text_s));
        presenter = new LoadDataPresenter(this);
        // Prefill both phone fields with the stored phone so either mode starts filled, with
        // the cursor at the end.
        phone = SharedPreUtil.getInstance().getUser().getPhone();
        if (phone != null && !phone.equals("")) {
            mobile1.setText(phone);
            phoneEdit.setText(phone);
            //设置光标方法
            mobile1.setSelection(phone.length());
            phoneEdit.setSelection(phone.length());
        }
    }

    @Override
    public void setListener() {
        dynamicTv.setOnClickListener(this);
        unifyTv.setOnClickListener(this);
        getDynamicPassword.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        unifyLogin.setOnClickListener(this);
        agreementTv.setOnClickListener(this);
        agreementTv2.setOnClickListener(this);
        // Filters each chunk typed into the password field. A chunk is kept only if its first
        // character is a letter or digit and it is not made up entirely of CJK ideographs in the
        // range U+4E00 to U+9FA5. The regex is needed because isLetterOrDigit also accepts those
        // ideographs. For example, "a" is kept, "中" and "_" are replaced by "", and deletions
        // (empty source) pass through unchanged.
        unifyPass.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.length() > 0) {
                boolean result = Pattern.matches("^[\\u4E00-\\u9FA5]+$", source.toString());
                if (Character.isLetterOrDigit(source.charAt(start)) && !result) {
                    return null;
                }
                return "";
            }
            return null;
        }});
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logw("LoginFragment       onDetach");
        // Stops any countdown thread that is still running, so it does not post button updates
        // after the fragment has left its activity.
        isStop = true;
    }

    /**
     * 弹出用户协议
     */
    private void showUserAgreement() {
        // Inflated with a null parent because the view goes straight into the dialog. The
        // agreement text is read from the assets file and rendered as HTML.
        View view = LayoutInflater.from(loginActivity).inflate(R.layout.user_agreement_layout, null, false);
        String userAgreement = Util.readAssetsTxt(loginActivity, "user_agreement");
        TextView textView = view.findViewById(R.id.content);
        textView.setText(Html.fromHtml(userAgreement));
        new AlertDialog.Builder(loginActivity)
                .setTitle("骨事通注册协议")
                .setView(view)
                .setPositiveButton("确认", (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_tv:
                //用户协议
            case R.id.agreement_tv2:
                showUserAgreement();
                break;
            case R.id.dynamic_password:
                // Switches to the code-login panel and swaps the highlight colour and selected
                // state between the two tabs. resetPhone does the reverse.
                unifyLinear.setVisibility(View.GONE);
                dynamicLinear.setVisibility(View.VISIBLE);
                unifyTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_n));
                unifyTv.setIsSelect(false);
                dynamicTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_s));
                dynamicTv.setIsSelect(true);
                break;
            case R.id.unify_password:
                dynamicLinear.setVisibility(View.GONE);
                unifyLinear.setVisibility(View.VISIBLE);
                dynamicTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_n));
                dynamicTv.setIsSelect(false);
                unifyTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_s));
                unifyTv.setIsSelect(true);
                break;
            case R.id.forget_password:
                // Leaves the forgotten-password flow to the activity's handler, identified by
                // message 1.
                loginActivity.handler.sendEmptyMessage(1);
                break;
            case R.id.get_dynamic_password:
                // 获取手机动态验证码
                if (mobile1.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isMobileNO(mobile1.getText().toString().trim())) {
                    Toast.makeText(getContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled until the countdown reaches 0, which blocks repeated code requests
                // during that time.
                getDynamicPassword.setEnabled(false);
                new Thread() {
                    @Override
                    public void run() {
                        // Ticks from 60 down to 0, sleeping one second before each UI update. The
                        // button therefore shows 60 after the first second and 1 after sixty
                        // seconds, and at the 61st tick it gets back its label, normal background
                        // and enabled state.
                        for (int i = 60; i >= 0; i--) {
                            if (isStop) {
                                //如果结束了跳出循环
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                                int finalI = i;
                                loginActivity.runOnUiThread(() -> {
                                    if (finalI == 0) {
                                        getDynamicPassword.setBackground(getResources().getDrawable(R.drawable.right_btn_rect));
                                        getDynamicPassword.setText("获取验证码");
                                        getDynamicPassword.setEnabled(true);
                                    } else {
                                        getDynamicPassword.setText(String.valueOf(finalI));
                                        // The grey background is applied only while the fragment
                                        // is still attached to its activity.
                                        if (isAdded()) {
                                            getDynamicPassword.setBackgroundResource(R.drawable.right_btn_gray_rect);
                                        }
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
                // The code request is posted after the countdown starts, so the button stays
                // locked whatever the server replies.
                Map<String, String> param = new HashMap<>();
                param.put("mobile", mobile1.getText().toString().trim());
                presenter.postData(Url.GET_MOBILECODE_URL, param, CodeBean.class);
                Util.hideSoftInput(loginActivity, mobile1);
                break;
            case R.id.login_btn:
                //验证码登录
                if (!checkBox2.isChecked()) {
                    Toast.makeText(loginActivity, "请先阅读并勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mobile1.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isMobileNO(mobile1.getText().toString().trim())) {
                    Toast.makeText(getContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (dynamicCode.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saved into the shared field so that showView and showError use the number that
                // was actually submitted.
                phone = mobile1.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("verification", dynamicCode.getText().toString().trim());
                presenter.postData(Url.LOGINBY_MOBILE_CODE_URL, params, LoginBean.class);
                // The progress indicator shown here is closed by canleProgress in either showView
                // or showError.
                showProgress(getContext());
                Util.hideSoftInput(loginActivity, dynamicCode);
                break;
            case R.id.unify_login_btn:
                //密码登录
                if (!checkBox.isChecked()) {
                    Toast.makeText(loginActivity, "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(getContext(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isMobileNO(phoneEdit.getText().toString().trim())) {
                    Toast.makeText(getContext(), "手机号格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (unifyPass.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                phone = phoneEdit.getText().toString().trim();
                Map<String, String> params1 = new HashMap<>();
                params1.put("mobile", phone);
                params1.put("password", unifyPass.getText().toString().trim());
                presenter.postData(Url.LOGINBY_PASSWORD_URL, params1, LoginBean.class);
                showProgress(getContext());
                Util.hideSoftInput(loginActivity, unifyPass);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void showView(T t) {
        if (t instanceof LoginBean) {
            LoginBean bean = (LoginBean) t;
            // Ends any running countdown before the activity is left.
            isStop = true;
            User user = new User();
            user.setUserId(bean.getResult_data().getUser_id());
            user.setToken(bean.getResult_data().getToken());
            user.setPhone(phone);
            user.setUserName(bean.getResult_data().getName());
            // The body part is copied only when the server sends a non-zero value; otherwise the
            // new User keeps its own default.
            if (bean.getResult_data().getBodypartId() != 0) {
                user.setBodypartId(bean.getResult_data().getBodypartId());
            }
            SharedPreUtil.getInstance().putUser(user);
            // When the activity was opened with IS_COMPLETED, it hands a result back to its caller
            // and closes. Otherwise it opens HomeActivity with the isreload extra set to 1 and
            // then closes.
            if (loginActivity.code == IS_COMPLETED) {
                loginActivity.setResult(CompletedTrainActivity.REQUEST_CODE);
                loginActivity.finish();
            } else {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra("isreload", 1);
                loginActivity.startActivity(intent);
                loginActivity.finish();
            }
            isStop = true;
        } else if (t instanceof CodeBean) {
            CodeBean codeBean = (CodeBean) t;
            // Code "1" means the SMS was sent. Code "2" loads the returned captcha URL, with a
            // fixed style suffix appended, into the image and shows the captcha row.
            if (codeBean.getCode().equals("1")) {
                Toast.makeText(getContext(), "发送成功", Toast.LENGTH_SHORT).show();
            } else if (codeBean.getCode().equals("2")) {
                Glide.with(loginActivity).load(codeBean.getResult_data().getCaptcha_url() + "?x-oss-process=style/captcha").into(msgCodeImage);
                msgCodeRe.setVisibility(View.VISIBLE);
                //验证码
            }
        }
        // Runs for both bean types, closing the progress indicator opened by either login button.
        canleProgress();
    }

    @Override
    public void showError(int resultCode, String errorMessage) {
        canleProgress();
        // For 401 and FAILED, the server's message is shown as a long toast. For any other code
        // apart from USER_NONE, only the progress indicator is closed.
        if (resultCode == ResultEnums.ERROR_401.getCode()) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        } else if (resultCode == ResultEnums.FAILED.getCode()) {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        } else if (resultCode == ResultEnums.USER_NONE.getCode()) {
            // The number is not registered, so the activity switches to its sign-up state with the
            // new title and receives the attempted phone to prefill.
            loginActivity.flag = 3;
            loginActivity.titleBar.setTitleName("注册");
            loginActivity.titleBar.setRightTv("");
            loginActivity.titleBar.setLeftImageIsShow(true);
            loginActivity.phone = phone;
            loginActivity.gotoSpecialSignUp();
        }
    }

    @Override
    public void finishedLoad() {

    }

    /**
     * Clears the code-login inputs and switches to the password tab, filling its phone field with
     * the last attempted or stored number.
     */
    public void resetPhone() {
        mobile1.setText("");
        dynamicCode.setText("");
        dynamicLinear.setVisibility(View.GONE);
        unifyLinear.setVisibility(View.VISIBLE);
        dynamicTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_n));
        dynamicTv.setIsSelect(false);
        unifyTv.setTextColor(ContextCompat.getColor(loginActivity, R.color.main_bottom_text_s));
        unifyTv.setIsSelect(true);
        phoneEdit.setText(phone);
    }
}
