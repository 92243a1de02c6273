/*
 * Displays a patient's rehabilitation plans as numbered cards. Each card shows body part, illness,
 * surgery, task start day and notes from a PlanBean, plus the managing doctor's name shared by all
 * cards. The name is not part of the beans: it is set separately through setCoachName and read
 * again on every bind.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientDetailBean;

import java.util.List;

public class PatientsPanAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Shared by every row and read at bind time, so it must be set before rows are bound, or
     * followed by a refresh, for the name to show.
     */
    private String coachName;
    private List<PatientDetailBean.ResultDataBean.PlanBean> planBeans;

    public PatientsPanAdapter(Context context, List<PatientDetailBean.ResultDataBean.PlanBean> planBeans) {
        this.context = context;
        this.planBeans = planBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.patients_pan_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        // Numbers the cards from one: position 0 shows the prefix with 1, and position 2 shows it
        // with 3.
        holder.itemIndex.setText("康复计划" + (position + 1));
        holder.bodypartT.setText(planBeans.get(position).getBodypart());
        holder.illnessT.setText(planBeans.get(position).getIllness());
        holder.csurgicalT.setText(planBeans.get(position).getSurgical());
        holder.taskstartdayT.setText(planBeans.get(position).getTaskstartday());
        holder.infoT.setText(planBeans.get(position).getInfo());
        // Fixed label prefix plus coachName, so every card repeats the same name.
        holder.coachNameT.setText("管理医生：" + coachName);
    }

    @Override
    public int getItemCount() {
        return planBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemIndex;
        TextView bodypartT;
        TextView illnessT;
        TextView csurgicalT;
        TextView taskstartdayT;
        TextView infoT;
        TextView coachNameT;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemIndex = itemView.findViewById(R.id.itemIndex);
            bodypartT = itemView.findViewById(R.id.bodypartT);
            illnessT = itemView.findViewById(R.id.illnessT);
            csurgicalT = itemView.findViewById(R.id.csurgicalT);
            taskstartdayT = itemView.findViewById(R.id.taskstartdayT);
            infoT = itemView.findViewById(R.id.infoT);
            coachNameT = itemView.findViewById(R.id.coachNameT);
        }
    }

    /**
     * Stores the name without notifying the adapter. Rows already bound keep the old text until
     * they are bound again.
     */
    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }
}
