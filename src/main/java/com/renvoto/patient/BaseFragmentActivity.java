/*
 * Base activity that fixes the startup order for every subclass and offers shared progress,
 * message and empty-state helpers. onCreate asks setViewID for a layout and inflates it into
 * rootView unless the id is 0. It then calls initView, looks up the optional empty view, colors
 * the status bar, and calls setListener and loadData in that order. Two progress dialogs are kept
 * and reused: a non-cancelable one for showProgress and a cancelable one for showProgressDialog.
 * flag is set true when either dialog is shown and false when either is hidden.
 */
package com.renvoto.patient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

/**
 * Fragment与Activity的基类
 *
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
    private ProgressDialog dialog;
    public View rootView;
    public FragmentManager fragmentManager;
    public RelativeLayout emptyView;
    private ProgressBar progressBar;
    private TextView errorTv;
    public boolean flag;
    private ProgressDialog messageDialog;
    private AlertDialog.Builder connectDialog;
    /**
     * Applied in attachBaseContext, so the system font size setting does not change text size in
     * these screens.
     */
    float fontSize = 1.0f;
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration configuration = newBase.getResources().getConfiguration();
        configuration.fontScale = fontSize;
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId=setViewID();
        // A subclass returning 0 must set rootView itself in initView, because the empty-view
        // lookup below dereferences it right after.
        if(layoutId!=0){
            rootView=LayoutInflater.from(this).inflate(layoutId,null,false);
            setContentView(rootView);
        }
        fragmentManager=getSupportFragmentManager();

        initView();
        // Layouts without R.id.empty_view leave emptyView null. The empty-state helpers below
        // dereference emptyView, progressBar and errorTv, so they need a layout that has it.
        emptyView=rootView.findViewById(R.id.empty_view);
        if(emptyView!=null){
            flag=false;
            emptyView.setVisibility(View.VISIBLE);
            progressBar=emptyView.findViewById(R.id.progress_bar);
            errorTv=emptyView.findViewById(R.id.error_info);
        }
        Util.setWindowStatusBarColor(this, R.color.main_bottom_text_s);
        setListener();
        loadData();
    }
    public abstract int setViewID();
    public abstract void initView();
    public abstract void loadData();
    public abstract void setListener();

    /**
     * Only the first call builds and shows a dialog. connectDialog stays set afterwards, so later
     * calls return without showing anything.
     */
    public void connectDeviceDialog(Context context,String msg,DialogInterface.OnClickListener connectlistener,DialogInterface.OnClickListener cancelListener){
        if(connectDialog==null){
            connectDialog=new AlertDialog.Builder(context);
            AlertDialog alertDialog=connectDialog.setTitle("提示").setMessage(msg)
                    .setPositiveButton("确认",connectlistener)
                    .setNegativeButton("取消", cancelListener).create();
            alertDialog.show();
        }
    }

    public void showProgressDialog(Context context,String msg){
        flag=true;
        if(messageDialog==null){
            LogUtil.logd("BaseFragmentActivity        messageDialog = new ProgressDialog(context)");
            messageDialog = new ProgressDialog(context);
            messageDialog.setCancelable(true);
        }
        messageDialog.setMessage(msg);
        // context must be an Activity. The dialog is not shown again while it is already visible
        // or while that activity is finishing, and a reused dialog just gets the new message.
        if(!messageDialog.isShowing() && !((Activity)context).isFinishing()){
            messageDialog.show();
        }
    }
    public void disProgressDialog(){
        flag=false;
        if(messageDialog!=null){
            messageDialog.cancel();
        }
    }
    public void showProgress(Context context){
        flag=true;
        if(dialog==null){
            dialog=new ProgressDialog(context);
            // Non-cancelable, so it stays up until canleProgress runs.
            dialog.setCancelable(false);
        }
        dialog.show();
    }
    public void canleProgress(){
        flag=false;
        if(dialog!=null){
            dialog.cancel();
        }
        // Also closes the cancelable message dialog, so one call clears whichever progress dialog
        // is up.
        disProgressDialog();
    }

    public void showTimeOut(){
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(getString(R.string.service_connect_time_out));
        // Unlike showErrorMsg, the timeout state leaves the empty view clickable.
        emptyView.setClickable(true);
    }
    public void showErrorMsg(String msg){
        emptyView.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setText(msg);
        emptyView.setClickable(false);

    }
    //设置进度条
    public void showProgressBar(){
        emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        errorTv.setVisibility(View.GONE);
    }
    //消息提示框
    public void showMsgDialog(Context context,String msg,DialogInterface.OnClickListener btnClick
                ,DialogInterface.OnClickListener cBtnClick){
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("确认",btnClick)
                .setNegativeButton("取消",cBtnClick).create().show();
    }
    public void showEmptyMessage(String error){
        emptyView.setVisibility(View.VISIBLE);
        // Shows the empty image along with the error text and hides the progress bar.
        emptyView.findViewById(R.id.empty_image).setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        errorTv.setVisibility(View.VISIBLE);
        errorTv.setText(error);
    }

    /**
     * Like showProgressDialog, but the dialog can't be cancelled by the user: it stays until
     * disProgressDialog (TrainNewActivity while a strap reconnects).
     */
    public void canotChanceShowProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg);
        // messageDialog is non-null after the call above. showProgressDialog sets cancelable only
        // when it creates the dialog, so the reused dialog stays non-cancelable for later
        // showProgressDialog calls too.
        messageDialog.setCancelable(false);
    }
}
