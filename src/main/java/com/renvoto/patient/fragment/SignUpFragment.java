/*
 * Drives one screen for phone sign-up, password reset and name/age/gender registration, choosing
 * its layout and requests from the host activity's mode (loginActivity.flag 1, 2 or 3). Each click
 * validates the inputs, builds a parameter map and posts it through the presenter, which answers
 * through showView, showError and finishedLoad. The private flag field records which request was
 * posted last, so showView can tell a code-sent reply from a sign-up, reset or profile reply. In
 * mode 1 a successful sign-up switches the same screen to the profile section (flag 4). A
 * background countdown thread re-enables the code button and stops once isStop is set.
 */
package com.renvoto.patient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.LoginActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.bean.LoginBean;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.bean.User;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.SharedPreUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignUpFragment extends BaseFragment implements View.OnClickListener, LoadDataContract.View {
    /**
     * Written on the UI thread (onDetach, showView) and read by the countdown thread before each
     * step; volatile so the thread sees the change and leaves its loop.
     */
    public volatile boolean isStop;

    /**
     * Host activity, cast in onAttach; its flag field selects the mode and its phone field feeds
     * the mode-3 registration. Attaching to any other activity type throws ClassCastException.
     */
    LoginActivity loginActivity;
    private EditText phoneNumberEdit;
    private EditText signInCode;
    private EditText signInPassWrod;
    private Button getCodeBtn, bottomBtn;
    private ImageView eyeImage;
    /**
     * True while the password is shown in plain text; starts false, so the first eye click reveals
     * it.
     */
    private boolean isClear;
    private LoadDataContract.Presenter presenter;
    /**
     * Last request posted from this fragment: 1 code request, 2 sign-up, 3 password reset, 4
     * sign-up succeeded and the profile step is pending or sent. Starts at 0.
     */
    private int flag;
    /**
     * Phone captured when the mode-1 sign-up is posted, later stored with the user in showView.
     */
    private String phone;
    /**
     * Name captured at submit time and written into the stored user once the profile reply
     * arrives.
     */
    private String name;
    /**
     * Value the wheel dialog's confirm button writes; preset to the default item so confirming
     * without scrolling still yields a value.
     */
    private String currentSelect;
    /**
     * Target TextView (age or gender) for the wheel dialog currently open.
     */
    private View view;

    @Override
    public int setViewID() {
        return R.layout.fragment_sign_in;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loginActivity = (LoginActivity) context;
    }

    @Override
    public void initView() {
        // The presenter reports back through this fragment's showView, showError and finishedLoad.
        presenter = new LoadDataPresenter(this);
        TextView textView = rootView.findViewById(R.id.pass_word);
        bottomBtn = rootView.findViewById(R.id.bottom_btn_l);
        getCodeBtn = rootView.findViewById(R.id.get_sign_code_password);//获取验证码，改密码
        phoneNumberEdit = rootView.findViewById(R.id.phone_number);
        signInCode = rootView.findViewById(R.id.sign_in_code);
        signInPassWrod = rootView.findViewById(R.id.sign_in_password);
        eyeImage = rootView.findViewById(R.id.eye_btn);
        // Starts with the closed-eye icon, matching isClear being false (masked password).
        eyeImage.setImageDrawable(loginActivity.getResources()
                .getDrawable(R.mipmap.biyan));
        if (loginActivity.flag == 1) {
            textView.setText("密" + "       码");
            bottomBtn.setText("下一步");
            rootView.findViewById(R.id.normal_linear).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.name_linear).setVisibility(View.GONE);
        } else if (loginActivity.flag == 2) {
            rootView.findViewById(R.id.normal_linear).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.name_linear).setVisibility(View.GONE);
            textView.setText("新" + "  密  码");
            bottomBtn.setText("提交");
        } else if (loginActivity.flag == 3) {//个人注册
            rootView.findViewById(R.id.normal_linear).setVisibility(View.GONE);
            rootView.findViewById(R.id.name_linear).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.title_tv).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.password_tx).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.password_ed).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.bottom_tv).setVisibility(View.VISIBLE);
            bottomBtn.setText("完成注册");
        }
    }

    @Override
    public void setListener() {
        getCodeBtn.setOnClickListener(this);
        bottomBtn.setOnClickListener(this);
        eyeImage.setOnClickListener(this);
        rootView.findViewById(R.id.mine_age_re).setOnClickListener(this);
        rootView.findViewById(R.id.mine_gender_re).setOnClickListener(this);
        // Filters each insertion into the password field: the first inserted character must be a
        // letter or digit, and an insertion made only of CJK ideographs (U+4E00 to U+9FA5) is
        // rejected; returning "" drops the insertion, null keeps it. Examples: "a1" is kept; "中"
        // passes isLetterOrDigit but matches the regex and is dropped; "中a" is kept because the
        // regex needs every character to match; "#a" is dropped, while "a#" is kept since only the
        // first character is tested.
        signInPassWrod.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            if (source.length() > 0) {
                Pattern p = Pattern.compile("^[\\u4E00-\\u9FA5]+$");
                Matcher m = p.matcher(source.toString());
                char temp = source.charAt(start);
                if (!Character.isLetterOrDigit(temp)) {
                    return "";
                } else {
                    if (m.matches())
                        return "";

                }
            }

            return null;
        }});
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logi("SignUpFragment onDetach");
        getCodeBtn.setBackground(getResources().getDrawable(R.drawable.right_btn_rect));
        getCodeBtn.setText("获取验证码");
        getCodeBtn.setEnabled(true);
        isStop = true;
        loginActivity.isTouched = false;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map;
        switch (v.getId()) {
            // Mode 3 posts a full registration; fragment flag 4 posts the profile after a mode-1
            // sign-up; otherwise the phone/code/password form is validated and posted as sign-up
            // (mode 1) or reset (mode 2). The first failed check shows a toast and returns, so no
            // request or progress dialog starts.
            case R.id.bottom_btn_l:
                if (loginActivity.flag == 3) {
                    name = ((EditText) rootView.findViewById(R.id.name_edit)).getText().toString().trim();
                    String age = ((TextView) rootView.findViewById(R.id.mine_age)).getText().toString().trim();
                    String gender = ((TextView) rootView.findViewById(R.id.mine_gender)).getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(loginActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(age)) {
                        Toast.makeText(loginActivity, "请选择年龄", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(gender)) {
                        Toast.makeText(loginActivity, "请选择性别", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(((EditText) rootView.findViewById(R.id.password_ed)).getText().toString())) {
                        Toast.makeText(loginActivity, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Gender label to server code: "男" becomes "1", any other label becomes "2".
                    if (!gender.equals("男")) {
                        gender = "2";
                    } else {
                        gender = "1";
                    }
                    map = new HashMap<>();
                    // In this mode the phone comes from the host activity, not from this screen's
                    // phone field.
                    map.put("mobile", loginActivity.phone);//手机号
                    map.put("name", name);
                    map.put("password", ((EditText) rootView.findViewById(R.id.password_ed)).getText().toString());
                    map.put("gender", gender);
                    map.put("age", age);
                    presenter.postData(Url.NEW_SIGNUP, map, BaseBean.class);
                } else if (flag == 4) {
                    name = ((EditText) rootView.findViewById(R.id.name_edit)).getText().toString().trim();
                    String age = ((TextView) rootView.findViewById(R.id.mine_age)).getText().toString().trim();
                    String gender = ((TextView) rootView.findViewById(R.id.mine_gender)).getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        Toast.makeText(loginActivity, "姓名不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(age)) {
                        Toast.makeText(loginActivity, "请选择年龄", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(gender)) {
                        Toast.makeText(loginActivity, "请选择性别", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    PostUserInfoBean userInfoBean = new PostUserInfoBean();
                    userInfoBean.setName(((EditText) rootView.findViewById(R.id.name_edit)).getText().toString().trim());
                    userInfoBean.setAge(age);
                    if (!gender.equals("男")) {
                        gender = "2";
                    } else {
                        gender = "1";
                    }
                    userInfoBean.setGender(gender);
                    map = new HashMap<>();
                    // The profile goes as one JSON string under the "profile" key, built by Gson
                    // from the bean's fields.
                    map.put("profile", new Gson().toJson(userInfoBean));
                    presenter.postData(Url.UPDATE_USERINFO_URL, map, UserInfoBean.class);
                } else {
                    if (phoneNumberEdit.getText().toString().trim()
                            .equals("")) {
                        Toast.makeText(getContext(), "请输入手机号",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (signInCode.getText().toString().trim().equals("")) {
                        Toast.makeText(getContext(), "验证码不能为空",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (signInPassWrod.getText().toString().trim()
                            .equals("")) {
                        Toast.makeText(getContext(), "密码不能为空",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Format is checked only after all three fields are non-empty, so an empty
                    // phone gets the empty-phone toast first.
                    if (!Util.isMobileNO(phoneNumberEdit.getText().toString().trim())) {
                        Toast.makeText(getContext(), "手机号格式不正确",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (loginActivity.flag == 1) {
                        map = new HashMap<>();
                        // Kept in the field so showView can attach it to the stored user.
                        phone = phoneNumberEdit.getText().toString().trim();
                        String password = signInPassWrod.getText().toString().trim();
                        map.put("mobile", phone);//手机号
                        map.put("verification", signInCode.getText().toString().trim());//验证码
                        map.put("password", password);//密码
                        presenter.postData(Url.SIGNUP_URL, map, LoginBean.class);
                        // Set right after posting so showView handles the reply as a sign-up.
                        flag = 2;
                    } else if (loginActivity.flag == 2) {
                        map = new HashMap<>();
                        // This local shadows the phone field, which keeps its earlier value in
                        // reset mode.
                        String phone = phoneNumberEdit.getText().toString().trim();
                        String password = signInPassWrod.getText().toString().trim();
                        map.put("mobile", phone);//手机号
                        map.put("verification", signInCode.getText().toString().trim());//验证码
                        map.put("password", password);//密码
                        presenter.postData(Url.RESET_PASSWORD_URL, map, LoginBean.class);
                        flag = 3;
                    }
                }
                // Shown for every request posted above; finishedLoad hides it.
                showProgress(getContext());
                break;
            case R.id.eye_btn:
                // Toggles masking; the reveal branch also sets a visible-password input type,
                // while the mask branch only swaps the transformation method.
                if (isClear) {
                    eyeImage.setImageDrawable(loginActivity.getResources()
                            .getDrawable(R.mipmap.biyan));
                    signInPassWrod
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    eyeImage.setImageDrawable(loginActivity.getResources()
                            .getDrawable(R.mipmap.zhengyan));
                    signInPassWrod.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    signInPassWrod.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                isClear = !isClear;
                break;
            case R.id.get_sign_code_password:
                if (phoneNumberEdit.getText().toString().trim()
                        .equals("")) {
                    Toast.makeText(getContext(), "请输入手机号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isMobileNO(phoneNumberEdit.getText().toString().trim())) {
                    Toast.makeText(getContext(), "手机号格式不正确",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays disabled until the countdown reaches 0 or onDetach re-enables it.
                getCodeBtn.setEnabled(false);
                Thread thread = new Thread() {

                    @Override
                    public void run() {
                        // Runs 61 steps from 60 down to 0, sleeping one second before each UI
                        // update: at about 1 s the button shows "60", at 60 s it shows "1", and at
                        // 61 s it gets its label back and is enabled. isStop is checked before
                        // each sleep, so the loop ends at the next check after it is set.
                        for (int i = 60; i >= 0; i--) {
                            if (isStop) {
                                break;
                            }
                            try {
                                Thread.sleep(1000);
                                // Copied into a final local so the Runnable posted to the UI
                                // thread keeps this step's value.
                                final int finalI = i;
                                loginActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (finalI == 0) {
                                            getCodeBtn.setBackground(getResources().getDrawable(R.drawable.right_btn_rect));
                                            getCodeBtn.setText("获取验证码");
                                            getCodeBtn.setEnabled(true);
                                        } else {
                                            getCodeBtn.setText(String.valueOf(finalI));
                                            // The gray background is only set while the fragment
                                            // is added.
                                            if (isAdded())
                                                getCodeBtn.setBackgroundResource(R.drawable.right_btn_gray_rect);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                // An interrupt or other exception ends the countdown early,
                                // leaving the button as last drawn.
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                };
                thread.start();
                // The code request is posted after the countdown starts, so the button is already
                // disabled while the reply is pending.
                map = new HashMap<>();
                map.put("mobile", phoneNumberEdit.getText().toString().trim());
                presenter.postData(Url.GET_MOBILECODE_URL, map, BaseBean.class);
                showProgress(getContext());
                // Marks the pending reply as the code-sent case for showView.
                flag = 1;
                break;
            case R.id.mine_age_re://年龄
                // Opens the wheel at index 55 of the ages array and presets currentSelect to that
                // same item. The target view is assigned after the dialog opens, which works
                // because confirm only runs later on a click.
                createDialog(loginActivity.getResources().getStringArray(R.array.ages), 55, "年龄");
                currentSelect = loginActivity.getResources().getStringArray(R.array.ages)[55];
                // The target TextView is looked up inside the clicked row.
                view = v.findViewById(R.id.mine_age);
                break;
            case R.id.mine_gender_re://性别
                // Same pattern for gender, defaulting to the first item.
                createDialog(loginActivity.getResources().getStringArray(R.array.gender), 0, "性别");
                currentSelect = loginActivity.getResources().getStringArray(R.array.gender)[0];
                view = v.findViewById(R.id.mine_gender);
                break;
        }
    }

    /**
     * Empties the three form fields and sets the eye icon back to the closed image.
     */
    public void clearEdit() {
        phoneNumberEdit.setText("");
        signInCode.setText("");
        signInPassWrod.setText("");
        eyeImage.setImageDrawable(loginActivity.getResources().getDrawable(R.mipmap.biyan));
    }

    @Override
    public <T> void showView(T data) {
        if (loginActivity.flag == 3) {
            Toast.makeText(loginActivity, "注册成功！", Toast.LENGTH_LONG).show();
            loginActivity.removeFragment();
            loginActivity.loginFragment.resetPhone();
        } else {
            if (flag == 1) {
                Toast.makeText(getContext(), "发送成功", Toast.LENGTH_LONG).show();
            } else if (flag == 2) {
                // The sign-up reply carries the user id and token, saved with the phone before the
                // screen switches to the profile section; flag then becomes 4 so the next bottom
                // click posts the profile, and the countdown is stopped.
                LoginBean loginBean = (LoginBean) data;
                isStop = true;
                User user = new User();
                user.setUserId(loginBean.getResult_data().getUser_id());
                user.setToken(loginBean.getResult_data().getToken());
                user.setPhone(phone);
                SharedPreUtil.getInstance().putUser(user);
                rootView.findViewById(R.id.normal_linear).setVisibility(View.GONE);
                rootView.findViewById(R.id.name_linear).setVisibility(View.VISIBLE);
                bottomBtn.setText("完成注册");
                flag = 4;
                isStop = true;
            } else if (flag == 3) {
                Toast.makeText(loginActivity, "修改成功", Toast.LENGTH_LONG).show();
                loginActivity.removeFragment();
            } else if (this.flag == 4) {
                Toast.makeText(getContext(), "注册成功", Toast.LENGTH_LONG).show();
                // Reads back the user saved in the flag-2 case and adds the name from the profile
                // step, then opens the home screen and closes the login activity.
                User user = SharedPreUtil.getInstance().getUser();
                user.setUserName(name);
                SharedPreUtil.getInstance().putUser(user);
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                loginActivity.startActivity(intent);
                loginActivity.finish();
            }
        }
    }

    @Override
    public void showError(int code, String msg) {
        if (code == 53)
            Toast.makeText(loginActivity, R.string.time_out, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    //创建一个对话框，用于显示轮子式选择器窗口
    private void createDialog(String[] items, int itemposition, String title) {
        View wheelview_diag = LayoutInflater.from(loginActivity).inflate(
                R.layout.wheel_view, null);
        WheelView wheelView = (WheelView) wheelview_diag
                .findViewById(R.id.wheel_view_wv);
        TextView okTxt = wheelview_diag.findViewById(R.id.confirm);
        TextView cancleTxt = wheelview_diag.findViewById(R.id.cancle);
        TextView titleTxt = wheelview_diag.findViewById(R.id.title);
        titleTxt.setText(title);
        wheelView.setOffset(2);
        wheelView.setItems(Arrays.asList(items));
        wheelView.setSeletion(itemposition);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                LogUtil.log("[Dialog]selectedIndex: " + selectedIndex + ", item: "
                        + item);
                currentSelect = item;
            }
        });
        AlertDialog dialog = new AlertDialog.Builder(loginActivity).create();
        dialog.setView(wheelview_diag);
        dialog.show();
        // Anchors the dialog window to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        okTxt.setOnClickListener(v -> {
            dialog.dismiss();
            ((TextView) view).setText(currentSelect);
        });
        cancleTxt.setOnClickListener(v -> dialog.dismiss());
    }
}
