package com.renvoto.patient.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

public class BottomNavigationViewHelper {

    /**
     * Assumes the first child is the menu view. Turns off shifting mode by labelling every item,
     * then reapplies each menu item's checked state onto its item view.
     */
    public static void disableShiftMode(BottomNavigationView navigationView) {
        navigationView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView)menuView.getChildAt(i);
            item.setChecked(item.getItemData().isChecked());
        }
    }
}
