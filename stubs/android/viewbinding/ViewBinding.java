package android.viewbinding;

import android.view.View;

/**
 * Stand-in for com.android.databinding:viewbinding (not served): the one interface that
 * android.databinding.ViewDataBinding implements.
 */
public interface ViewBinding {
    View getRoot();
}
