/*
 * Runs the first step of changing the account's mobile number: it shows the current number passed
 * in the "mobile" extra and asks the server to text a code to it. Tapping the code button sends
 * the request and starts a one-second background countdown that a request error or `onDestroy`
 * cuts short through `isStop`. "Next" hands the typed code and the old number to
 * `ChangeMobileTwoActivity`. The screen listens on EventBus for `removeAccount` and closes when
 * that event arrives, for example after step two succeeds.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.CodeBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改手机号码
 * 第一步，验证旧手机号码
 */
public class ChangeMobileActivity extends BaseFragmentActivity implements LoadDataContract.View {

    public BaseTitleBar baseTitleBar;
    private String mobile;
    private EditText inputCode;
    private Button getCode;
    private TextView mobileTv,next_btn;
    private LoadDataPresenter presenter;
    /**
     * Written by showError and onDestroy on the UI thread and read by the countdown thread, so it is volatile.
     * Each tap on getCode sets it back to false before a new countdown starts.
     */
    public volatile boolean isStop = false;

    @Override
    public int setViewID() {
        return R.layout.activity_change_mobile;
    }

    @Override
    public void initView() {
        // This registration pairs with the unregister in onDestroy. Without that pairing, EventBus
        // would keep a reference to this finished activity.
        EventBus.getDefault().register(this);

        presenter = new LoadDataPresenter(this);
        mobile = getIntent().getStringExtra("mobile");
        mobileTv = findViewById(R.id.mobileTv);
        mobileTv.setText(mobile);

        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("短信验证");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);

        inputCode = findViewById(R.id.inputCode);
        getCode = findViewById(R.id.getCode);
        next_btn = findViewById(R.id.next_btn);


        getCode.setOnClickListener(v->{
            // Disabling the button stops a second tap from starting another countdown thread and
            // another SMS request while one is running.
            getCode.setEnabled(false);
            isStop = false;
            // 60 秒倒计时，请求出错时提前结束
            new Thread() {
                @Override
                public void run() {
                    for (int i = 60; i >= 0; i--) {
                        if (isStop) {
                            runOnUiThread(() -> {
                                getCode.setText("获取验证码");
                                getCode.setEnabled(true);
                            });
                            return;
                        }
                        try {
                            sleep(1000);
                            // The lambda needs an effectively final copy of the loop counter.
                            int finalI = i;
                            runOnUiThread(() -> {
                                if (finalI == 0) {
                                    getCode.setText("获取验证码");
                                    getCode.setEnabled(true);
                                } else {
                                    getCode.setText(finalI + "s");
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }

            }.start();
            // The request runs alongside the countdown. Its outcome arrives later in showView or
            // showError.
            Map<String, String> params = new HashMap<>();
            params.put("mobile", mobile);
            presenter.postData(Url.GET_MOBILECODE_URL, params, CodeBean.class);
        });

    }

    @Override
    public void setListener() {
        next_btn.setOnClickListener(v -> {
            // The code is trimmed before the empty check, so an input of only spaces is rejected.
            // The same trimmed value is what gets passed on.
            if (TextUtils.isEmpty(inputCode.getText().toString().trim())){
                Toast.makeText(getApplicationContext(),"请输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
            // This activity stays on the stack under step two. It is closed later by the
            // removeAccount event, not here.
            Intent intent = new Intent(this,ChangeMobileTwoActivity.class);
            intent.putExtra("code",inputCode.getText().toString().trim());
            intent.putExtra("mobile",mobile);
            startActivity(intent);
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T obj) {
        CodeBean data = (CodeBean) obj;
        // The code is compared as the string "1". Any other value produces no message, and the
        // countdown keeps running.
        if (data.getCode().equals("1")){
            Toast.makeText(getApplicationContext(),"发送成功",Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // Setting the flag makes the countdown thread reset the button label and re-enable it, so
        // the user can ask again right away.
        isStop = true;
    }

    @Override
    public void finishedLoad() {

    }

    /**
     * Because of ThreadMode.MAIN, finish() is called on the UI thread, whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeAccount(EventCenter.removeAccount event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This ends the countdown thread, so it does not keep posting label updates for a
        // destroyed screen.
        isStop = true;
        EventBus.getDefault().unregister(this);
    }
}
