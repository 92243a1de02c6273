/*
 * Shows a body-part picker on top of a SettingActivity and submits the chosen side and type to the
 * server. The host calls setBodyCodes before the view is built. initView then hands those codes to
 * BodyPartView, and for a single code it highlights that code's side and locks the side buttons.
 * BodyPartView reports a pick through the shared handler, which stores side and type and asks the
 * user to confirm. Confirming posts the part through the presenter, and showView hands the reply
 * to the activity, removes this fragment and signals the activity's handler.
 */
package com.renvoto.patient.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renvoto.patient.R;
import com.renvoto.patient.SettingActivity;
import com.renvoto.patient.bean.BodyPart;
import com.renvoto.patient.bean.UserBodyPartInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BodyPartView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部位页面
 */
@Deprecated
public class BodyPartFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, LoadDataContract.View,View.OnClickListener {

    private BodyPartView bodyPartView;
    private LinearLayout group;
    private TextView leftRadio, rightRadio, centerRadio;
    private List<String> bodyCodes;
    private LoadDataContract.Presenter presenter;
    /**
     * Set by the cast in onAttach, so the host must be a SettingActivity; setViewID, the dialog
     * and the color and drawable lookups all use it.
     */
    private SettingActivity activity;
    private boolean isOnlyOne;//是否一个部位
    /**
     * The same code marks selection messages arriving from BodyPartView and the completion message
     * sent to the activity handler in showView.
     */
    public final static int BODY_PART_MSG = 1;

    /**
     * Must run before initView, which reads bodyCodes; with isOnlyOne true the list needs at least
     * one entry because its first code is read.
     */
    public void setBodyCodes(List<String> bodyCodes, boolean isOnlyOne) {
        this.bodyCodes = bodyCodes;
        this.isOnlyOne = isOnlyOne;
    }

    @Override
    public void onAttach(Context context) {
        activity = (SettingActivity) context;
        super.onAttach(context);
    }

    @Override
    public void initView() {
        bodyPartView = rootView.findViewById(R.id.body_part_view);
        group = rootView.findViewById(R.id.body_part_radiogroup);
        leftRadio = rootView.findViewById(R.id.left);
        rightRadio = rootView.findViewById(R.id.right);
        centerRadio = rootView.findViewById(R.id.center);
        bodyPartView.setCodeKeys(bodyCodes, isOnlyOne);
        if (isOnlyOne) {
            // The first character of the first code picks the side: "0..." highlights left, "1..."
            // right and "3..." center; any other leading character highlights nothing, but the
            // buttons are still disabled.
            String codeL = bodyCodes.get(0).substring(0, 1);
            if (codeL.equals("0")) {
                setChecked(leftRadio);
            } else if (codeL.equals("1")) {
                setChecked(rightRadio);
            } else if (codeL.equals("3")) {
                setChecked(centerRadio);
            }
            disableRadioGroup(group);//上一个页面传递过来的部位不可以在这里更改
        } else {
            enableRadioGroup(group);//那么久是传递过来的是多部位就可以更改
        }
    }

    @Override
    public int setViewID() {
        activity.titleBar.setTitleName("部位");
        // The presenter is made here so postBodyPart has one, and this step needs onAttach to have
        // set activity first.
        this.presenter = new LoadDataPresenter(this);
        return R.layout.fragment_body_part;
    }

    @Override
    public void setListener() {
        leftRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        centerRadio.setOnClickListener(this);
        // BodyPartView posts each selection to this handler as a BODY_PART_MSG message.
        bodyPartView.setHandler(handler);
    }

    @Override
    public void loadData() {
    }
    /**
     * Last side and type received from BodyPartView; postBodyPart reads them once the user
     * confirms.
     */
    private int side, type;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == BODY_PART_MSG) {
                // arg1 carries the side, arg2 the type and obj the label shown in the dialog
                // title; messages with any other what are ignored.
                side = msg.arg1;
                type = msg.arg2;
                String s = (String) msg.obj;
                showBodyDialog(s);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 更改部位的确认dialog
     */
    private void showBodyDialog(String part) {
        // Confirming submits the stored side and type, while "重新选择" only closes the dialog, so the
        // next pick overwrites them.
        new AlertDialog.Builder(activity)
                .setTitle("所选部位为" + part)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        postBodyPart();
                    }
                })
                .setNegativeButton("重新选择", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    private void postBodyPart() {
        BodyPart part = new BodyPart();
        part.setSide(side);
        part.setType(type);
        LogUtil.log("提交部位" + part.toString());
        Map<String, String> params = new HashMap<>();
        // The part is sent as Gson JSON under the single form key bodypartone; the reply is parsed
        // as UserBodyPartInfoBean and reaches showView.
        params.put("bodypartone", new Gson().toJson(part));
        presenter.postData(Url.BODYPART_INFO_URL, params, UserBodyPartInfoBean.class);
        // The progress shown here is closed in finishedLoad.
        showProgress(activity);
    }

    @Override
    public <T> void showView(T t) {
        UserBodyPartInfoBean infoBean = (UserBodyPartInfoBean) t;
        // The bean is stored on the activity before the fragment is removed and the message sent,
        // because the message carries no payload and the activity must read the field instead.
        activity.bodyPartInfoBean = infoBean;
        activity.removeFragment();
        Message msg = activity.handler.obtainMessage();
        msg.what = BODY_PART_MSG;
        activity.handler.sendMessage(msg);
    }

    @Override
    public void showError(int errorCode, String message) {
        // On failure the fragment stays open so the user can pick and confirm again.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    public void disableRadioGroup(LinearLayout radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);//先设置为不可用
        }
    }

    public void enableRadioGroup(LinearLayout radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(true);//设置为可用
        }
    }

    @Override
    public void onClick(View view) {
        // Every child of group is reset first, then only the tapped button is highlighted and the
        // matching side is set on BodyPartView.
        setDefault(group);
        switch (view.getId()){
            case R.id.left:
                setChecked(leftRadio);
                bodyPartView.setLeftOn();
                break;
            case R.id.center:
                setChecked(centerRadio);
                bodyPartView.setCenterOn();
                break;
            case R.id.right:
                setChecked(rightRadio);
                bodyPartView.setRightOn();
                break;
        }
    }

    private void setDefault(LinearLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setTextColor(ContextCompat.getColor(activity, R.color.black_text));
            layout.getChildAt(i).setBackground(ContextCompat.getDrawable(activity, R.drawable.body_part_bottom_shape));
        }
    }

    private void setChecked(TextView textView) {
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white));
        textView.setBackground(ContextCompat.getDrawable(activity, R.drawable.body_part_bottom_check_shape));
    }

}
