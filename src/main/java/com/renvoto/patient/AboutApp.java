/*
 * Shows an about screen: a title bar with a back arrow over a fragment container. loadData puts
 * one AboutAppFragment into R.id.content as a back-stack entry named "aboutAppFragment". Both the
 * arrow and the hardware Back key call removeFragment. It pops one entry while more than one
 * remains, or else finishes the activity. loadData and removeFragment both use fragmentManager,
 * which setViewID assigns.
 */
package com.renvoto.patient;

import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.renvoto.patient.fragment.AboutAppFragment;
import com.renvoto.patient.view.BaseTitleBar;

public class AboutApp extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Name of the back-stack entry left on top after the last pop in removeFragment, used to pick
     * the title.
     */
    public String fragmentTag;
    public BaseTitleBar baseTitleBar;
    AboutAppFragment aboutAppFragment;

    @Override
    public int setViewID() {
        fragmentManager = getSupportFragmentManager();
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        baseTitleBar = (BaseTitleBar)rootView.findViewById(R.id.base_actionar);
        baseTitleBar.setTitleName("关于");
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(this,R.mipmap.top_back);
    }

    @Override
    public void setListener() {}

    @Override
    public void loadData() {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The show branch runs only if loadData is called again on the same instance after the
        // fragment was created.
        if(aboutAppFragment == null){
            aboutAppFragment = new AboutAppFragment();
            ft.add(R.id.content,aboutAppFragment,"aboutAppFragment");
            // Putting the first fragment on the back stack makes it count as one entry, so
            // removeFragment finishes the activity instead of popping to an empty container.
            ft.addToBackStack("aboutAppFragment");
        }else{
            ft.show(aboutAppFragment);
        }
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                removeFragment();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            removeFragment();
            return true;
        }
        // Only Back is consumed; other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
    public void removeFragment(){
        // Example: with 2 entries, one pop leaves 1 and the title follows its name; with 1 entry
        // the activity finishes.
        if(fragmentManager.getBackStackEntryCount()> 1){
            fragmentManager.popBackStackImmediate();
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount()-1).getName();
            // Names not listed here leave the current title unchanged.
            switch (fragmentTag){
                case "aboutAppFragment":
                    baseTitleBar.setTitleName("关于");
                    break;
                case "hospitalFragment":
                    baseTitleBar.setTitleName(getString(R.string.connect_team));
                    break;
                case "addBodyPartFragment":
                    baseTitleBar.setTitleName("添加部位");
                    break;

            }
        }else{
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
