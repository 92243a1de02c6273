/*
 * Lists coach entries (CoachLisBean.Result) in a RecyclerView using data binding. Each row's
 * binding receives its bean, and a tap on the row passes that binding to the SelectCoachListener.
 * The list is replaced with setDatalist or extended with addDatalist, and each is followed by a
 * full refresh.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoachLisBean;
import com.renvoto.patient.databinding.ItemSelectDoctorLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectDocAdapter extends RecyclerView.Adapter<BindingHolder> {
    private Context context;
    private List<CoachLisBean.Result> datalist;

    private SelectCoachListener coachListener;

    public void setCoachListener(SelectCoachListener coachListener) {
        this.coachListener = coachListener;
    }

    public SelectDocAdapter(Context context){
        this.context=context;
        // Starts with an empty list so getItemCount returns 0 before any data is supplied.
        datalist=new ArrayList<>();
    }

    public void setDatalist(List<CoachLisBean.Result> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, which after setDatalist is the caller's own list
     * object.
     */
    public void addDatalist(List<CoachLisBean.Result> list){
        datalist.addAll(list);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ViewDataBinding binding= DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_select_doctor_layout,viewGroup,false);
        return new BindingHolder<ViewDataBinding>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int i) {
        CoachLisBean.Result bean=datalist.get(i);
        ItemSelectDoctorLayoutBinding binding= (ItemSelectDoctorLayoutBinding) holder.getBinding();
        binding.setData(bean);
        // A fresh click listener is set on every bind, so a reused row always reports the binding
        // of the bean it currently shows.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // coachListener must be set before any row is tapped, because it is called here
                // without a null check.
                coachListener.OnClickCoachListener(binding);
            }
        });

        // Applies the setData change immediately instead of on the next frame, so a rebound row
        // does not briefly show the previous bean.
        binding.executePendingBindings();
    }



    @Override
    public int getItemCount() {
        return datalist.size();
    }


    /**
     * Callback for row taps; it receives the whole binding, so the receiver can read the bound
     * data or change that row's views.
     */
    public interface SelectCoachListener{
        void OnClickCoachListener(ItemSelectDoctorLayoutBinding binding);
    }
}
