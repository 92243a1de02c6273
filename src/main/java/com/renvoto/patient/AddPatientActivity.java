/*
 * Runs a two-step selection: AddPatientFragment first, then SelectDoctorFragment pushed on top by
 * gotoSelectDoctor. Each step is a named back-stack entry in R.id.content, and the title bar text
 * follows the step on top. The arrow and the Back key both call backAction, which pops one step or
 * finishes the activity at the first step. A returned result with request code 12 also closes the
 * activity.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.renvoto.patient.fragment.AddPatientFragment;
import com.renvoto.patient.fragment.SelectDoctorFragment;
import com.renvoto.patient.view.BaseTitleBar;

public class AddPatientActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * tag comes from the Intent extra keyed by TAG ("TAG") and is -1 when absent; patientId is not
     * assigned in this class.
     */
    public int tag,patientId;
    private AddPatientFragment addPatientFragment;
    private SelectDoctorFragment selectDoctorFragment;
    public String fragmentTag;
    public static String TAG = "TAG";
    /**
     * -1 when the launching Intent has no "coach_id" extra.
     */
    public int coachId;
    public static final int REQUEST_CODE = 19;
    @Override
    public int setViewID() {
        tag = getIntent().getIntExtra(TAG,-1);
        coachId = getIntent().getIntExtra("coach_id",-1);
        return R.layout.activity_add_patient;
    }

    @Override
    public void initView() {
        BaseTitleBar baseTitleBar = (BaseTitleBar)findViewById(R.id.base_title_bar);
        baseTitleBar.setTitleName("选择患者");
        // A fragment is created only if this instance has none yet.
        if(addPatientFragment == null){
            addPatientFragment = new AddPatientFragment();
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.content,addPatientFragment,"addPatientFragment");
        // Naming the first step on the back stack makes it count as one entry, so backAction
        // finishes the activity instead of leaving the container empty.
        ft.addToBackStack("addPatientFragment");
        ft.commit();

    }

    @Override
    public void setListener() {
        BaseTitleBar baseTitleBar = (BaseTitleBar)findViewById(R.id.base_title_bar);
        baseTitleBar.setLeftImageListener(this,R.mipmap.top_back);
    }

    @Override
    public void loadData() {}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                backAction();
                break;
        }
    }
    private void backAction(){
        BaseTitleBar baseTitleBar = (BaseTitleBar)findViewById(R.id.base_title_bar);
        // Example: with the doctor step on top, the count is 2; one pop leaves
        // "addPatientFragment" on top and the title goes back to the patient title.
        if(fragmentManager.getBackStackEntryCount() > 1){
            fragmentManager.popBackStackImmediate();
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1).getName();
            if(fragmentTag.equals("addPatientFragment")){
                baseTitleBar.setTitleName("选择患者");
            }
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                backAction();
                return  true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //去下一步选择医生
    public void gotoSelectDoctor(){
        // The same SelectDoctorFragment instance is reused on later calls on this activity.
        if(selectDoctorFragment == null)
            selectDoctorFragment = new SelectDoctorFragment();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.content,selectDoctorFragment,"selectDoctorFragment");
        ft.addToBackStack("selectDoctorFragment");
        ft.commit();
        BaseTitleBar baseTitleBar = (BaseTitleBar)findViewById(R.id.base_title_bar);
        baseTitleBar.setTitleName("选择医生");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // The activity finishes for request code 12 whatever the result code is, and super still
       // runs afterwards.
       if(requestCode == 12){
           finish();
       }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
