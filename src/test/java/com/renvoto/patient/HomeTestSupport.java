/*
 * Two static lookups the home tests use to read what a screen shows: the text of a view by id, and
 * the first shown view with a given text.
 */
package com.renvoto.patient;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Finding what a screen shows.
 */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /**
     * Throws if id is missing under root or is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown view under root (root included) whose text is exactly this, or null. */
    static View withText(View root, String text) {
        // An invisible view cuts off its whole subtree, unlike DoctorsTestBase.findText, which
        // checks only the matched view's own visibility.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
