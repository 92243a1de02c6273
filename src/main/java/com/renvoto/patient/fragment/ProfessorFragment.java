/*
 * Starts a payment from the pay button. A click posts a record id to PAY_FOR_ALI_URL, and showView
 * takes the returned AliPayBean. It then runs PayTask.payV2 with the bean's order info on a new
 * thread and posts the result map to the host ProfessorActivity's handler as a Message with what
 * set to 20.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.renvoto.patient.ProfessorActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.AliPayBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ProfessorFragment extends BaseFragment implements LoadDataContract.View {
    private LoadDataContract.Presenter presenter;
    ProfessorActivity activity;
    private Handler mHandler;
    AliPayBean aliPayBean;

    @Override
    public void onAttach(Context context) {
        // The host cast and handler capture happen before super.onAttach, so the handler is taken
        // from the activity as it stands at attach time.
        activity = (ProfessorActivity) context;
        mHandler = activity.handler;
        super.onAttach(context);
    }

    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        return R.layout.fragment_professor;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {
        rootView.findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                // The record id is a fixed "1" on every click.
                map.put("record_id", "1");
                presenter.postData(Url.PAY_FOR_ALI_URL, map, AliPayBean.class);
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T t) {
        // Casts without checking, so any other type reaching showView throws ClassCastException.
        aliPayBean = (AliPayBean) t;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());

                Map<String, String> result = alipay.payV2(aliPayBean.getResult_data().getOrderInfo(), true);
                Message msg = new Message();
                msg.what = 20;
                msg.obj = result;
                // Sending through the host's handler passes the result map back to the activity's
                // thread for handling.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void showError(int code, String msg) {
        // Errors are only logged; nothing is shown to the user.
        LogUtil.log("返回错误" + msg);
    }

    @Override
    public void finishedLoad() {

    }
}
