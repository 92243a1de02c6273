/*
 * Runs the second step of changing the account's mobile number. It takes the verification code and
 * old number from step one, and the user types the new number. On save, the three values are put
 * into a `PostUserInfoBean`, turned into JSON with Gson, and sent as the single "profile" form
 * field to the user-info update endpoint. On success, a non-cancelable dialog tells the user to
 * log in again. Its button broadcasts `removeAccount` and closes the screen. A progress dialog
 * covers the request and is dismissed in both `showView` and `showError`.
 */
package com.renvoto.patient;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.bean.PostUserInfoBean;
import com.renvoto.patient.bean.UserInfoBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号码
 * 第二步，提交新手机号
 */
public class ChangeMobileTwoActivity extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private LoadDataPresenter presenter;
    private TextView save;
    private EditText inputPhone;
    private String code;
    private String mobile;

    /**
     * The save listener writes this JSON before calling uploadUserInfo, which reads it. It must be
     * set before that call.
     */
    private String userInfoJson;

    /**
     * The dialog is created lazily on the first success and reused if the screen succeeds again.
     */
    private CustomDialogUitl dialogUitl;

    @Override
    public int setViewID() {
        return R.layout.activity_change_mobile_two;
    }

    @Override
    public void initView() {

        code = getIntent().getStringExtra("code");
        mobile = getIntent().getStringExtra("mobile");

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
            // Unlike step one, this input is not trimmed. The new number is checked and sent
            // exactly as typed, spaces included.
            if (TextUtils.isEmpty(inputPhone.getText().toString())) {
                Toast.makeText(getApplicationContext(), "请输入新的手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            showProgressDialog(this, "加载中...");
            PostUserInfoBean postUserInfoBean = new PostUserInfoBean();
            // Old number, code and new number are all sent together, so the server can check the
            // code against the old number in the same request.
            postUserInfoBean.setOldPhone(mobile);
            postUserInfoBean.setVerification(code);

            postUserInfoBean.setPhone(inputPhone.getText().toString());
            userInfoJson = new Gson().toJson(postUserInfoBean);

            if (!TextUtils.isEmpty(userInfoJson))
                uploadUserInfo();
        });
    }

    @Override
    public void loadData() {
    }


    /**
     * 上传更新的个人信息
     */
    private void uploadUserInfo() {
        // The whole profile travels as one JSON string under the "profile" key, not as separate
        // form fields.
        LogUtil.log("上传的修改参数" + userInfoJson);
        Map<String, String> params = new HashMap<>();
        params.put("profile", userInfoJson);
        presenter.postData(Url.UPDATE_USERINFO_URL, params, UserInfoBean.class);
    }

    @Override
    public <T> void showView(T obj) {
        disProgressDialog();
        // Results of other types only dismiss the progress dialog.
        if (obj instanceof UserInfoBean) {
            UserInfoBean userInfoBean = (UserInfoBean) obj;
            if (userInfoBean.getCode() == 1) {
                if (dialogUitl == null)
                    dialogUitl = new CustomDialogUitl(this);
                TextView rightTv = dialogUitl.findViewById(R.id.rightTextView);
                rightTv.setVisibility(View.GONE);
                dialogUitl.setCenterMessShow();
                dialogUitl.setMessage("已变更注册的手机号，请重新进行登录。");
                dialogUitl.setCanceledOnTouchOutside(true);
                // This call comes after setCanceledOnTouchOutside, so the back key cannot dismiss
                // the dialog. The "好的" button is the way forward.
                dialogUitl.setCancelable(false);
                dialogUitl.setLeftText("好的");
                dialogUitl.setLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ChangeMobileActivity subscribes to this event and finishes. Both steps
                        // of the flow close together.
                        EventBus.getDefault().post(new EventCenter.removeAccount());
                        finish();
                    }
                });
                dialogUitl.show();
            } else {
                Toast.makeText(this, userInfoBean.getMessage(), Toast.LENGTH_SHORT).show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a dialog that is still showing keeps its window from outliving the destroyed
        // activity.
        if (dialogUitl != null&&dialogUitl.isShowing()) {
            dialogUitl.cancel();
        }
    }
}
