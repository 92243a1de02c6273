/*
 * Runs a search screen where the user first picks a search type (doctor or keyword), then sends
 * the trimmed query through a LoadDataPresenter and draws the returned bean as result rows.
 * setViewID creates the presenter, handler and history list, initView binds the views, and
 * setListener routes clicks, text changes and the keyboard action back to this activity. The
 * chosen type is kept in searchTag: onClick sets it, onEditorAction uses it to pick the URL and
 * bean class, and showResultView uses it again to pick which stored bean to draw. Results arrive
 * in showView, which stores the bean by its runtime type before redrawing, and finishedLoad
 * dismisses the progress dialog that searchAction opened.
 */
package com.renvoto.patient;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoto.patient.bean.DoctorResultBean;
import com.renvoto.patient.bean.KeyWordResultBean;
import com.renvoto.patient.bean.SearchResultBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.DotTextView;
import com.renvoto.patient.view.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索界面
 */
@Deprecated
public class SearchActivity extends BaseFragmentActivity implements View.OnClickListener, TextWatcher, Handler.Callback, TextView.OnEditorActionListener, LoadDataContract.View {
    private EditText searchEdit;//搜索框
    private TextView cancelTv;
    private TextView doctroSearchTv;
    private TextView keywordSearchTv;

    /**
     * Sent by searchAction as the pageNumber request field.
     */
    private int pageIndex = 1;//搜索结果的页码
    private RelativeLayout doctorRelative;//选择搜索医生界面的最外层布局
    private FlowLayout flowLayout;
    private ImageView clearTextImg;//清空搜索用输入
    private FlowLayout historyFlow;//存储搜索历史的流式布局
    private List<String> search_history;//保存搜索历史
    private TextView titleHistoryTv;//用于显示处理是否显示历史标题
    private RelativeLayout searchResultRelative;//搜索结果
    private LinearLayout searchResultLinear;//搜索内容显示布局
    private TextView resultTitleText;
    private TextView emptyTextView;

    /**
     * 0, the default, means no type has been chosen yet. The left-corner button restores 0, and
     * onEditorAction refuses to search while it is 0.
     */
    private int searchTag;//判断搜索类型的标签，1代表搜索医生，2代表按关键字搜索
    /**
     * Last results of each kind, assigned in showView. A null bean means no result of that kind
     * has arrived yet.
     */
    private SearchResultBean searchResultBean;
    private DoctorResultBean doctorResultBean;
    private KeyWordResultBean keyWordResultBean;
    /**
     * Created in setViewID; searchAction posts every request through it.
     */
    private LoadDataContract.Presenter presenter;

    /**
     * Bound to this activity as its Handler.Callback, so messages are handled by handleMessage
     * below.
     */
    private Handler handler;
    private ImageView leftCorner;
    private RelativeLayout topRelative;
    private RelativeLayout searchTypeRelative;


    /**
     * Besides returning the layout resource, this creates the presenter, the handler and an empty
     * history list.
     */
    @Override
    public int setViewID() {
        presenter = new LoadDataPresenter(this);
        handler = new Handler(this);
        search_history = new ArrayList<>();
        return R.layout.activity_search;
    }

    /**
     * Every id looked up here must exist in activity_search, otherwise the later calls on these
     * fields fail.
     */
    @Override
    public void initView() {
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
        cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        doctroSearchTv = (TextView) rootView.findViewById(R.id.search_doctor_tv);
        keywordSearchTv = (TextView) rootView.findViewById(R.id.search_ci_tv);
        leftCorner = (ImageView)rootView.findViewById(R.id.left_corner_img);
        topRelative = (RelativeLayout)rootView.findViewById(R.id.top_relative);
        searchTypeRelative = (RelativeLayout)rootView.findViewById(R.id.search_type_relative);

        doctorRelative = (RelativeLayout)rootView.findViewById(R.id.doctor_type_relative);
        flowLayout = (FlowLayout) rootView.findViewById(R.id.doctor_group);
        clearTextImg = (ImageView)rootView.findViewById(R.id.clear_text_img);
        historyFlow = (FlowLayout)rootView.findViewById(R.id.history_group);
        titleHistoryTv = (TextView)rootView.findViewById(R.id.title_history_tv);

        searchResultRelative = (RelativeLayout)rootView.findViewById(R.id.search_result_relative);
        searchResultLinear= (LinearLayout)rootView.findViewById(R.id.search_result_linear);
        resultTitleText = (TextView)rootView.findViewById(R.id.result_title_text);
        emptyTextView = (TextView)rootView.findViewById(R.id.empty_text);
    }

