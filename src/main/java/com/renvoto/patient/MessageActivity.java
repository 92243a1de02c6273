package com.renvoto.patient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.renvoto.patient.view.BaseTitleBar;

/**
 * Conversation list screen. The back arrow closes it.
 */
public class MessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private FragmentManager manager;
    Fragment conversationListFragment;
    private BaseTitleBar titleBar;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public int setViewID() {
        manager=getSupportFragmentManager();
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        // Added without a back-stack entry, so the back key finishes the activity instead of
        // removing the fragment. Nothing sets the conversation list fragment in this version, so
        // the screen then shows only its title bar.
        if (conversationListFragment != null) {
            FragmentTransaction transaction=manager.beginTransaction();
            transaction.add(R.id.content,conversationListFragment);
            transaction.commit();
        }
        titleBar=rootView.findViewById(R.id.base_actionar);
        titleBar.setLeftImageListener(this,R.mipmap.top_back);
        titleBar.setTitleName("会话列表");

    }

    @Override
    public void setListener() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                finish();
                break;

        }
    }
}
