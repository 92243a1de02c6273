package com.renvoto.patient;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;

import com.renvoto.patient.utils.BottomNavigationViewHelper;
import com.renvoto.patient.view.BaseTitleBar;

/**
 * The home screen: a title bar, the tab fragments and the bottom navigation (home, doctors,
 * training, me). The tab fragments cast their host to this class and share the chosen patient
 * through its public fields.
 */
public class HomeActivity extends BaseFragmentActivity {

    public static final int TAB_HOME = 0;
    public static final int TAB_DOCTOR = 1;
    public static final int TAB_TRAIN = 2;
    public static final int TAB_MINE = 3;

    /**
     * The chosen patient, shared by the tabs; null or empty until a tab has loaded one.
     */
    public String patientId;
    public String patientTitleName;
    /**
     * Index of the chosen entry in the patient / body-part choice.
     */
    public int popIndex;
    /**
     * Index of the tab on show.
     */
    public int currentPosition = -1;
    /**
     * Set by the doctors tab while its list is loading.
     */
    public boolean isLoadingData;

    private BaseTitleBar titleBar;
    private BottomNavigationView navigationView;
    private final Fragment[] fragments = new Fragment[4];

    @Override
    public int setViewID() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.home_title_bar);
        navigationView = findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
    }

    @Override
    public void setListener() {
        navigationView.setOnNavigationItemSelectedListener(item -> {
            Menu menu = navigationView.getMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getItemId() == item.getItemId()) {
                    setChoiceItem(i);
                }
            }
            return true;
        });
    }

    @Override
    public void loadData() {
        setChoiceItem(TAB_HOME);
    }

    /**
     * Shows the tab fragment at index, adding it the first time, and hides the others.
     */
    public void setChoiceItem(int index) {
        currentPosition = index;
        titleBar.setTitleName(navigationView.getMenu().getItem(index).getTitle().toString());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            if (fragment == null) {
                continue;
            }
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.home_container, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Marks the navigation item at index as checked without reselecting its tab.
     */
    public void setNavigationViewItem(int index) {
        navigationView.getMenu().getItem(index).setChecked(true);
    }

    public void setTitleName(String titleName) {
        titleBar.setTitleName(titleName);
    }

    /**
     * Shows the chosen patient in the title (the older training tab's call).
     */
    public void showSelectPatientText(String text) {
        titleBar.setTitleName(text);
    }
}
