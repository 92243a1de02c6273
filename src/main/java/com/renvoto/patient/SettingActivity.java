/*
 * Hosts settings-area fragments in R.id.content and picks the first one from the "tag" extra: 1
 * opens the team-connection fragment, 2 the own-questions fragment, and anything else the settings
 * fragment. New fragments are pushed onto the back stack under their tag names. removeFragment
 * pops that stack and sets the title from the name of the new top entry, and it finishes the
 * activity once only one entry is left. The title-bar back button and the Back key both go through
 * checkDoctorId. A QR result returned with request code 0 is posted as a coach binding, and the
 * resulting bean triggers the registered refresh listener.
 */
package com.renvoto.patient;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.renvoto.patient.bean.UserBodyPartInfoBean;
import com.renvoto.patient.bluetooth.BluetoothServiceSingleton;
import com.renvoto.patient.fragment.AddBodyPartFragment;
import com.renvoto.patient.fragment.BodyPartFragment;
import com.renvoto.patient.fragment.HospitalFragment;
import com.renvoto.patient.fragment.OwnQuesionsFragment;
import com.renvoto.patient.fragment.PatientInfoFragment;
import com.renvoto.patient.fragment.PatientsFragment;
import com.renvoto.patient.fragment.SettingFragment;
import com.renvoto.patient.interfaces.OnFragmentRefreshListener;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.view.BaseTitleBar;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    public BaseTitleBar titleBar;
    public HospitalFragment hospitalFragment;
    public BodyPartFragment bodyPartFragment;
    private SettingFragment settingFragment;
    public AddBodyPartFragment addBodyPartFragment;
    public UserBodyPartInfoBean bodyPartInfoBean;
    /**
     * Name of the top back-stack entry, read after each pop in removeFragment.
     */
    public String fragmentTag;
    public PatientsFragment patientsFragment;
    public PatientInfoFragment infoFragment;
    public OwnQuesionsFragment ownQuesionsFragment;
    public int patientId;
    /**
     * Set through setOnFragmentRefreshListener and called in showView, so it must be registered
     * before a binding result arrives.
     */
    private OnFragmentRefreshListener onFragmentRefreshListener;

    private LoadDataContract.Presenter presenter;
    /**
     * 1001 shows a Bluetooth failure toast. 1000 moves the Bluetooth service on to its next task.
     * 1 reloads hospitalFragment, which must already exist. Other values are ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    Toast.makeText(SettingActivity.this,R.string.failed_to_handle_bluetooth,Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    BluetoothServiceSingleton.getInstance().blueToothService.nextTask();
                    break;
                case 1:
                    hospitalFragment.loadData();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public void setOnFragmentRefreshListener(OnFragmentRefreshListener onFragmentRefreshListener) {
        this.onFragmentRefreshListener = onFragmentRefreshListener;

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Defaults to 0 when the extra is missing, which opens the settings fragment.
     */
    private int tag;//1代表连接团队点击进入，2代表我的问答点击进入

    /**
     * Reads tag here so that initView can choose the first fragment; the screen is also locked to
     * portrait.
     */
    @Override
    public int setViewID() {
        tag = getIntent().getIntExtra("tag", 0);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return R.layout.activity_setting;
    }

    /**
     * findFragmentByTag reuses a fragment the manager already holds and only shows it, instead of
     * adding a second copy. Only newly created fragments are added to the back stack.
     */
    @Override
    public void initView() {
        titleBar = (BaseTitleBar) rootView.findViewById(R.id.base_actionar);
        titleBar.setTitleName(getString(R.string.setting));
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tag == 1) {
            hospitalFragment = (HospitalFragment) fragmentManager.findFragmentByTag("hospitalFragment");
            if (hospitalFragment == null) {
                hospitalFragment = new HospitalFragment();
                transaction.add(R.id.content, hospitalFragment, "hospitalFragment");
                transaction.addToBackStack("hospitalFragment");
            } else {
                transaction.show(hospitalFragment);
            }
            // Replaces the default setting title set above.
            titleBar.setTitleName(getString(R.string.connect_team));
        } else if (tag == 2) {
            ownQuesionsFragment = (OwnQuesionsFragment) fragmentManager.findFragmentByTag("ownQuesionsFragment");
            if (ownQuesionsFragment == null) {
                ownQuesionsFragment = new OwnQuesionsFragment();
                transaction.add(R.id.content, ownQuesionsFragment, "ownQuesionsFragment");
                transaction.addToBackStack("ownQuesionsFragment");
            } else {
                transaction.show(ownQuesionsFragment);
            }
            titleBar.setTitleName("我的问答");
        } else {
            settingFragment = (SettingFragment) fragmentManager.findFragmentByTag("settingFragment");
            if (settingFragment == null) {
                settingFragment = new SettingFragment();
                transaction.add(R.id.content, settingFragment, "settingFragment");
                transaction.addToBackStack("settingFragment");
            } else {
                transaction.show(settingFragment);
            }
        }
        transaction.commit();
    }

    /**
     * Reuses one PatientInfoFragment instance. Each call adds it with a new back-stack entry and
     * blanks the title.
     */
    public void gotoPatientInfoFragment() {
        if (infoFragment == null) {
            infoFragment = new PatientInfoFragment();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.content, infoFragment, "infoFragment");
        transaction.addToBackStack("infoFragment");
        transaction.commit();
        titleBar.setTitleName("");
    }


    @Override
    public void setListener() {
        // The presenter is created here, not in setViewID, so it exists only after setListener
        // runs.
        presenter = new LoadDataPresenter(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view handles are not consumed by the activity.
        return false;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back button (left_image) is handled.
        switch (view.getId()) {
            case R.id.left_image:
                checkDoctorId();
                break;
        }
    }

    /**
     * Decides by comparing the visible title text with the connect_team string, so it relies on
     * initView and removeFragment keeping the title in step with the top fragment. On the team
     * screen with no doctor bound, it asks for confirmation: the positive button pops, the
     * negative one just dismisses.
     */
    private void checkDoctorId() {
        if (titleBar.getTextView().getText().equals(getString(R.string.connect_team))) {
            if (!hospitalFragment.isBindingDoctor()) {
                LogUtil.log("未绑定医生");
              showMsgDialog( SettingActivity.this,  "还未绑定医生,确定退出?",
                        (dialogInterface, i) -> {
                    removeFragment();

                },(dialogInterface, i) -> dialogInterface.dismiss());
            } else {
                removeFragment();
            }
        } else {
            removeFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same check as the title-bar back button. Other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkDoctorId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: the stack is [settingFragment, hospitalFragment]. The count is 2, so it pops, the
     * top becomes "settingFragment" and the title becomes the setting string. With one or no
     * entries the activity finishes. An entry name not listed below keeps the current title.
     */
    public void removeFragment() {
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // popBackStackImmediate applies at once, so the count and top entry read next already
            // reflect the pop.
            fragmentManager.popBackStackImmediate();
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (fragmentTag.equals("settingFragment")) {
                titleBar.setTitleName(getString(R.string.setting));
            } else if (fragmentTag.equals("hospitalFragment")) {
                titleBar.setTitleName(getString(R.string.connect_team));
                // When returning to the team fragment in an activity not opened for it, this adds
                // the settings fragment with its own back-stack entry, or shows the existing
                // instance.
                if (tag != 1) {
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (settingFragment == null) {
                        settingFragment = new SettingFragment();
                        transaction.add(R.id.content, settingFragment, "settingFragment");
                        transaction.addToBackStack("settingFragment");
                    } else {
                        transaction.show(settingFragment);
                    }
                    transaction.commit();
                }

            } else if (fragmentTag.equals("addBodyPartFragment")) {
                titleBar.setTitleName("添加部位");
            } else if (fragmentTag.equals("patientsFragment")) {
                titleBar.setTitleName("");
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 carries the scan result. Its "result" extra becomes coach_id and is
        // paired with hospitalFragment's body part id, so hospitalFragment must exist here.
        if (requestCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    LogUtil.log("二维码信息" + result);
                    Map<String, String> map = new HashMap<>();
                    map.put("coach_id", result);
                    map.put("bodypart_id", String.valueOf(hospitalFragment.getBodypartId()));
                    presenter.postData(Url.CONNECTCOACH_URL, map, UserBodyPartInfoBean.class);
                    showProgress(this);
                }
            }
        }
    }

    @Override
    public <T> void showView(T data) {
        // Casts without a check; this activity posts only the UserBodyPartInfoBean request.
        bodyPartInfoBean = (UserBodyPartInfoBean) data;
        onFragmentRefreshListener.onRefresh();
        Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    @Override
    public void finishedLoad() {
        // Closes the progress indicator shown in onActivityResult.
        canleProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 32, coarse location is checked again instead of reading grantResults. If it is
        // missing, a non-cancelable notice is shown (only while the activity is alive) and nothing
        // opens. Otherwise DeviceActivity is started.
        switch (requestCode){
            case 32:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED ) {
                    if(!isDestroyed()){
                        AlertDialog alertDialog=new AlertDialog.Builder(SettingActivity.this)
                                .setTitle("提示").setMessage("需要获取相应权限，否则此功能无法使用！").setPositiveButton("确认",
                                        (dialogInterface, i) -> dialogInterface.dismiss()).setCancelable(false).create();
                        alertDialog.show();
                    }
                    return;
                }
                startActivity(new Intent(SettingActivity.this, DeviceActivity.class));
                break;
        }
    }
}
