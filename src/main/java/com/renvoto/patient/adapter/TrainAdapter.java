/*
 * Renders the home training-task list in a ListView-style widget and switches each row's content
 * by the item's type. Type 1 shows a scale score panel, type 3 a measurement panel, and types 2, 4
 * and 5 a workout panel with completed and total sets. All three panels live in one inflated
 * layout, and each branch shows one panel and hides the other two so a recycled row does not keep
 * a stale panel. setListData must be called before use, and it does not notify the widget. Images
 * load through Glide, and types 2 to 5 append a constant suffix to the photo URL.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.utils.Constant;

import java.util.List;
import java.util.Locale;

public class TrainAdapter extends BaseAdapter {

    private Context context;
    /**
     * Null until setListData is called; getCount and getView read it directly.
     */
    List<TrainTaskListItemBean> list;

    class Holder{
        TextView bodyPart;
        RelativeLayout scoreLinear;
        RelativeLayout testLinear;
        RelativeLayout taskRelative;
        TextView scoreText;
        TextView scoreTarget;
        TextView trainName;
        TextView trainLevel;
        TextView levelNumberMin;
        TextView levelNumberMax;
        TextView testName;
        TextView taskTestLevel;
        TextView testTargetScore;
        ImageView taskImage;
        ImageView taskImage2;
        ImageView taskTestImage;
        TextView measureScoreTv;
    }

    public TrainAdapter(Context context) {
        this.context = context;
    }


    public  void setListData(List<TrainTaskListItemBean> list){
        this.list = list;
    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // A new row inflates the shared layout and caches every panel and field in a Holder stored
        // as the view's tag, so recycled rows skip the lookups.
        if (convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_train_task,null);

            holder.taskRelative = convertView.findViewById(R.id.relative_train);
            holder.scoreLinear = convertView.findViewById(R.id.score_linear);
            holder.testLinear = convertView.findViewById(R.id.angle_text_relative);
            holder.bodyPart = convertView.findViewById(R.id.body_part);
            holder.scoreText = convertView.findViewById(R.id.score_tv1);
            holder.scoreTarget = convertView.findViewById(R.id.target_score);
            holder.trainName = convertView.findViewById(R.id.train_name);
            holder.trainLevel= convertView.findViewById(R.id.train_level);
            holder.levelNumberMin = convertView.findViewById(R.id.level_number_min);
            holder.levelNumberMax = convertView.findViewById(R.id.level_number_max);
            holder.taskImage = convertView.findViewById(R.id.home_task_image);
            holder.taskImage2 = convertView.findViewById(R.id.home_task_image2);
            holder.taskTestImage = convertView.findViewById(R.id.task_test_image);
            holder.testName = convertView.findViewById(R.id.task_test_name);
            holder.taskTestLevel = convertView.findViewById(R.id.task_test_leve);
            holder.testTargetScore = convertView.findViewById(R.id.test_target_score);
            holder.measureScoreTv=convertView.findViewById(R.id.measure_score_tv);
            convertView.setTag(holder);
        }else {
            holder = (Holder)convertView.getTag();
        }
        if (list.get(i).getType() == 1){
            holder.taskRelative.setVisibility(View.GONE);
            holder.testLinear.setVisibility(View.GONE);
            holder.scoreLinear.setVisibility(View.VISIBLE);
            // Score and target are cast to int, so a fractional score such as 87.6 shows as 87.
            holder.scoreText.setText(String.valueOf((int)list.get(i).getScore()));

            holder.bodyPart.setText(list.get(i).getScale());
            holder.scoreTarget.setText(String.valueOf((int)list.get(i).getTarget()));
            // Type 1 loads the photo URL unchanged into taskImage, while the other types load a
            // suffixed URL into their own image views.
            Glide.with(context).load(list.get(i).getPhoto_url()).into(holder.taskImage);
        }else if (list.get(i).getType() == 2){
            holder.scoreLinear.setVisibility(View.GONE);
            holder.testLinear.setVisibility(View.GONE);
            holder.taskRelative.setVisibility(View.VISIBLE);
            holder.levelNumberMin.setVisibility(View.VISIBLE);
            holder.trainName.setText(String.valueOf(list.get(i).getWorkout()));
            holder.trainLevel.setText(list.get(i).getLevel());
            // The completed count is capped at the number of sets: 5 completed of 3 sets shows "3"
            // with "/3组", and 2 of 3 shows "2".
            holder.levelNumberMin.setText(String.valueOf(list.get(i).getCompleted() >= list.get(i).getSets() ? list.get(i).getSets() : list.get(i).getCompleted()));
            holder.levelNumberMax.setText(String.format(Locale.getDefault(), "/%d组", list.get(i).getSets()));
            Glide.with(context).load(list.get(i).getPhoto_url()+ Constant.PIC_SMALL).into(holder.taskImage2);
        } else if (list.get(i).getType() == 3){
            holder.taskRelative.setVisibility(View.GONE);
            holder.testLinear.setVisibility(View.VISIBLE);
            holder.scoreLinear.setVisibility(View.GONE);
            // Made visible again because a type 4 row may have hidden this field before the view
            // was recycled.
            holder.levelNumberMin.setVisibility(View.VISIBLE);
            holder.testName.setText(list.get(i).getMeasure());
            holder.taskTestLevel.setText(list.get(i).getLevel());
            holder.testTargetScore.setText(String.valueOf((int)list.get(i).getTarget()));
            // A completed value of 0 means no measurement yet, so the "未 测" text replaces the
            // score.
            if(list.get(i).getCompleted()==0)
            {
             holder.measureScoreTv.setText("未 测");
            }else {
                holder.measureScoreTv.setText(String.valueOf((int)list.get(i).getScore()));
            }
            Glide.with(context).load(list.get(i).getPhoto_url()+ Constant.PIC_SMALL).into(holder.taskTestImage);
        }else if(list.get(i).getType() == 4){
            holder.taskRelative.setVisibility(View.VISIBLE);
            holder.scoreLinear.setVisibility(View.GONE);
            holder.testLinear.setVisibility(View.GONE);
            // Type 4 hides the completed count while keeping its space, and shows the set total
            // without the leading slash, for example "3组".
            holder.levelNumberMin.setVisibility(View.INVISIBLE);
            holder.trainName.setText(String.valueOf(list.get(i).getWorkout()));
            holder.trainLevel.setText(list.get(i).getLevel());
            holder.levelNumberMin.setText(String.valueOf(list.get(i).getCompleted()));
            holder.levelNumberMax.setText(String.format(Locale.getDefault(), "%d组",list.get(i).getSets()));
            Glide.with(context).load(list.get(i).getPhoto_url()+ Constant.PIC_SMALL).into(holder.taskImage2);
        }
        else if (list.get(i).getType() == 5){
            holder.taskRelative.setVisibility(View.VISIBLE);
            holder.scoreLinear.setVisibility(View.GONE);
            holder.testLinear.setVisibility(View.GONE);
            holder.levelNumberMin.setVisibility(View.VISIBLE);
            holder.trainName.setText(String.valueOf(list.get(i).getWorkout()));
            holder.trainLevel.setText(list.get(i).getLevel());
            // Same as type 2 except the completed count is not capped, so 5 completed of 3 sets
            // shows "5" with "/3组".
            holder.levelNumberMin.setText(String.valueOf(list.get(i).getCompleted()));
            holder.levelNumberMax.setText(String.format(Locale.getDefault(), "/%d组", list.get(i).getSets()));
            Glide.with(context).load(list.get(i).getPhoto_url()+ Constant.PIC_SMALL).into(holder.taskImage2);
        }
        return convertView;
    }
}
