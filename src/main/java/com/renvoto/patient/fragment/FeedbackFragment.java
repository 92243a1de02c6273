/*
 * Collects a feedback message, phone number and email in the hosting AboutApp, checks them, and
 * posts them to Url.POST_FEEDBACK_URL through a LoadDataPresenter. After a successful post, a
 * dialog appears, and its confirm button asks the activity to remove this fragment. A failure
 * shows the server message as a toast, and finishedLoad closes the progress indicator that the
 * send step opened.
 */
package com.renvoto.patient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.renvoto.patient.AboutApp;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.BaseBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener, LoadDataContract.View {
    AboutApp aboutApp;
    private EditText messageEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private Button sendBtn;
    LoadDataContract.Presenter presenter;
    View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be an AboutApp; it is used as the toast context and to remove
        // this fragment.
        aboutApp = (AboutApp) context;
    }

    @Override
    public int setViewID() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initView() {
        messageEdit = (EditText) rootView.findViewById(R.id.message_edit);
        phoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);
        emailEdit = (EditText) rootView.findViewById(R.id.email_edit);

        sendBtn = (Button) rootView.findViewById(R.id.send_btn);
    }

    @Override
    public void setListener() {
        sendBtn.setOnClickListener(this);
        // The presenter is built here, so the send button depends on setListener having run.
        presenter = new LoadDataPresenter(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public <T> void showView(T data) {
        // Any successful result counts as success; the data itself is not inspected.
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("提交成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aboutApp.removeFragment();
                    }
                })
                .create().show();
    }

    @Override
    public void showError(int code, String msg) {
        Toast.makeText(aboutApp, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_btn:
                // The checks run in order (message empty, phone empty, phone format from
                // Util.isMobileNO, email containing "@"), and the first failure shows a toast and
                // stops the send.
                if (messageEdit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "请写入意见", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phoneEdit.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "手机号不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Util.isMobileNO(phoneEdit.getText().toString())) {
                    Toast.makeText(getActivity(), "请输入正确手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the presence of "@" is checked, so an empty email fails and a value such as
                // "a@" passes.
                if (!emailEdit.getText().toString().contains("@")) {
                    Toast.makeText(getActivity(), "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("content", messageEdit.getText().toString());
                map.put("mobile", phoneEdit.getText().toString());
                map.put("email", emailEdit.getText().toString());
                presenter.postData(Url.POST_FEEDBACK_URL, map, BaseBean.class);
                // The progress indicator opened here is closed in finishedLoad.
                showProgress(getActivity());
                Util.hideSoftInput(getActivity(), rootView);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The soft keyboard is hidden again when the fragment leaves its activity.
        Util.hideSoftInput(getActivity(), rootView);
    }
}
