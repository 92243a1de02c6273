/*
 * Shows a plan's workout entries as rows with a title, the text "目标角度" followed by the target, and
 * a rounded thumbnail loaded through GlideUtils. It shares the row layout with WeekMeasureAdapter
 * and differs only in the bean type and in adding the level to the title. The caller's list is
 * held by reference, so updates must be followed by a notify call to take effect.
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

public class WeekWorkListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list must stay non-null, because both getItemCount and onBindViewHolder read it without
     * a check.
     */
    private List<WeekActionBean.ResultDataBean.WorkoutBean> workout;


    public WeekWorkListAdapter(Context context, List<WeekActionBean.ResultDataBean.WorkoutBean> workout) {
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
        WeekActionBean.ResultDataBean.WorkoutBean workoutBean = workout.get(position);
        // A workout named "A" at level "2" is titled "A(2)", with no space before the parenthesis.
        holder.title.setText(workoutBean.getWorkoutName()+"("+workoutBean.getLevel()+")");
        holder.angle.setText("目标角度"+workoutBean.getTarget());
        // The same corner-image helper as the measure list is used, so both lists' thumbnails look
        // the same.
        GlideUtils.loadCourseCornerImage( context, workoutBean.getThumbnail(), holder.activImg);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows.
        return workout.size();
    }

    /**
     * The view ids match week_action_list_item, which is also inflated by WeekMeasureAdapter.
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
