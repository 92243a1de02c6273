/*
 * Shows a screen marked @Deprecated with the activity_action_desc layout. loadData only shows the
 * progress indicator, and onClick finishes on back_btn or opens MainActivity on connect_device.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.view.View;

@Deprecated
public class ActionDescActivity extends BaseFragmentActivity implements View.OnClickListener{
    @Override
    public int setViewID() {
        return R.layout.activity_action_desc;
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {
        showProgress(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            // The current activity stays open under MainActivity, because only the back_btn case
            // finishes it.
            case R.id.connect_device:
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
