package com.renvoto.patient.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager2 that are (support) fragments of the activity: each page is a container
 * that the page's fragment is added to when the page is shown; the fragments leave the activity
 * when the pager drops this adapter.
 */
public class MyFragmentPagerAdapter extends RecyclerView.Adapter<MyFragmentPagerAdapter.PageHolder> {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;
    /** The fragments this adapter added (the caller may refill its list for a new adapter). */
    private final List<Fragment> added = new ArrayList<>();

    public MyFragmentPagerAdapter(FragmentActivity activity, List<Fragment> fragments) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(container);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        holder.fragment = fragments.get(position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull PageHolder holder) {
        FrameLayout container = (FrameLayout) holder.itemView;
        Fragment fragment = holder.fragment;
        if (fragment == null || fragmentManager.isDestroyed()) {
            return;
        }
        if (!fragment.isAdded()) {
            container.removeAllViews();
            fragmentManager.beginTransaction().add(container.getId(), fragment).commitNowAllowingStateLoss();
            added.add(fragment);
        } else if (fragment.getView() != null && fragment.getView().getParent() != container) {
            // The page was bound to another container: the fragment's view moves with it.
            if (fragment.getView().getParent() != null) {
                ((ViewGroup) fragment.getView().getParent()).removeView(fragment.getView());
            }
            container.removeAllViews();
            container.addView(fragment.getView());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (fragmentManager.isDestroyed()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : added) {
            if (fragment.isAdded()) {
                transaction.remove(fragment);
            }
        }
        added.clear();
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        Fragment fragment;

        PageHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
