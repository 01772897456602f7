/*
 * Shows one news article whose id and optional title arrive as fragment arguments. initial sets up
 * the top bar first. It then builds a continuous nested-scroll top area in which a header (title
 * and byline), a WebView with the article HTML and a footer with a statement link scroll as one
 * unit. Only then does it request the article, so the views the network callback writes to already
 * exist. After each page load, the WebView client runs a script that fits images to the page
 * width.
 */
package com.dalritix.doctor_hepler.ui.fragment.news;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;

import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedScrollLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopAreaBehavior;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopDelegateLayout;
import com.qmuiteam.qmui.nestedScroll.QMUIContinuousNestedTopWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.webview.QMUIWebViewClient;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseFragment;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.News;
import com.dalritix.doctor_hepler.ui.activity.AgentWebActivity;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

public class NewsDetailsFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and the readers in initTopBar and findNewsDetail;
     * renaming one side alone makes the lookups return null.
     */
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_TITLE = "title";

    /**
     * Filled in by NewsDetailsFragment_ViewBinding before initial runs, so initial can use it
     * directly.
     */
    @BindView(R.id.coordinator)
    QMUIContinuousNestedScrollLayout mCoordinatorLayout;
    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;

    /**
     * Not bound by id: these come from the header that initCoordinatorLayout inflates, and the
     * network callback in findNewsDetail writes to them.
     */
    private TextView mTitle;
    private TextView mText;
    private QMUIContinuousNestedTopWebView mTopWebView;

    private QMUIContinuousNestedTopDelegateLayout mTopDelegateLayout;

    /**
     * Both values go into the argument bundle rather than fields, so they are still there if the
     * fragment is recreated; a null title falls back to the default heading in initTopBar.
     */
    public static NewsDetailsFragment newInstance(String id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        bundle.putString(EXTRA_TITLE, title);
        NewsDetailsFragment f = new NewsDetailsFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected boolean canDragBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_details;
    }

    @Override
    protected void initial(View view) {
        // Order matters: initCoordinatorLayout creates mTitle, mText and mTopWebView, which the
        // findNewsDetail callback writes to.
        initTopBar();
        initCoordinatorLayout();
        findNewsDetail();
    }

    private void initTopBar() {
        // The back button pops this fragment off the back stack and reports the click to the
        // analytics tracker.
        mTopBar.addLeftBackImageButton()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popBackStack();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        String title = getArguments().getString(EXTRA_TITLE);
        // The title is null when newInstance received null, so the fixed default heading is shown
        // instead.
        if (title == null) {
            mTopBar.setTitle("文章详情");
        } else {
            mTopBar.setTitle(title);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initCoordinatorLayout() {
        // The delegate layout stacks header, WebView and footer so the coordinator can scroll them
        // as one continuous top area.
        mTopDelegateLayout = new QMUIContinuousNestedTopDelegateLayout(mActivity);
        mTopDelegateLayout.setBackgroundColor(Color.LTGRAY);

        mTopWebView = new QMUIContinuousNestedTopWebView(mActivity);
        mTopWebView.getSettings().setJavaScriptEnabled(true);
        mTopWebView.setWebViewClient(new QMUIWebViewClient(false, false){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Scale images down to the page width
                String script = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++)  {var img = objs[i];       img.style.maxWidth = '100%'; img.style.height = 'auto';  }})()";
                JSHookAop.loadUrl(view, script);
                view.loadUrl(script);
            }
        });

        // Inflated without a parent because the delegate layout becomes their container below; the
        // header's title and text views are looked up here for later filling.
        View header = getLayoutInflater().inflate(R.layout.fragment_news_details_header,null);
        View footer = getLayoutInflater().inflate(R.layout.fragment_news_details_footer,null);
        mTitle = header.findViewById(R.id.title);
        mText = header.findViewById(R.id.text);
        TextView declaration= footer.findViewById(R.id.declaration);
        // Tapping the statement text in the footer opens the statement page in AgentWebActivity,
        // then records the click.
        declaration.setOnClickListener( v-> {
            AgentWebActivity.start(getActivity(),"https://shop.example/base/app-h5/statement.html",null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mTopDelegateLayout.setHeaderView(header);
        mTopDelegateLayout.setFooterView(footer);
        mTopDelegateLayout.setDelegateView(mTopWebView);

        // The top area fills the coordinator, and the behavior attached through the layout params
        // lets it scroll in step with the coordinator's nested scrolling.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setBehavior(new QMUIContinuousNestedTopAreaBehavior(mActivity));
        mCoordinatorLayout.setTopAreaView(mTopDelegateLayout, lp);
    }

    private void findNewsDetail() {
        // The id is passed to ApiService as read, even when it is null.
        String id = getArguments().getString(EXTRA_ID);
        ApiService.findNewsDetail(id, new SimpleCallBack<News>() {
            @Override
            public void onError(ApiException e) {
                // On failure only a short toast with the exception message appears; the header
                // stays empty and the WebView stays blank.
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(News data) {
                // A null body leaves the page as built, with no title, byline or content.
                if (data != null) {
                    mTitle.setText(data.getTitle());
                    StringBuilder builder = new StringBuilder();
                    if (data.getCreateTime() != null) {
                        data.getCreateTime().trim().length();
                    }
                    // The byline is built only for a non-blank author; for author "editor" the
                    // text becomes "  editor  |  原创". Otherwise mText is set to an empty string.
                    if (data.getCreateBy() != null && data.getCreateBy().trim().length() > 0) {
                        builder.append("  ");
                        builder.append(data.getCreateBy());
                        builder.append("  |  ");
                        builder.append("原创");
                    }
                    mText.setText(builder.toString());

                    QMUIContinuousNestedTopWebView webView = mTopWebView;
                    // The article HTML goes into the WebView as text/html in UTF-8; when it
                    // finishes loading, onPageFinished above resizes its images.
                    String content = data.getContent();
                    JSHookAop.loadData(webView, content, "text/html; charset=UTF-8", null);
                    webView.loadData(content, "text/html; charset=UTF-8", null);
                }
            }

        });
    }

}
