/*
 * Shows the expert-introduction screen by placing ProfessorFragment in R.id.content and on the
 * fragment back stack. The back key and the title bar's left image both go through removeFragment,
 * which pops the top fragment while more than one back-stack entry remains and otherwise finishes
 * the activity. Messages sent to handler drive other work: 1000 advances the Bluetooth service's
 * task queue, 1001 shows a Bluetooth failure toast, and SDK_PAY_FLAG reports a payment result.
 */
package com.renvoto.patient;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.bean.PayResult2;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.fragment.ProfessorFragment;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.Map;

/**
 * Description: 专家介绍
 */

public class ProfessorActivity extends BaseFragmentActivity implements View.OnClickListener,Handler.Callback{
    BaseTitleBar titleBar;
    ProfessorFragment professorFragment;
    private String fragmentTag;
    public  static final int SDK_PAY_FLAG = 20;
    public Handler handler;
    @Override
    public int setViewID() {
        // Built with this activity as the callback, so messages 1000, 1001 and SDK_PAY_FLAG (the
        // fragment's Alipay result) arrive in handleMessage below.
        handler = new Handler(this);
        return R.layout.activity_professor;
    }
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initView() {
        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        titleBar.setTitleName("专家介绍");
        // A fragment with this tag may already exist, for example one the fragment manager
        // restored; adding another would stack a duplicate over it.
        if (fragmentManager.findFragmentByTag("professorFragment") != null) return;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if(professorFragment == null) {
            professorFragment = new ProfessorFragment();
        }
        fragmentTransaction.add(R.id.content, professorFragment, "professorFragment");
        // With this entry the back-stack count is 1, so removeFragment finishes the activity
        // instead of popping the screen to an empty container.
        fragmentTransaction.addToBackStack("professorFragment");
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();


    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        titleBar.setLeftImageListener(this, R.mipmap.top_back);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only back is consumed here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           removeFragment();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void removeFragment(){
        if(fragmentManager.getBackStackEntryCount() >1){
            fragmentManager.popBackStackImmediate();//弹出回退栈顶部的Fragment
            // Before the pop the count was above 1, so at least one entry remains and index count
            // - 1 is valid. Names are the strings passed to addToBackStack, and only
            // "professorFragment" resets the title.
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if(fragmentTag.equals("professorFragment")){
                titleBar.setTitleName("专家介绍");
            }
        }else{
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_image:
                removeFragment();
                break;

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
       switch (msg.what){
           case 1000:
               BluetoothServiceSingleton.getInstance().blueToothService.nextTask();
               break;
           case 1001:
               Toast.makeText(this, R.string.failed_to_handle_bluetooth, Toast.LENGTH_SHORT).show();
               break;
           case SDK_PAY_FLAG:
               // msg.obj must be a Map<String, String>; the unchecked cast fails on any other
               // type.
               String status = new PayResult2((Map<String, String>) msg.obj).getResultStatus();
               // TextUtils.equals accepts null, so a missing status shows the failure toast rather
               // than throwing.
               Toast.makeText(this, TextUtils.equals(status, "9000") ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
               break;

       }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
