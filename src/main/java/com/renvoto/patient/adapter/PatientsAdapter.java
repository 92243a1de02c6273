/*
 * Lists patients in a RecyclerView through data binding, one item_patients_layout card each, with
 * no extra entry. Each card's root view is tagged with its patient id, and a click passes the
 * card's binding to OnPatientClickListener. setDatalist replaces the list and refreshes the whole
 * view. showMsg maps a service code to a label.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientsBean;
import com.renvoto.patient.databinding.ItemPatientsLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class PatientsAdapter extends RecyclerView.Adapter<BindingHolder> {

    private Context context;
    /**
     * Public and empty at first, so getItemCount is 0 before data arrives. setDatalist keeps the
     * caller's list by reference.
     */
    public List<PatientsBean> datalist;
    private OnPatientClickListener onPatientClickListener;

    public PatientsAdapter(Context context) {
        this.context = context;
        datalist = new ArrayList<>();
    }

    public void setOnPatientClickListener(OnPatientClickListener onPatientClickListener) {
        this.onPatientClickListener = onPatientClickListener;
    }

    public void setDatalist(List<PatientsBean> datalist) {
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_patients_layout, parent, false);
        BindingHolder holder = new BindingHolder(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        PatientsBean patientsBean = datalist.get(position);
        final ItemPatientsLayoutBinding binding = (ItemPatientsLayoutBinding) holder.getBinding();
        binding.setData(patientsBean);
        // The id tag on the root view lets whoever receives the binding tell which patient was
        // tapped.
        binding.getRoot().setTag(patientsBean.getPatientId());
        // The listener is called without a null check, so it must be set before a card is clicked.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPatientClickListener.OnPatientClick(binding);
            }
        });
        binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    /**
     * Codes 1, 2 and 3 each pick a fixed label. Any other code leaves the text as it was, which on
     * a recycled card is the previous patient's label.
     */
    public static void showMsg(TextView msgTv, int meaage) {
        switch (meaage) {
            case 1:
                msgTv.setText("康复");
                break;
            case 2:
                msgTv.setText("咨询");
                break;
            case 3:
                msgTv.setText(" 咨询和康复");
                break;
        }
    }

    public interface OnPatientClickListener {
        void OnPatientClick(ItemPatientsLayoutBinding binding);
    }
}
