/*
 * Lets the user delete their account after confirming in a dialog. Tapping unsubscribe_tv builds a
 * CustomDialogUitl the first time and reuses it after that. Its right button opens a progress
 * dialog and posts to REMOVE_ACCOUNT through the presenter, and the result comes back in showView
 * or showError, both of which close the progress dialog. On success the stored patientId is
 * blanked, a removeAccount event is posted on EventBus, and the screen closes.
 */
package com.renvoto.patient;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.evenbus.EventCenter;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.CustomDialogUitl;
import com.renvoto.patient.utils.SPUtils;
import com.renvoto.patient.view.BaseTitleBar;

import org.greenrobot.eventbus.EventBus;

public class UnsubscribeActvity extends BaseFragmentActivity implements LoadDataContract.View {
    private TextView unsubscribe_tv;
    private LoadDataContract.Presenter presenter;
    private CustomDialogUitl customDialogUitl;
    public BaseTitleBar baseTitleBar;
    private TextView back_tv;

    @Override
    public int setViewID() {
        return R.layout.activity_unsubscribe_actvity;
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        baseTitleBar = rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("注销账号");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
        back_tv = findViewById(R.id.back_tv);
        unsubscribe_tv = findViewById(R.id.unsubscribe_tv);
    }

    @Override
    public void setListener() {
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        unsubscribe_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created on the first tap and kept. Its text and listeners are set
                // again on every tap, which replaces the earlier listeners.
                if (customDialogUitl == null) {
                    customDialogUitl = new CustomDialogUitl(UnsubscribeActvity.this);
                }
                customDialogUitl.setCenterMessShow();
                customDialogUitl.setTitleText("提示");
                customDialogUitl.setMessage("注销账号后，相关的个人信息内容将被删除，确定注销吗？");
                // The left button is found by id on the dialog, given the highlight color, and
                // wired so that tapping it only cancels the dialog.
                TextView textView = customDialogUitl.findViewById(R.id.leftTextView);
                textView.setTextColor(getResources().getColor(R.color.color_ec6d38));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialogUitl.cancel();
                    }
                });
                customDialogUitl.setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgressDialog(UnsubscribeActvity.this, "加载中...");
                        // No parameters are passed. The progress dialog opened just above is
                        // closed in showView or showError.
                        presenter.postData(Url.REMOVE_ACCOUNT, null, BaseBean.class);

                    }
                });
                // Stops show from being called again on a dialog that is already visible.
                if (customDialogUitl != null && !customDialogUitl.isShowing()) {
                    customDialogUitl.show();
                }
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing when the activity is destroyed, so it is not left
        // attached to a finished window.
        if (customDialogUitl != null && customDialogUitl.isShowing()) {
            customDialogUitl.dismiss();
        }
    }

    @Override
    public <T> void showView(T data) {
        if (data instanceof BaseBean) {
            BaseBean baseBean = (BaseBean) data;
            // The progress dialog is closed before the code is checked, so it closes on both
            // success and failure.
            disProgressDialog();
            if (baseBean.getCode() == 1) {
                Toast.makeText(UnsubscribeActvity.this, "注销账号成功", Toast.LENGTH_SHORT).show();
                // Blanking patientId makes code that checks it, such as loadData in
                // RecoveryTipAllActivity, behave as if no patient is stored.
                SPUtils.putString(UnsubscribeActvity.this, "patientId", "");
                EventCenter.removeAccount removeAccount = new EventCenter.removeAccount();
                // The event is posted before finish so that subscribers elsewhere can react to the
                // removal.
                EventBus.getDefault().post(removeAccount);
                finish();
            } else {
                Toast.makeText(UnsubscribeActvity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showError(int errorCode, String msg) {
        disProgressDialog();
        // A failed request shows the presenter's message as a toast, and the user stays on this
        // screen.
        Toast.makeText(UnsubscribeActvity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {

    }
}