    /**
     * The activity itself is the listener: clicks choose a type or clear the text, text changes
     * toggle the clear icon, and the editor action starts the search.
     */
    @Override
    public void setListener() {
        searchEdit.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        doctroSearchTv.setOnClickListener(this);
        keywordSearchTv.setOnClickListener(this);
        leftCorner.setOnClickListener(this);
        clearTextImg.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    /**
     * No search type is chosen at start, so the back-to-type-chooser arrow starts hidden.
     */
    @Override
    public void loadData() {
        leftCorner.setVisibility(View.GONE);
    }

    /**
     * Every handled click first hides the results panel, so choosing a type or clearing the text
     * never leaves old results on screen.
     */
    @Override
    public void onClick(View view) {
        searchResultRelative.setVisibility(View.GONE);
        switch (view.getId()) {
            // Returns to the type chooser. It resets searchTag to 0, hides the arrow and the
            // doctor panel, and puts back the plain search icon.
            case R.id.left_corner_img:
                searchTag = 0;
                leftCorner.setVisibility(View.GONE);
                searchTypeRelative.setVisibility(View.VISIBLE);
                doctorRelative.setVisibility(View.GONE);
                searchEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.sousuo),
                        null, null, null);
                break;
            case R.id.cancel_tv:
                finish();
                break;
            // Doctor mode: clears the doctor tag flow, shows the doctor panel and marks the box
            // with the doctor icon.
            case R.id.search_doctor_tv:
                searchTag = 1;
                flowLayout.removeAllViews();
                leftCorner.setVisibility(View.VISIBLE);
                searchTypeRelative.setVisibility(View.GONE);
                doctorRelative.setVisibility(View.VISIBLE);
                searchEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.yisheng),
                        null, null, null);
                changeDoctorView();
                break;
            // Keyword mode changes the icon and hides the chooser. It leaves the doctor panel's
            // visibility as it was.
            case R.id.search_ci_tv:
                searchTag = 2;
                leftCorner.setVisibility(View.VISIBLE);
                searchTypeRelative.setVisibility(View.GONE);
                searchEdit.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.mipmap.guanjianci),
                        null, null, null);
                break;
            case R.id.clear_text_img:
                // Emptying the text fires afterTextChanged, which then hides this clear icon.
                searchEdit.setText("");
                break;
        }


    }


    /**
     * Returns true for every key, so the activity consumes all key presses. Only Back has an
     * effect here: it closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The clear icon is shown only while the box holds any text. The text is not trimmed, so a
     * single space counts: typing "a" shows the icon, and deleting back to "" hides it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().equals("")) {
            clearTextImg.setVisibility(View.VISIBLE);
        } else {
            clearTextImg.setVisibility(View.GONE);
        }
    }

    /**
     * A message with what 0 hides the history title and flow. A message with what 1 shows them and
     * builds one chip per search_history entry, in list order. For every message, including other
     * values of what, the doctor flow is rebuilt afterwards. Returning false lets the Handler's
     * own handleMessage run too.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                titleHistoryTv.setVisibility(View.GONE);
                historyFlow.setVisibility(View.GONE);
                break;
            case 1:
                titleHistoryTv.setVisibility(View.VISIBLE);
                historyFlow.setVisibility(View.VISIBLE);
                // Old chips are removed first so that repeated messages don't stack duplicate
                // chips.
                historyFlow.removeAllViews();
                for (String keyword:search_history){
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.flow_layout, historyFlow,false);
                    TextView textView = (TextView) layout.findViewById(R.id.tv);
                    textView.setText(keyword);
                    historyFlow.addView(layout);
                }
                break;
        }
        // Outside the switch, so this runs whatever value what has.
        flowLayout.removeAllViews();
        for (int i = 0; i < 6; i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.flow_layout, flowLayout,false);
            TextView textView = (TextView) layout.findViewById(R.id.tv);
            textView.setText("医生 " + "名字" + i);
            textView.setBackground(ContextCompat.getDrawable(this, R.drawable.flow_layout_bg));
            flowLayout.addView(layout);
        }


        return false;
    }

    private void changeDoctorView() {
    }

    /**
     * With no type chosen, any editor action only shows a toast. Otherwise only IME_ACTION_SEARCH
     * starts a search. Returning false leaves the editor's default handling in place.
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (searchTag == 0) {
            Toast.makeText(this, R.string.input_search_type, Toast.LENGTH_SHORT).show();
        } else if (i == EditorInfo.IME_ACTION_SEARCH) {
            // Hides the keyboard and every panel, so nothing but the progress dialog shows until a
            // result is drawn.
            Util.hideSoftInput(this, searchEdit);
            searchResultRelative.setVisibility(View.GONE);
            searchTypeRelative.setVisibility(View.GONE);
            doctorRelative.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            // Empties the lists from the previous search. The null checks cover a type whose
            // search has never returned.
            if (doctorResultBean != null) {
                doctorResultBean.getResult_data().clear();
            }

            if (keyWordResultBean != null) {
                keyWordResultBean.getResult_data().clear();
            }

            // searchTag picks both the endpoint and the bean class the response is parsed into.
            // The text is trimmed, so "  heart " is sent as "heart".
            switch (searchTag) {
                case 1:
                    searchAction(pageIndex, Url.SEARCH_DOCTOR_URL, searchEdit.getText().toString().trim(), DoctorResultBean.class);
                    break;

                case 2:
                    searchAction(pageIndex, Url.SEARCH_KEYWORD_URL, searchEdit.getText().toString().trim(), KeyWordResultBean.class);
                    break;
            }
        }

        return false;
    }

    /**
     * Builds the post body from the keyword, a fixed order of "1" and the page number, then hands
     * it to the presenter. The presenter reports back through the LoadDataContract.View methods
     * below, and finishedLoad closes the dialog opened here.
     */
    private <T> void searchAction(int pageIndex, String url, String name, Class<T> className) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("keyword", name);
        requestMap.put("order", "1");
        requestMap.put("pageNumber", String.valueOf(pageIndex));
        presenter.postData(url, requestMap, className);
        showProgressDialog(this, getString(R.string.search_msg));
    }

    /**
     * Stores the bean in the field that matches its runtime type, then redraws for the current
     * searchTag. A SearchResultBean is stored, but showResultView reads only the doctor and
     * keyword beans.
     */
    @Override
    public <T> void showView(T data) {
        if (data instanceof SearchResultBean) {
            searchResultBean = (SearchResultBean) data;
        } else if (data instanceof DoctorResultBean) {
            doctorResultBean = (DoctorResultBean) data;
        } else if (data instanceof KeyWordResultBean) {
            keyWordResultBean = (KeyWordResultBean) data;
        }
        showResultView();
    }

    /**
     * Shows the panel and removes the old rows before adding new ones, so results never pile up.
     * When searchTag is 0, neither case matches and the panel stays empty.
     */
    private void showResultView() {
        searchResultRelative.setVisibility(View.VISIBLE);
        searchResultLinear.removeAllViews();
        switch (searchTag) {
            case 1:
                resultTitleText.setText("医生");
                RelativeLayout layout;
                // One row is added per doctor, in list order; for example, 3 doctors give 3 rows.
                // An empty list shows the empty text instead.
                if (doctorResultBean.getResult_data().size() > 0) {
                    for (int i = 0; i < doctorResultBean.getResult_data().size(); i++) {
                        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.doctor_relative,
                                searchResultLinear, false);
                        ImageView doctorIcon = (ImageView)layout.findViewById(R.id.doctor_icon);
                        final TextView nameTv = (TextView)layout.findViewById(R.id.name);
                        TextView typeTv = (TextView)layout.findViewById(R.id.type);
                        TextView hospitalTv = (TextView)layout.findViewById(R.id.doctor_hospital);
                        LinearLayout questionLinear = (LinearLayout) layout.findViewById(R.id.doctor_questions_linear);
                        Util.loadRangleImage(doctorIcon,
                                doctorResultBean.getResult_data().get(i).getCoach_avatar(),
                                ContextCompat.getDrawable(this, R.mipmap.user_default_icon));
                        nameTv.setText(doctorResultBean.getResult_data().get(i).getCoach_name());
                        typeTv.setText(doctorResultBean.getResult_data().get(i).getCoach_profile());
                        hospitalTv.setText(doctorResultBean.getResult_data().get(i).getCoach_local());
                        // Each doctor row gets one DotTextView per standard question, so a doctor
                        // with 2 questions shows 2 lines.
                        questionLinear.removeAllViews();
                        if (doctorResultBean.getResult_data().get(i).getQuestions_stardard().size() > 0) {
                            DotTextView dotTextView;
                            for (int j = 0; j < doctorResultBean.getResult_data().get(i).getQuestions_stardard().size(); j++) {
                                dotTextView = new DotTextView(this);
                                dotTextView.setleftImage(R.mipmap.wenda);
                                dotTextView.setText(doctorResultBean.getResult_data().get(i).getQuestions_stardard().get(j).getRecord_content());
                                questionLinear.addView(dotTextView);
                            }
                        }
                        // The coach id is stored as the row's tag so that the one shared
                        // doctorListener can tell which doctor was tapped.
                        layout.setTag(doctorResultBean.getResult_data().get(i).getCoach_id());
                        layout.setOnClickListener(doctorListener);
                        searchResultLinear.addView(layout);
                    }
                }else{
                    emptyTextView.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                resultTitleText.setText("关键字");
                // Keyword rows show only a title and content and get no click listener.
                if (keyWordResultBean.getResult_data().size() > 0) {
                    for (int i = 0; i < keyWordResultBean.getResult_data().size(); i++) {
                        layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.key_word_layout,
                                searchResultLinear, false);
                        TextView resultTitle = (TextView)layout.findViewById(R.id.keyword_result_title);
                        TextView resultContent = (TextView)layout.findViewById(R.id.keyword_result_content);
                        resultTitle.setText(keyWordResultBean.getResult_data().get(i).getRecord_title());
                        resultContent.setText(keyWordResultBean.getResult_data().get(i).getRecord_content());
                        searchResultLinear.addView(layout);
                    }
                }else{
                    emptyTextView.setVisibility(View.VISIBLE);
                }

                break;
        }


    }

    @Override
    public void showError(int errorCode, String msg) {
        // The toast depends on the inherited flag, but the message is logged in every case.
        if (flag) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        LogUtil.log(msg);
    }

    @Override
    public void finishedLoad() {
        disProgressDialog();
    }

    /**
     * Reads the coach id back from the row tag; the cast to int means the tag must hold an
     * Integer. It then opens DoctorActivity with that id as the "doctor_id" extra.
     */
    private View.OnClickListener doctorListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int doctorId = (int) view.getTag();
            Intent intent = new Intent(SearchActivity.this, DoctorActivity.class);
            intent.putExtra("doctor_id", doctorId);
            startActivity(intent);
        }
    };
}
