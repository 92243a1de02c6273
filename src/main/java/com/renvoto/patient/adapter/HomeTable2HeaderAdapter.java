/*
 * Shows doctors, each with a circular avatar and a name, and opens DoctorDetailsActivity with that
 * doctor's coachId when a row is tapped. Context and list come from the constructor and can be
 * swapped through the getters and setters. onCreateViewHolder inflates the item, and
 * onBindViewHolder fills it and attaches the click.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.DoctorDetailsActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.HomeRecomendBean;
import com.renvoto.patient.utils.GlideUtils;

import java.util.List;

public class HomeTable2HeaderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<HomeRecomendBean.ResultData.Doctor> doctorList;

    public HomeTable2HeaderAdapter(Context context, List<HomeRecomendBean.ResultData.Doctor> doctorList) {
        this.context = context;
        this.doctorList = doctorList;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<HomeRecomendBean.ResultData.Doctor> getDoctorList() {
        return doctorList;
    }

    /**
     * Replaces only the list reference and calls no notify method. Rows already drawn keep their
     * content until the adapter is told to refresh.
     */
    public void setDoctorList(List<HomeRecomendBean.ResultData.Doctor> doctorList) {
        this.doctorList = doctorList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_tab2_header_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        // The click listener below captures this doctor. A tap therefore opens the doctor this row
        // was bound with, not one looked up again at click time.
        HomeRecomendBean.ResultData.Doctor doctor = doctorList.get(position);
        ViewHolder holder = (ViewHolder) holder1;
        holder.name_tv.setText(doctor.getCoachName());
        // Hands the avatar URL, the context and the target ImageView to
        // GlideUtils.loadCircleHeader.
        GlideUtils.loadCircleHeader(context,doctor.getAvatar(),holder.headrIv);
        holder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context can be null, for example after setContext(null). In that case the
                // tap does nothing instead of building an Intent without a context.
                if (context == null) {
                    return;
                }
                Intent intent = new Intent(context, DoctorDetailsActivity.class);
                // DoctorDetailsActivity receives the doctor only through the coachId extra.
                intent.putExtra("coachId", doctor.getCoachId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doctorList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout onclicl_ly;
        ImageView headrIv;
        TextView name_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            headrIv = itemView.findViewById(R.id.headrIv);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }
}
