/*
 * Shows the app's version name and two rows that open the product introduction and feedback
 * screens inside the host AboutApp activity. onAttach keeps the host, and onCreateView inflates
 * the layout, wires the clicks and reads the version. Each click retitles the host's title bar. It
 * then adds or shows a cached child fragment in the host's content container through the host's
 * fragment manager.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.AboutApp;
import com.renvoto.patient.R;

public class AboutAppFragment extends Fragment implements View.OnClickListener{
    View view;
    RelativeLayout aboutRe,questionRe;
    TextView versionName;
    AboutApp activity;
    FeedbackFragment feedbackFragment;
    CompanyFragment companyFragment;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any host other than AboutApp, and the click
        // handlers depend on that host's title bar and fragment manager.
        activity= (AboutApp) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_company,container,false);
        versionName= (TextView) view.findViewById(R.id.version_tv);
        aboutRe= (RelativeLayout) view.findViewById(R.id.about_product_re);
        questionRe= (RelativeLayout) view.findViewById(R.id.question_re);
        load();
        return view;
    }

    private void load() {
        aboutRe.setOnClickListener(this);
        questionRe.setOnClickListener(this);
        try {
           // Looks up this app's own package with flags 0, whose PackageInfo carries the
           // user-visible version string.
           String version =getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0).versionName;
            versionName.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.about_product_re:
                activity.baseTitleBar.setTitleName("产品介绍");
                FragmentTransaction transaction1 = activity.fragmentManager.beginTransaction();
                // Each child fragment is created once and reused on later clicks.
                if (null == companyFragment) {
                    companyFragment = new CompanyFragment();
                }
                // The first time, it is added under a tag and pushed onto the back stack, so Back
                // removes it. Once added, it is only shown and no new back-stack entry is made.
                if (!companyFragment.isAdded()) {
                    transaction1.add(R.id.content, companyFragment, "companyFragment");
                    transaction1.addToBackStack("companyFragment");
                } else {
                    transaction1.show(companyFragment);
                }
                transaction1.commit();
                break;
            case R.id.question_re:
                activity.baseTitleBar.setTitleName("问题反馈");
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                if (null == feedbackFragment) {
                    feedbackFragment = new FeedbackFragment();
                }
                if (!feedbackFragment.isAdded()) {
                    transaction.add(R.id.content, feedbackFragment, "feedbackFragment");
                    transaction.addToBackStack("feedbackFragment");
                } else {
                    transaction.show(feedbackFragment);
                }
                transaction.commit();

                break;
        }
    }
}
