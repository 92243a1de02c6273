/*
 * Shows per-day training records in pages of 20 items. allDataList holds every day, and subList is
 * the prefix actually displayed. setAllDataList shows up to the first page, and nextPage(page)
 * widens the prefix to page*20 items, returning true once everything is visible. Each row lists
 * that day's scores as inflated child views, or a single "no training today" line when there are
 * none. The last visible row also shows a load-more text while hidden items remain.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoto.patient.R;
import com.renvoto.patient.bean.SpecialItemBean;
import com.renvoto.patient.databinding.ItemSpecialLayoutBinding;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpecialActionAdapter extends RecyclerView.Adapter<BindingHolder> {
    private Context context;
    /**
     * Prefix of allDataList read by getItemCount and onBindViewHolder; when built with
     * List.subList it is a view backed by allDataList, not a copy.
     */
    private List<SpecialItemBean> subList;
    private List<SpecialItemBean> allDataList;
    private int page;
    private LayoutInflater inflater;
    private int pageSize=20;


    public SpecialActionAdapter(Context context){
        this.context=context;
        inflater=LayoutInflater.from(context);
        allDataList = new ArrayList<>();
        subList=new ArrayList<>();
    }

    /**
     * With 45 days the first 20 are shown, with 12 days all 12 are shown, and an empty list leaves
     * nothing to show.
     */
    public void setAllDataList(List<SpecialItemBean> allDataList) {
        this.allDataList = allDataList;
        LogUtil.logi("SpecialActionAdapter   allDataList "+allDataList.size());
        if(allDataList.size()>0){
            if(allDataList.size()>=pageSize){
                subList=allDataList.subList(0,pageSize);
            }else{
                subList=allDataList;
            }
        }else{
            subList=allDataList;
        }
        notifyDataSetChanged();
    }


    /**
     * page counts how many pages to show: with 45 items, page 2 shows the first 40 and returns
     * false, and page 3 gives 60 >= 45, so all 45 are shown and it returns true.
     */
    public boolean nextPage(int page){
        this.page=page;
        if(pageSize*page>=allDataList.size()){
            subList=allDataList;
            LogUtil.logi("SpecialActionAdapter"+subList.size());
            notifyDataSetChanged();
            return true;
        }else{
            subList=allDataList.subList(0,page*pageSize);
            LogUtil.logi("SpecialActionAdapter   subList.size   "+subList.size());
            notifyDataSetChanged();
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BindingHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemSpecialLayoutBinding binding= DataBindingUtil.inflate(inflater,R.layout.item_special_layout,viewGroup,false);
        return new BindingHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BindingHolder holder, int i) {
        SpecialItemBean specialItemBean=subList.get(i);
        ItemSpecialLayoutBinding binding= (ItemSpecialLayoutBinding) holder.getBinding();
        binding.dateTv.setText(specialItemBean.getDate());
        // The row's container may hold a previous day's child views from recycling, so it is
        // cleared before new ones are added.
        binding.listLinear.removeAllViews();
        if(subList.get(i).getScores().size()==0){
            TextView textView=new TextView(context);
            textView.setText("本日未进行训练");
            textView.setTextSize(14);
            textView.setPadding(0,(int)Util.dp2px(5,context),0,(int)Util.dp2px(5,context));
            binding.listLinear.addView(textView);
        }else {
            for (int j = 0; j < subList.get(i).getScores().size(); j++) {
                View view = inflater.inflate(R.layout.item_s_info_layout, binding.listLinear, false);
                TextView startDateTv = view.findViewById(R.id.start_date);
                startDateTv.setText(subList.get(i).getScores().get(j).getTime());
                TextView infoTv = view.findViewById(R.id.info_tv);
    
                // The score is taken as whole seconds after truncation: 125.7 becomes 125, which
                // is 2 minutes 5 seconds, giving "2分钟5秒". A zero part is omitted, so 120 gives
                // "2分钟", 45 gives "45秒", and 0 gives an empty string.
                int scoreInt = (int) Float.valueOf(subList.get(i).getScores().get(j).getScore()).floatValue();
                int minute = scoreInt / 60;
                int second = scoreInt % 60;
                String minuteStr = "";
                String secondStr = "";
                if (minute != 0) {
                    minuteStr = String.format(Locale.getDefault(), "%d分钟", minute);
                }
                if (second != 0) {
                    secondStr = String.format(Locale.getDefault(), "%d秒", second);
                }
    
                String scoreStr = String.format(Locale.getDefault(), "%s%s", minuteStr, secondStr);
                // For a value of 10, a score of 125 and pain p, this gives "(10次/2分钟5秒)  疼痛等级 p",
                // which is the repetition count, the duration and the pain level.
                String result = String.format(Locale.getDefault(), "(%d次/%s)  疼痛等级 %s", (int) Float.valueOf(subList.get(i).getScores().get(j).getValue()).floatValue(), scoreStr, subList.get(i).getScores().get(j).getPain());
                infoTv.setText(result);
                binding.listLinear.addView(view);
            }
        }
        
        
            // The load-more text appears only on the last visible row, and only when the total
            // exceeds one page and that row is not the final item overall. With 45 items and 20
            // shown, row 19 shows it; once all 45 are shown, row 44 is the last index, so the text
            // is hidden. Every other case sets GONE, which also clears it on recycled rows.
            if(allDataList.size()<=pageSize) {
                binding.loadMoreTv.setVisibility(View.GONE);
            }else if(i==subList.size()-1&&i!=allDataList.size()-1){
                binding.loadMoreTv.setVisibility(View.VISIBLE);
            }else{
                binding.loadMoreTv.setVisibility(View.GONE);
            }
    }

    @Override
    public int getItemCount() {
        return subList.size();
    }
}
