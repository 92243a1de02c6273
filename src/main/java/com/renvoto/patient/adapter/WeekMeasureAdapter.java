/*
 * Shows a plan's measure entries as rows with a title, the text "目标角度" followed by the target, and
 * a thumbnail loaded through GlideUtils with rounded corners. The adapter keeps the caller's list
 * itself, not a copy, so changes to that list appear as rows are bound again, provided the caller
 * notifies the adapter. It uses the same row layout and view ids as WeekWorkListAdapter.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.WeekActionBean;
import com.renvoto.patient.utils.GlideUtils;

import java.util.List;

public class WeekMeasureAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Despite its name, this holds MeasureBean entries, not workouts.
     */
    private List<WeekActionBean.ResultDataBean.MeasureBean> workout ;


    public WeekMeasureAdapter(Context context, List<WeekActionBean.ResultDataBean.MeasureBean> workout) {
        this.context = context;
        this.workout = workout;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.week_action_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder2, int position) {
        ViewHolder holder= (ViewHolder) holder2;
        // The position indexes straight into the list, so the list must not be null and must not
        // shrink without a notify call.
        WeekActionBean.ResultDataBean.MeasureBean workoutBean = workout.get(position);
        holder.title.setText(workoutBean.getMeasureName());
        // The target is appended directly after the label, with no space or unit.
        holder.angle.setText("目标角度"+workoutBean.getTarget());
        GlideUtils.loadCourseCornerImage( context, workoutBean.getThumbnail(), holder.activImg);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list size, so an empty list shows no rows.
        return workout.size();
    }

    /**
     * The views are looked up once per inflated row and reused on every rebind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView activImg;
        TextView title,angle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            activImg =  itemView.findViewById(R.id.activImg);
            title = itemView.findViewById(R.id.title);
            angle = itemView.findViewById(R.id.angle);
        }
    }


}
