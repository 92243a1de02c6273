/*
 * Shows one row per coach with name, hospital and team, title, brief and avatar, plus four action
 * buttons. The buttons all share the adapter's own onClick. Each button carries its row's data in
 * a tag set during binding, and onClick reads that tag back to start the booking, article or
 * consultation screen. A tap on the row itself goes to the ItemClickListener with the coach id.
 * setList swaps in the caller's list, addList appends to the current one, and both refresh every
 * row.
 */
package com.renvoto.patient.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.CalendarActivity;
import com.renvoto.patient.ExpertArticleActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.CoachLisBean;
import com.renvoto.patient.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class CoachListAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Every row tap calls this directly with no null check, so it has to be set before any row can
     * be tapped.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private Context context;
    private List<CoachLisBean.Result> list;
    private LayoutInflater layoutInflater;

    public CoachListAdapter(Context context) {
        this.context = context;
        // Starts as an empty list so that addList can append even if setList was never called.
        this.list = new ArrayList<>();
        layoutInflater = LayoutInflater.from(context);
    }

    public List<CoachLisBean.Result> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object itself, so later addList calls append to that same list.
     */
    public void setList(List<CoachLisBean.Result> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for example 10 rows plus 10 gives 20, then rebinds every
     * row rather than only the new range.
     */
    public void addList(List<CoachLisBean.Result> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.wenda_layout, parent, false);
        return new Holder(view);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Holder viewHolder = (Holder) holder;
        // The position is stored as the row's tag, but the row click below uses the captured coach
        // instead.
        viewHolder.itemView.setTag(position);
        final CoachLisBean.Result result = list.get(position);
        viewHolder.name.setText(result.getCoachName());
        // Hospital and team are joined with one space; the booking intent in onClick builds the
        // same string.
        viewHolder.desc.setText(result.getHospital() + " " + result.getTeam());
        viewHolder.type.setText(result.getCoachTitle());
        viewHolder.descs.setText(list.get(position).getCoachBrief());
        Util.loadImage(viewHolder.im, result.getCoachAvatarURL(), ContextCompat.getDrawable(context, R.mipmap.default_doctor));
        // Text questions are allowed when record is zero or more, but phone calls need call above
        // zero. So record 0 enables this button while call 0 disables the phone button. Both
        // disabled states use shape_ask_bg.
        if (result.getRecord() >= 0) {
            viewHolder.askQuestion.setEnabled(true);
            viewHolder.askQuestion.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ask_bg2));
        } else {
            viewHolder.askQuestion.setEnabled(false);
            viewHolder.askQuestion.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ask_bg));
        }
        if (result.getCall() > 0) {
            viewHolder.phoneAsk.setEnabled(true);
            viewHolder.phoneAsk.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ask_bg1));
        } else {
            viewHolder.phoneAsk.setEnabled(false);
            viewHolder.phoneAsk.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_ask_bg));
        }
        // Each tag must match the cast in onClick: three buttons hold the whole Result, while
        // zhuanlan holds only the coach id, which is unboxed to int there.
        viewHolder.guaHao.setTag(result);
        viewHolder.zhuanlan.setTag(result.getCoachId());
        viewHolder.phoneAsk.setTag(result);
        viewHolder.askQuestion.setTag(result);
        // A new listener is made on every bind and captures this row's result, so a recycled
        // holder reports the coach it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
               itemClickListener.OnItemClickListener(viewHolder.itemView,result.getCoachId());
            }
        });
    }

    @Override public int getItemCount() {
        return list.size();
    }

    @Override public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Ids are simply positions, so they change whenever rows shift.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Dispatches on the clicked view's id. A view with any other id does nothing. Every screen is
     * started from the adapter's context.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.ask_question1:
                CoachLisBean.Result result = (CoachLisBean.Result) v.getTag();
                intent = new Intent(context, AddPatientActivity.class);
                intent.putExtra("coach_id", result.getCoachId());
                // 2 = phone consultation
                intent.putExtra(AddPatientActivity.TAG, 2);
                context.startActivity(intent);
                break;
            // Booking passes the id, name, title, the same hospital-and-team text shown in the
            // row, and the avatar URL to CalendarActivity.
            case R.id.gua_hao:
                CoachLisBean.Result result1 = (CoachLisBean.Result) v.getTag();
                intent = new Intent(context, CalendarActivity.class);
                intent.putExtra(CalendarActivity.COACH_ID, result1.getCoachId());
                intent.putExtra(CalendarActivity.COACH_NAME, result1.getCoachName());
                intent.putExtra(CalendarActivity.COACH_TYPE, result1.getCoachTitle());
                intent.putExtra(CalendarActivity.COACH_LOCAL, result1.getHospital() + " " + result1.getTeam());
                intent.putExtra(CalendarActivity.COACH_ICON, result1.getCoachAvatarURL());
                context.startActivity(intent);
                break;
            case R.id.zhuanlan:
                // The tag here is the coach id, not a Result; it is sent under the key
                // "expert_list".
                int id1 = (int) v.getTag();
                intent = new Intent(context, ExpertArticleActivity.class);
                intent.putExtra("expert_list", id1);
                context.startActivity(intent);
                break;
            // Same path as the phone question above, but with mode 1.
            case R.id.ask_question:
                CoachLisBean.Result result2 = (CoachLisBean.Result) v.getTag();
                intent = new Intent(context, AddPatientActivity.class);
                intent.putExtra("coach_id", result2.getCoachId());
                // 1 = picture/text consultation
                intent.putExtra(AddPatientActivity.TAG, 1);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the row's views once per inflation and registers the adapter on the four buttons,
     * so every button click in every row reaches the single onClick.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        TextView desc;
        TextView type;
        ImageView im;
        TextView descs;
        Button zhuanlan;
        Button guaHao;
        Button askQuestion;
        Button phoneAsk;

        public Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            desc = (TextView) itemView.findViewById(R.id.coach_desc);
            type = (TextView) itemView.findViewById(R.id.type);
            im = (ImageView) itemView.findViewById(R.id.icon);
            descs = (TextView) itemView.findViewById(R.id.desc_doctor_tv);
            zhuanlan = (Button) itemView.findViewById(R.id.zhuanlan);
            guaHao = (Button) itemView.findViewById(R.id.gua_hao);
            askQuestion = (Button) itemView.findViewById(R.id.ask_question);
            phoneAsk = (Button) itemView.findViewById(R.id.ask_question1);

            guaHao.setOnClickListener(CoachListAdapter.this);
            zhuanlan.setOnClickListener(CoachListAdapter.this);
            phoneAsk.setOnClickListener(CoachListAdapter.this);
            askQuestion.setOnClickListener(CoachListAdapter.this);
        }
    }

    /**
     * Receives the row view and the coach id.
     */
    public interface ItemClickListener {

         void OnItemClickListener(View view,int coachId);
    }
}
