/*
 * Lays out patient cards in a RecyclerView with data binding and adds one extra card at the end.
 * setDatalist appends an empty PatientsBean, and onBindViewHolder draws any card whose patient id
 * is 0 as an add button instead of patient details. Clicks on every card, the extra one included,
 * go to OnPatientClickListener with that card's binding. The card's relative view carries the
 * patient id as its tag. The static gender helper turns a gender code into a label.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientsBean;
import com.renvoto.patient.databinding.ItemPatientLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class PatientAdapter extends RecyclerView.Adapter<BindingHolder> {

    private Context context;
    private List<PatientsBean> datalist;
    private OnPatientClickListener onPatientClickListener;

    public void setOnPatientClickListener(OnPatientClickListener onPatientClickListener) {
        this.onPatientClickListener = onPatientClickListener;
    }

    public PatientAdapter(Context context) {
        this.context = context;
        datalist = new ArrayList<>();
    }

    /**
     * Appends the trailing empty entry to the caller's own list before keeping it, so passing the
     * same list again adds another empty entry. The list must be modifiable; add on a fixed-size
     * list throws UnsupportedOperationException.
     */
    public void setDatalist(List<PatientsBean> datalist) {
        datalist.add(new PatientsBean());
        this.datalist = datalist;
        notifyDataSetChanged();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),R.layout.item_patient_layout, parent, false);
        BindingHolder holder = new BindingHolder(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        PatientsBean patientsBean = datalist.get(position);
        final ItemPatientLayoutBinding binding = (ItemPatientLayoutBinding) holder.getBinding();
        binding.setData(patientsBean);
        // Stores the patient id on the relative view, so code holding the binding can read which
        // patient the card shows.
        binding.relative.setTag(patientsBean.getPatientId());
        // An id of 0 marks the add entry: only the add image is shown, and the name, age, gender
        // and icon views are hidden. The else branch restores them, which matters because holders
        // are recycled between the two kinds of card.
        if(patientsBean.getPatientId() == 0){
            binding.relative.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gray_bg));
            binding.addImg.setVisibility(View.VISIBLE);
            binding.nameTv.setVisibility(View.GONE);
            binding.ageTv.setVisibility(View.GONE);
            binding.genderTv.setVisibility(View.GONE);
            binding.iconImg.setVisibility(View.GONE);
        }
        else {
            binding.relative.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_gray_bg));
            binding.addImg.setVisibility(View.GONE);
            binding.nameTv.setVisibility(View.VISIBLE);
            binding.ageTv.setVisibility(View.VISIBLE);
            binding.genderTv.setVisibility(View.VISIBLE);
            binding.iconImg.setVisibility(View.VISIBLE);
        }
        // The listener is called without a null check, so setOnPatientClickListener must come
        // before the first click.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPatientClickListener.OnPatientClick(binding);
            }
        });
        binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return datalist.size();
    }

    public interface OnPatientClickListener {
        void OnPatientClick(ItemPatientLayoutBinding binding);
    }

    /**
     * Code "1" gives one label and any other non-null code gives the other. A null code leaves the
     * text unchanged.
     */
    public static void gender(TextView textView, String gender){
        if(gender != null){
            if(gender.equals("1")){
                textView.setText("男");
            }else{
                textView.setText("女");
            }
        }
    }

}
