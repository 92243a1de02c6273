/*
 * Shows a static company introduction layout under a title bar whose back arrow closes the screen.
 */
package com.renvoto.patient;

import android.view.View;

import com.renvoto.patient.view.BaseTitleBar;

public class CompanyInfoActivity extends BaseFragmentActivity {

    private BaseTitleBar baseTitleBar;


    @Override
    public int setViewID() {
        return R.layout.activity_company_info;
    }

    @Override
    public void initView() {
        baseTitleBar = findViewById(R.id.base_tital);
        baseTitleBar.setTitleName("公司简介");
    }

    @Override
    public void setListener() {
        // The back arrow is shown and wired here, not in initView. Until this runs, the bar has
        // only its title.
        baseTitleBar.setLeftImageIsShow(true);
        baseTitleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.mipmap.top_back);
    }

    @Override
    public void loadData() {

    }
}
