/*
 * Base screen that fixes the font scale when the context is attached, then binds the subclass
 * layout in onCreate. After that it calls the subclass hooks initView, setListener and loadData in
 * that order, so the binding and the status bar color are set before any hook runs. It also keeps
 * one lazily built alert dialog and one progress dialog per activity and reuses them across show
 * calls.
 */
package com.renvoto.patient.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.renvoto.patient.R;
import com.renvoto.patient.utils.Util;

public abstract class BaseBindingActivity extends FragmentActivity {
    private AlertDialog alertDialog;
    private ProgressDialog progressDialog;

    public ViewDataBinding viewDataBinding;

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        // 将字体大小写死，不允许随手机字体大小而改变
        configuration.fontScale = (float) 1;
        //0.85 小, 1 标准大小, 1.15 大，1.3 超大 ,1.45 特大
        //获取到配置上下文
        Context configurationContext = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(configurationContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setViewID must return a data binding layout; the result is kept in viewDataBinding for
        // subclasses.
        viewDataBinding = DataBindingUtil.setContentView(this, setViewID());

        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);

        initView();
        setListener();
        loadData();
    }

    public abstract int setViewID();

    public abstract void initView();

    public abstract void setListener();

    public abstract void loadData();


    /**
     * 带消息提示框
     *
     * @param msg 提示内容
     */
    public void showAlertDialog(Context context, String msg) {
        // The dialog is built once, so its title stays the msg from the first call while later
        // calls change only the message.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).setTitle(msg).setCancelable(false).create();
        }
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    public void showAlertDialog(String msg) {
        // Updates the text only; it does nothing until the two-argument overload has created the
        // dialog, and it does not show the dialog.
        if (alertDialog != null) {
            alertDialog.setMessage(msg);
        }
    }

    /**
     * 取消dialog
     */
    public void dismissAlertDialog(Activity activity) {
        // Skipped while the activity is finishing, so a dialog still showing at that point is not
        // dismissed here.
        if (!activity.isFinishing()) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
    }

    /**
     * 弹出进度对话框
     *
     * @param msg 提示内容
     */
    public void showProgressBar(Context context, String msg) {
        // The context from the first call is kept for all later calls; the dialog can be cancelled
        // with the back key.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 取消对话框
     */
    public void disMissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
