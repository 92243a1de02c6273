/*
 * Binds a list of week entries into a RecyclerView through data binding, one item_new_health_plan
 * row per week. A click on a row is reported to a WeekOnClickListener with that week's order and
 * the list size. setDatalist stores the list without notifying, so the caller triggers the
 * refresh, and until a list is set the count is 0. The static type helper maps a status code to a
 * marker image on an ImageView.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.HealthTitleBean;
import com.renvoto.patient.databinding.ItemNewHealthPlanBinding;

import java.util.List;

public class NewHealthPlanAdapter extends RecyclerView.Adapter<BindingHolder> {

    private List<HealthTitleBean.Week> datalist;
    private LayoutInflater inflater;
    private WeekOnClickListener weekOnClickListener;

    public void setWeekOnClickListener(WeekOnClickListener weekOnClickListener) {
        this.weekOnClickListener = weekOnClickListener;
    }

    public NewHealthPlanAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setDatalist(List<HealthTitleBean.Week> datalist) {
        this.datalist = datalist;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_new_health_plan, parent, false);
        return new BindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        HealthTitleBean.Week week = datalist.get(position);
        ItemNewHealthPlanBinding binding = (ItemNewHealthPlanBinding) holder.getBinding();
        binding.setData(week);
        // The lambda captures this row's week but reads datalist.size() only when clicked, so it
        // reports the size at click time. setWeekOnClickListener must be called before any click,
        // since the listener is used without a null check.
        binding.getRoot().setOnClickListener(v -> {
            weekOnClickListener.onWeekClickListener(week.getWeekorder(), datalist.size());
        });
        // Applies the bound data now rather than on the next frame, so a recycled holder does not
        // briefly show the previous week.
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }

    /**
     * Codes 1 to 3 set a marker image and show the view, and 4 hides it while keeping its space.
     * Any other code leaves the view unchanged: type 7, for example, keeps whatever a recycled row
     * last had.
     */
    public static void type(ImageView imageView,int type){
        switch (type){
            case 1 :
                imageView.setBackgroundResource(R.mipmap.correct_mark);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                imageView.setBackgroundResource(R.mipmap.ex_mark);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                imageView.setBackgroundResource(R.mipmap.start_mark);
                imageView.setVisibility(View.VISIBLE);
                break;
            case 4:
                imageView.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public interface WeekOnClickListener {
        void onWeekClickListener(int weekorder, int size);
    }
}
