/*
 * Lists a coach's earlier answers inside a DoctorActivity and opens one in QuestionInfoFragment
 * when tapped. setViewID copies the coach id from the activity and registers a local receiver for
 * payment-success broadcasts, and onDestroy unregisters it. loadData fetches the list for that id,
 * and showView stores the reply bean and binds the adapter. The adapter reads straight from that
 * bean, so a reload after a payment broadcast replaces the bean and refreshes the rows.
 */
package com.renvoto.patient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.bean.DoctorOnlineMoreBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;

/**
 * 医生的更过回答列表
 */
public class CoachMoreAnswersFragment extends BaseFragment implements LoadDataContract.View, AdapterView.OnItemClickListener {
    public static String COACH_ID = "coach_id";
    /**
     * Set by the cast in onAttach, so the host must be a DoctorActivity; it supplies coachId, the
     * fragment manager and the shared QuestionInfoFragment.
     */
    private DoctorActivity activity;
    private ListView answerListView;
    private int coachId;//教练的id
    private LoadDataContract.Presenter presenter;
    private MyAdapter adapter;
    private DoctorOnlineMoreBean bean;//医生更多回答bean类

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DoctorActivity) context;
    }

    @Override
    public int setViewID() {
        // coachId is copied once here, and every later loadData uses this copy.
        coachId = activity.coachId;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WXPAY_SUCCESS");
        intentFilter.addAction("ALIPAY_SUCCESS");
        // Registering here pairs with the unregister in onDestroy; both use the same receiver
        // instance and the activity as context.
        LocalBroadcastManager.getInstance(activity)
                .registerReceiver(receiver, intentFilter);
        return R.layout.fragment_coach_more_answers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(activity)
                .unregisterReceiver(receiver);
    }

    @Override
    public void initView() {
        presenter = new LoadDataPresenter(this);
        answerListView = (ListView) rootView.findViewById(R.id.answer_listview);
    }

    @Override
    public void setListener() {
        answerListView.setOnItemClickListener(this);
    }

    @Override
    public void loadData() {
        // The id is appended to the path with no params; for example, id 12 gives
        // COACH_ONLINE_DETAIL followed by "12". The reply arrives in showView as a
        // DoctorOnlineMoreBean.
        presenter.getData(Url.COACH_ONLINE_DETAIL + String.valueOf(coachId), null, DoctorOnlineMoreBean.class);
    }

    @Override
    public <T> void showView(T t) {
        emptyView.setVisibility(View.GONE);
        // bean is the adapter's only data source, so it must be set before the adapter is built or
        // refreshed.
        bean = (DoctorOnlineMoreBean) t;
        displayUI();
    }

    private void displayUI() {
        if (adapter == null) {
            adapter = new MyAdapter();
        }
        // The adapter instance is kept across reloads, attached again each time and then told its
        // data changed.
        answerListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int errorCode, String message) {
        showErrorMsg(message);
    }

    @Override
    public void finishedLoad() {
        canleProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
        // One QuestionInfoFragment is kept on the activity and reused; its arguments are replaced
        // with the tapped question's id.
        if (activity.questionInfoFragment == null) {
            activity.questionInfoFragment = new QuestionInfoFragment();
        }
        Bundle bundle = new Bundle();
        // The list position indexes bean.getData() directly, so tapping row 2 opens the id of the
        // third entry.
        bundle.putInt(QuestionInfoFragment.QUESTION_ID, bean.getData().get(i).getId());
        activity.questionInfoFragment.setArguments(bundle);
        transaction.add(R.id.content, activity.questionInfoFragment, "questionInfoFragment");
        // The transaction is added to the back stack, so Back removes the question page and
        // returns to this list.
        transaction.addToBackStack("questionInfoFragment");
        transaction.commit();
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads bean on every call; bean is non-null here because the adapter is only created
            // after showView has set it.
            return bean.getData().size();
        }

        @Override
        public Object getItem(int i) {
            return bean.getData().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            Holder holder;
            // A new row is inflated only when no recycled view is offered; its TextViews are
            // cached in a Holder kept as the row's tag.
            if (v == null) {
                holder = new Holder();
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_coach_more_list, viewGroup, false);
                holder.titleTv = (TextView) v.findViewById(R.id.item_title_tv);
                holder.contentTv = (TextView) v.findViewById(R.id.item_content_tv);
                holder.checkTv = v.findViewById(R.id.item_check_tv);
                holder.replysTv = (TextView) v.findViewById(R.id.replys_tv);
                holder.topRightTv = (TextView) v.findViewById(R.id.top_right_tv);
                holder.bottomTv = (TextView) v.findViewById(R.id.item_bottom_tv);
                holder.priceTv = (TextView) v.findViewById(R.id.price_tv);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }
            holder.titleTv.setText(bean.getData().get(i).getTitle());
            holder.contentTv.setText(bean.getData().get(i).getIllness());
            holder.bottomTv.setText(bean.getData().get(i).getContent());
            holder.checkTv.setText(bean.getData().get(i).getLocal());
            // For example, diagnum 3 and updated_at T give "共3条对话  T".
            holder.replysTv.setText("共" + bean.getData().get(i).getDiagnum() + "条对话  " + bean.getData().get(i).getUpdated_at());
            holder.priceTv.setText(bean.getData().get(i).getPrice());

            // A non-empty type shows as a badge with a background. Otherwise the text and
            // background are both cleared, because a recycled row may still show an earlier badge.
            if (bean.getData().get(i).getType() != null && !bean.getData().get(i).getType().equals("")) {
                holder.topRightTv.setText(bean.getData().get(i).getType());
                holder.topRightTv.setBackground(ContextCompat.getDrawable(viewGroup.getContext(), R.drawable.shape_doctor_more_onlie));
            } else {
                holder.topRightTv.setText("");
                holder.topRightTv.setBackground(null);
            }
            return v;
        }

        class Holder {
            TextView replysTv;
            TextView topRightTv;
            TextView titleTv;
            TextView contentTv;
            TextView checkTv;
            TextView bottomTv;
            TextView priceTv;//价格
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter only lets these two actions through, and either one triggers a reload so
            // the list reflects the completed payment.
            if (action.equals("WXPAY_SUCCESS") ||
                    action.equals("ALIPAY_SUCCESS")) {
                loadData();
            }
        }
    };
}
