/*
 * Lists patients with avatar, name and phone number, and marks the patient whose id equals the
 * patientId stored through SPUtils. Taps are reported through OnItemClickListener. The stored id
 * is read once in the constructor and has no setter. The marker therefore follows the id as it was
 * when this adapter was created.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.PatientsNewInfoBean;
import com.renvoto.patient.utils.GlideUtils;
import com.renvoto.patient.utils.SPUtils;

import java.util.List;

public class PatientsNewAdapter extends RecyclerView.Adapter {
    private Context context;
    private String patientId;
    private List<PatientsNewInfoBean.ResultDataBean> resultDataBeans;
    private OnItemClickListener listener;

    public PatientsNewAdapter(Context context, List<PatientsNewInfoBean.ResultDataBean> resultDataBeans) {
        this.context = context;
        this.resultDataBeans = resultDataBeans;
        // Read once here, so a later change to the stored patientId is not seen by this instance.
        this.patientId = SPUtils.getString(context, "patientId");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.patients_new_tem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        ViewHolder holder = (ViewHolder) holder1;
        PatientsNewInfoBean.ResultDataBean bean = resultDataBeans.get(position);
        GlideUtils.loadCircleHeader(context, bean.getPatientAvatar(), holder.headrIv);
        holder.name_tv.setText(bean.getPatientName());
        holder.phone_number.setText(bean.getPatientPhone());
        // The stored id must be non-null, because equals is called on it. A row shows the marker
        // only when its patient id equals that stored id; a bean with a null id just hides the
        // marker.
        if (patientId.equals(bean.getPatientId())) {
            holder.current_Patient.setVisibility(View.VISIBLE);
        } else {
            holder.current_Patient.setVisibility(View.GONE);
        }
        holder.onclicl_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until setListener is called. The position passed is the
                // holder's adapter position at tap time.
                if (listener != null) {
                    listener.ItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return resultDataBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout onclicl_ly;
        ImageView headrIv;
        TextView name_tv;
        TextView phone_number;
        TextView current_Patient;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            onclicl_ly = itemView.findViewById(R.id.onclicl_ly);
            headrIv = itemView.findViewById(R.id.headrIv);
            name_tv = itemView.findViewById(R.id.name_tv);
            phone_number = itemView.findViewById(R.id.phone_number);
            current_Patient = itemView.findViewById(R.id.current_Patient);
        }
    }

    //点击跳转事件
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for a tapped row, given its adapter position in resultDataBeans.
     */
    public interface OnItemClickListener {
        void ItemClick(int position);
    }
}
