/*
 * Shows one coach's profile page inside the hosting DoctorActivity, from a single detail request
 * for that activity's coachId. loadData asks the presenter for the detail, and showView stores the
 * parsed bean in coachAnsuerBean and hands off to displayUI. displayUI fills the header, sets up
 * the ask buttons, builds the seven-day schedule strip and the content list. Every click handler
 * then reads coachAnsuerBean, so they assume the request has already succeeded. The handlers
 * either push a fragment into the activity's content container through its fragmentManager,
 * reusing instances stored on the activity, or start another activity with the coach's id.
 */
package com.renvoto.patient.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoto.patient.AddPatientActivity;
import com.renvoto.patient.ArticleActivity;
import com.renvoto.patient.CalendarActivity;
import com.renvoto.patient.DoctorActivity;
import com.renvoto.patient.ExpertArticleActivity;
import com.renvoto.patient.R;
import com.renvoto.patient.adapter.DoctorAcAdapter;
import com.renvoto.patient.bean.NewDoctorInfoBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.DateUtil;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.MyListView;

public class DoctorInfoFragment extends BaseFragment implements LoadDataContract.View, View.OnClickListener {

    private ImageView doctorIcon;
    private MyListView onlineListView, doctorAListView;
    private TextView name, type;
    private TextView doctorTitle;
    private TextView moreQuesTv;
    NestedScrollView scrollView;
    private RelativeLayout hotQuestionRelative;
    private LinearLayout weekLinear, dateLinear;

    private Button question1, question2;

    /**
     * Set in onAttach, so the hosting context must be a DoctorActivity or the cast throws; its
     * coachId, fragmentManager, titleBar and stored fragments are all used here.
     */
    private DoctorActivity activity;
    private LoadDataContract.Presenter presenter;
    /**
     * Null until showView receives a NewDoctorInfoBean; displayUI and every listener dereference
     * it.
     */
    public NewDoctorInfoBean coachAnsuerBean;

    /**
     * Extra key for the coach id put on intents that start AddPatientActivity.
     */
    public static final String COACHID = "coach_id";
    /**
     * Transition name given to the avatar view so it can act as a shared element when the page
     * opens.
     */
    public static final String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    private TextView doctorDesc;
    /**
     * Starts false, so the first tap on the description expands it.
     */
    boolean isDescOn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (DoctorActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.logi(" onDetach ");
    }

    @Override
    public int setViewID() {
        // The presenter is built here together with the layout id, so loadData relies on setViewID
        // having run before it.
        presenter = new LoadDataPresenter(this);
        return R.layout.fragment_doctor_info;
    }

    @Override
    public void initView() {
        doctorIcon = (ImageView) rootView.findViewById(R.id.icon);
        name = (TextView) rootView.findViewById(R.id.doctor_name);
        type = (TextView) rootView.findViewById(R.id.doctor_type);
        ViewCompat.setTransitionName(doctorIcon, VIEW_NAME_HEADER_IMAGE);

        onlineListView = (MyListView) rootView.findViewById(R.id.online_ask_listview);
        doctorAListView = (MyListView) rootView.findViewById(R.id.doctor_a_listview);
        moreQuesTv = (TextView) rootView.findViewById(R.id.more_question_tv);
        doctorTitle = (TextView) rootView.findViewById(R.id.doctor_title_tv);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        hotQuestionRelative = (RelativeLayout) rootView.findViewById(R.id.hot_question_relative);
        weekLinear = (LinearLayout) rootView.findViewById(R.id.linear_week);
        dateLinear = (LinearLayout) rootView.findViewById(R.id.linear_date);
        question1 = (Button) rootView.findViewById(R.id.ask_question1);
        question2 = (Button) rootView.findViewById(R.id.ask_question);

        doctorDesc = (TextView) rootView.findViewById(R.id.doctor_info_tv);
    }

