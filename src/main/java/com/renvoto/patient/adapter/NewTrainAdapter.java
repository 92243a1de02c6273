/*
 * Shows training tasks in a RecyclerView with data binding, one new_list_train_item row per task.
 * Each row's start and process buttons are routed to an ItemActionInterface with that row's task.
 * The static helpers take a view plus task values and set text, visibility or progress from the
 * train type code. setList replaces the list and refreshes the whole view. The constructor's list
 * must not be null, because getItemCount reads its size.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.TrainTaskListItemBean;
import com.renvoto.patient.databinding.NewListTrainItemBinding;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.ItemTrainProgressView;

import java.util.List;
import java.util.Locale;

public class NewTrainAdapter extends RecyclerView.Adapter<BindingHolder> {

    private Context context;
    private List<TrainTaskListItemBean> list;
    private LayoutInflater inflater;
    /**
     * Receives button clicks. It must be set before a button is tapped, because the lambdas call
     * it without a null check.
     */
    private ItemActionInterface itemActionInterface;

    public void setItemActionInterface(ItemActionInterface itemActionInterface) {
        this.itemActionInterface = itemActionInterface;
    }

    public NewTrainAdapter(Context context, List<TrainTaskListItemBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<TrainTaskListItemBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.new_list_train_item, parent, false);
        BindingHolder holder = new BindingHolder(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        NewListTrainItemBinding binding = (NewListTrainItemBinding) holder.getBinding();
        TrainTaskListItemBean trainTaskListItemBean = list.get(position);
        binding.setData(trainTaskListItemBean);
        binding.executePendingBindings();
        // Listeners are set on every bind so a recycled holder acts on the task it currently
        // shows, not the one it was first bound to.
        binding.startBtn.setOnClickListener(v -> {
            itemActionInterface.gotoTrain(trainTaskListItemBean);
        });
        binding.processBtn.setOnClickListener(v -> {
            itemActionInterface.gotoProcess(trainTaskListItemBean);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static void loadTrainImg(ImageView imageView, String url) {
        Util.loadRoundedCorners(imageView, url);
    }

    /**
     * Shows both the process button and the progress view first, then hides them per type, so a
     * recycled row does not keep an earlier type's state. Both sibling views are found through the
     * button's parent, which must be a ConstraintLayout or the cast throws.
     */
    public static void trainTypes(Button button, int trainType) {
        ((ConstraintLayout) button.getParent()).findViewById(R.id.process_btn).setVisibility(View.VISIBLE);
        ((ConstraintLayout) button.getParent()).findViewById(R.id.progress_view).setVisibility(View.VISIBLE);
        switch (trainType) {
            // Types 1 and 3 hide only the progress view, 2 and 5 keep both views shown, and 4
            // hides both. Other codes keep both shown and leave the button text as it was.
            case 1:
                button.setText("开始评分");
                ((ConstraintLayout) button.getParent()).findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 5:
                button.setText("开始训练");
                break;
            case 3:
                button.setText("开始测量");
                ((ConstraintLayout) button.getParent()).findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
                break;
            case 4:
                ((ConstraintLayout) button.getParent()).findViewById(R.id.process_btn).setVisibility(View.INVISIBLE);
                ((ConstraintLayout) button.getParent()).findViewById(R.id.progress_view).setVisibility(View.INVISIBLE);
                button.setText("开始训练");
                break;
        }
    }

    /**
     * Uses the first non-empty source. A name gets the unit in ASCII brackets, so name "X" with
     * unit "kg" gives "X(kg)", and a null unit prints as "null". Otherwise serialname gets a
     * full-width bracketed suffix; failing both, a fixed label is shown.
     */
    public static void setTitleName(TextView textView, String name, String serialname, String unit) {
        if (!TextUtils.isEmpty(name)) {
            textView.setText(name + "(" + unit + ")");
        } else if (!TextUtils.isEmpty(serialname)) {
            textView.setText(String.format(Locale.getDefault(), "%s（测量）", serialname));
        } else {
            textView.setText("评分");
        }
    }

    public static void setProgress(ItemTrainProgressView progressView, int finished, int total) {
        // Passes the finished fraction, for example 3 of 4 gives 0.75. The 1.0f forces float
        // division, so a total of 0 yields NaN or Infinity rather than throwing.
        progressView.setProgress(finished * 1.0f / total);
    }

    /**
     * Type 1 shows the score. Type 3 shows the angle, or a fixed label when finished is 0. Any
     * other type clears the text. complete is cut to an int, so 87.9 shows 87.
     */
    public static void title1(TextView textView, int trainType, int finished, float complete) {
        switch (trainType) {
            case 1:
                textView.setText(String.format(Locale.getDefault(), "评分%d", (int) complete));
                break;
            case 3:
                if (finished == 0) {
                    textView.setText("未完成");
                } else {
                    textView.setText(String.format(Locale.getDefault(), "%d°", (int) complete));
                }
                break;
            default:
                textView.setText("");
                break;
        }
    }

    /**
     * Types 1 and 3 show the target as a score or in degrees. Types 2 and 5 show finished over
     * total sets, so 2 and 5 give "2/5", and type 4 shows only the total set count. Other codes
     * leave the earlier text in place on a recycled row.
     */
    public static void title2(TextView textView, int trainType, int finishSet, int totalSet, float completeNum) {
        switch (trainType) {
            case 1:
                textView.setText(String.format(Locale.getDefault(), "/目标%d分", (int) completeNum));
                break;
            case 2:
            case 5:
                textView.setText(String.format(Locale.getDefault(), "今日完成组数%d/%d", finishSet, totalSet));
                break;
            case 3:
                textView.setText(String.format(Locale.getDefault(), "/目标%d°", (int) completeNum));
                break;
            case 4:
                textView.setText(String.format(Locale.getDefault(), "%d组", totalSet));
        }
    }

    public interface ItemActionInterface {
        void gotoTrain(TrainTaskListItemBean trainTaskListItemBean);

        void gotoProcess(TrainTaskListItemBean trainTaskListItemBean);
    }
}
