/*
 * Shows one coach article: title image, title, author, publish time and HTML content, followed by
 * one row per recommending coach. loadData appends the article_id extra to the detail URL. The
 * presenter hands the parsed ArticleBean to showView, and disPlayUI fills the views from it.
 */
package com.renvoto.patient;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvoto.patient.bean.ArticleBean;
import com.renvoto.patient.mvp.LoadDataContract;
import com.renvoto.patient.mvp.LoadDataPresenter;
import com.renvoto.patient.url.Url;
import com.renvoto.patient.utils.LogUtil;
import com.renvoto.patient.utils.Util;
import com.renvoto.patient.view.BaseTitleBar;

public class ArticleActivity extends BaseFragmentActivity implements View.OnClickListener, LoadDataContract.View {
    BaseTitleBar titleBar;
    private TextView titleTv;
    private ImageView titleImg;
    /**
     * Intent extra key for the article id. When the extra is absent, the id -1 ends up in the
     * request path.
     */
    public static String ARTICLE_ID="article_id";
    public static int COACH_RESULT_CODE=123;
    private LoadDataContract.Presenter presenter;
    private ArticleBean bean;
    private LinearLayout articleLinear;

    @Override
    public int setViewID() {
        presenter=new LoadDataPresenter(this);
        return R.layout.activity_article;
    }

    @Override
    public void initView() {
        titleBar=rootView.findViewById(R.id.base_actionar);
        titleBar.setTitleName("文章详情");
        titleBar.setLeftImageListener(this, R.mipmap.top_back);
        titleImg=rootView.findViewById(R.id.title_img);
        articleLinear=rootView.findViewById(R.id.recommend_linear);
    }

    @Override
    public void loadData() {
        // For id 42 the request goes to COACH_ARTICLE_DETAIL + "/42", and no query parameters are
        // passed.
        presenter.getData(Url.COACH_ARTICLE_DETAIL+"/"+getIntent().getIntExtra(ARTICLE_ID,-1),null,ArticleBean.class);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_image:
                finish();
                break;
        }
    }

    @Override
    public void finishedLoad() {

    }

    @Override
    public <T> void showView(T data) {
        bean=(ArticleBean)data;
        LogUtil.log("meng"+getIntent().getIntExtra(ARTICLE_ID,-1));
        disPlayUI();
    }

    @Override
    public void showError(int errorCode, String msg) {

    }

    private void disPlayUI() {
        // Every field is read from bean.getData(), so this runs only after showView has stored a
        // response.
        Glide.with(this).load(bean.getData().getThumbnail()).into((ImageView) rootView.findViewById(R.id.title_img));
        ((TextView) rootView.findViewById(R.id.title_tv)).setText(bean.getData().getTitle());
        ((TextView)rootView.findViewById(R.id.name_tv)).setText(bean.getData().getAuthor());
        ((TextView)rootView.findViewById(R.id.date_tv)).setText(bean.getData().getPublish_at());
        ((TextView)rootView.findViewById(R.id.content_tv)).setText(Html.fromHtml(bean.getData().getContent()));
        // Clearing first keeps a repeated response from appending a second set of coach rows.
        articleLinear.removeAllViews();
        for(int i=0;i<bean.getData().getCoachs().size();i++){
            // Inflating with the parent but attachToRoot false gives the row the container's
            // layout params. addView below then attaches it.
            View convertView=getLayoutInflater().inflate(R.layout.recommend_layout,articleLinear,false);
            // Keeps each row's coach id on the row view itself as its tag.
            convertView.setTag(bean.getData().getCoachs().get(i).getCoachId());
            Util.loadRangleImage((ImageView)convertView.findViewById(R.id.icon_img),bean.getData().getCoachs().get(i).getAvatar(),ContextCompat.getDrawable(this,R.mipmap.default_doctor));
            ((TextView)convertView.findViewById(R.id.name_tv)).setText(Html.fromHtml(bean.getData().getCoachs().get(i).getName()));
            ((TextView)convertView.findViewById(R.id.time_tv)).setText(Html.fromHtml(bean.getData().getCoachs().get(i).getComment_at()));
            ((TextView)convertView.findViewById(R.id.desc_tv)).setText(Html.fromHtml(bean.getData().getCoachs().get(i).getComment()));
            articleLinear.addView(convertView);
        }
    }
}