    @Override
    public void setListener() {
        moreQuesTv.setOnClickListener(this);
        onlineListView.setOnItemClickListener(myItemListener);
        doctorAListView.setOnItemClickListener(allQuestlistener);
        doctorDesc.setOnClickListener(this);

        question1.setOnClickListener(this);
        question2.setOnClickListener(this);
        rootView.findViewById(R.id.ask_question3).setOnClickListener(this);
        rootView.findViewById(R.id.ask_question4).setOnClickListener(this);
        rootView.findViewById(R.id.ask_question5).setOnClickListener(this);
        rootView.findViewById(R.id.more_a_tv).setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The coach id is added as a path segment, for example Url.COACH_DETAIL followed by "/"
        // and the id.
        presenter.getData(Url.COACH_DETAIL+"/"+activity.coachId, null, NewDoctorInfoBean.class);
    }

    @Override
    public <T> void showView(T data) {
        // The empty view is hidden for any successful result, even if the data is not a
        // NewDoctorInfoBean.
        emptyView.setVisibility(View.GONE);
        if (data instanceof NewDoctorInfoBean) {
            coachAnsuerBean = (NewDoctorInfoBean) data;
            displayUI();
        }
    }

    private void displayUI() {
        doctorTitle.setText(coachAnsuerBean.getData().getCoachTitle());
        Util.loadRangleImage(doctorIcon, coachAnsuerBean.getData().getCoachAvatarURL(), ContextCompat.getDrawable(activity, R.mipmap.user_default_icon));
        name.setText(coachAnsuerBean.getData().getCoachName());
        type.setText(coachAnsuerBean.getData().getHospital());
        doctorDesc.setText(coachAnsuerBean.getData().getCoachBrief());

        // Only a negative count disables the button: getCall() of 0 keeps question1 enabled with
        // shape_ask_bg1, while -1 switches it to shape_ask_bg and disables it. The same rule
        // applies to getRecord() and question2.
        if (coachAnsuerBean.getData().getCall() >= 0) {
            question1.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ask_bg1));
        } else {
            question1.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ask_bg));
            question1.setEnabled(false);
        }
        if (coachAnsuerBean.getData().getRecord() >= 0) {
            question2.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ask_bg2));
        } else {
            question2.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_ask_bg));
                question2.setEnabled(false);
        }

        // Fill the 7-day schedule strip and highlight clinic days
        for (int i = 0; i < 7; i++) {
            String week = DateUtil.getWeek(i);
            String date = DateUtil.getYMD(i);
            // Both strips must hold at least seven TextView children, indexed the same way as the
            // days.
            TextView dateTv = (TextView) dateLinear.getChildAt(i);
            TextView weekView = (TextView) weekLinear.getChildAt(i);
            // Only the last two characters of the date string are displayed, but the full string
            // is matched against getClinicdays(), so both must use the same format from
            // DateUtil.getYMD.
            dateTv.setText(date.substring(date.length() - 2, date.length()));
            weekView.setText(week);
            if (coachAnsuerBean.getData().getScheduleDetail().getClinicdays().contains(date)) {
                dateTv.setTextColor(Color.WHITE);
                dateTv.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_date_bg));
            }
        }

        // An empty record list hides the online-question block; otherwise its visibility is left
        // as the layout sets it.
        if (coachAnsuerBean.getData().getRecords().size() <= 0) {
            rootView.findViewById(R.id.online_relative).setVisibility(View.GONE);
        }
        // The hot-content list is shown and given a fresh adapter only when content exists, so row
        // positions match getContentDetail() indices.
        if (coachAnsuerBean.getData().getContentDetail().size() > 0) {
            hotQuestionRelative.setVisibility(View.VISIBLE);
            DoctorAcAdapter adapter = new DoctorAcAdapter(coachAnsuerBean.getData().getContentDetail(), activity);
            doctorAListView.setAdapter(adapter);
        } else {
            hotQuestionRelative.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Code 53 goes to the timeout view; any other code shows the message text.
        if (code == 53) {
            showTimeOut();
        } else {
            showErrorMsg(msg);
        }
    }

    @Override
    public void finishedLoad() {

    }

    private AdapterView.OnItemClickListener myItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The question fragment is created once and kept on the activity, and its arguments
            // are replaced on each tap before it is added again.
            FragmentTransaction transaction1 = activity.fragmentManager.beginTransaction();
            if (activity.questionInfoFragment == null) {
                activity.questionInfoFragment = new QuestionInfoFragment();
            }
            Bundle bundle = new Bundle();
            // The tapped position is used as an index into getRecords(), so the list rows must
            // follow that order.
            bundle.putInt(QuestionInfoFragment.QUESTION_ID, coachAnsuerBean.getData().getRecords().get(position).getId());
            activity.questionInfoFragment.setArguments(bundle);
            transaction1.add(R.id.content, activity.questionInfoFragment, "questionInfoFragment");
            // Adding to the back stack lets Back remove the question page and return here, but the
            // title-bar text set below is not restored by this code.
            transaction1.addToBackStack("questionInfoFragment");
            transaction1.commit();
            activity.titleBar.setTitleName(getString(R.string.coach_question_info));
        }
    };
    private AdapterView.OnItemClickListener allQuestlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(activity, ArticleActivity.class);
            // Position indexes getContentDetail(), the same list the DoctorAcAdapter was built
            // from.
            intent.putExtra(ArticleActivity.ARTICLE_ID, coachAnsuerBean.getData().getContentDetail().get(position).getId());
            // Started through the activity with request code 0, so the result is delivered to
            // DoctorActivity, not to this fragment.
            activity.startActivityForResult(intent, 0);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_question_tv:
                FragmentTransaction transaction = activity.fragmentManager.beginTransaction();
                if (activity.coachMoreAnswersFragment == null) {
                    activity.coachMoreAnswersFragment = new CoachMoreAnswersFragment();
                }
                transaction.add(R.id.content, activity.coachMoreAnswersFragment, "coachMoreAnswersFragment");
                transaction.addToBackStack("coachMoreAnswersFragment");
                transaction.commit();
                // The title is the coach's name followed by the coach_question string.
                activity.titleBar.setTitleName(coachAnsuerBean.getData().getCoachName() + getString(R.string.coach_question));
                break;
            case R.id.doctor_info_tv:
                // Tapping toggles between two and ten visible lines.
                if (isDescOn) {
                    doctorDesc.setMaxLines(2);
                } else {
                    doctorDesc.setMaxLines(10);
                }
                isDescOn = !isDescOn;
                break;
            case R.id.ask_question:
                // The ask_question button is the one held in question2 and sends TAG 1;
                // ask_question1 is question1 and sends TAG 2.
                Intent intent = new Intent(activity, AddPatientActivity.class);
                intent.putExtra(DoctorInfoFragment.COACHID, coachAnsuerBean.getData().getCoachId());
                intent.putExtra(AddPatientActivity.TAG, 1);
                activity.startActivity(intent);
                break;
            case R.id.ask_question1:
                intent = new Intent(activity, AddPatientActivity.class);
                intent.putExtra(DoctorInfoFragment.COACHID, coachAnsuerBean.getData().getCoachId());
                intent.putExtra(AddPatientActivity.TAG, 2);
                activity.startActivity(intent);
                break;
            case R.id.ask_question3:
                intent = new Intent(activity, CalendarActivity.class);
                intent.putExtra(CalendarActivity.COACH_ID, coachAnsuerBean.getData().getCoachId());
                intent.putExtra(CalendarActivity.COACH_NAME, coachAnsuerBean.getData().getCoachName());
                intent.putExtra(CalendarActivity.COACH_TYPE, coachAnsuerBean.getData().getCoachTitle());
                // Hospital and team are joined with a single space into one location string.
                intent.putExtra(CalendarActivity.COACH_LOCAL, coachAnsuerBean.getData().getHospital() + " " + coachAnsuerBean.getData().getTeam());
                intent.putExtra(CalendarActivity.COACH_ICON, coachAnsuerBean.getData().getCoachAvatarURL());
                activity.startActivity(intent);
                break;
            case R.id.ask_question5:
                // This case and more_a_tv do the same thing: they open ExpertArticleActivity with
                // the coach id under "expert_list".
                intent = new Intent(activity, ExpertArticleActivity.class);
                intent.putExtra("expert_list", coachAnsuerBean.getData().getCoachId());
                activity.startActivity(intent);
                break;
            case R.id.more_a_tv:
                intent = new Intent(activity, ExpertArticleActivity.class);
                intent.putExtra("expert_list", coachAnsuerBean.getData().getCoachId());
                activity.startActivity(intent);
                break;
        }
    }
}
