/*
 * Shows a web page in an AgentWeb-hosted WebView under a top bar with back and refresh buttons,
 * and connects the page to native features. start passes a URL and a title as extras. init
 * registers with EventBus, builds the top bar and calls loadWeb. loadWeb first adds query
 * parameters to mUrl, then creates the WebView and sets up location assist, downloads, saving
 * images on long press and a JavaScript bridge. Titles, URL overrides and SSL errors come back
 * through the chrome and view clients held in fields, and EventBus messages can reload the page or
 * call its scripts.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocationClient;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.orhanobut.logger.Logger;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.dalritix.doctor.lib.DeviceUtils;
import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.BitmapHelper;
import com.dalritix.doctor_hepler.common.IntentHelper;
import com.dalritix.doctor_hepler.common.JumpHelper;
import com.dalritix.doctor_hepler.common.Preferences;
import com.dalritix.doctor_hepler.common.Utils;
import com.dalritix.doctor_hepler.http.Api;
import com.dalritix.doctor_hepler.ui.bridge.AndroidInterface;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Implements WebViewClientInf so that the view client below can pass page events on to this
 * activity's ...Inf methods.
 */
public class AgentWebActivity extends BaseActivity implements WebViewClientInf {
    private static final String TAG = "AgentWebActivity";

    @BindView(com.yikangzs.ykyunyi.R.id.topbar)
    QMUITopBarLayout mTopBar;
    @BindView(R.id.container)
    FrameLayout mContainer;
    /**
     * Starts as the intent extra and is rewritten in place by addVersionToUrl before the load, so
     * getUrl returns the decorated URL.
     */
    public String mUrl;
    public AgentWeb mAgentWeb;
    public String mTitle;
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    /**
     * Null until loadWeb runs, which is why the refresh and back handlers check it before use.
     */
    public WebView mWebView;
    public QMUIQQFaceView mTitleView;

    /**
     * Holds the subscription of the latest HTML fetch from downloadByBrowser so that onDestroy can
     * dispose it.
     */
    Disposable fileDownloadDisposable;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, AgentWebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registration is needed for refreshWebPage to receive its tagged events, and it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mUrl = getIntent().getStringExtra(EXTRA_URL);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        Logger.i("url->" + mUrl);
        initTopBar();
        // Runs after the extras are read because loadWeb builds the page address from mUrl.
        loadWeb();
    }

    protected void initTopBar() {
        // The back arrow uses back(), which steps through the web history before it closes the
        // screen.
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> {
            back();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        addRightRefreshButton();

        mTitleView = mTopBar.setTitle(mTitle);
    }

    public void addRightRefreshButton() {
        // Clearing the right side first keeps repeated calls, such as those from
        // isHiddenRefreshButton, from stacking buttons; note that it removes every right-side
        // view.
        removeRightRefreshButton();
        Button rightRefreshButton = mTopBar.addRightTextButton("刷新", QMUIViewHelper.generateViewId());
        rightRefreshButton.setOnClickListener(v -> {
            if (mWebView != null) {
                mWebView.reload();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        rightRefreshButton.setTextSize(16);
        rightRefreshButton.setTextColor(getResources().getColor(R.color.main_color));
        rightRefreshButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public void removeRightRefreshButton() {
        mTopBar.removeAllRightViews();
    }

    private void back() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void doOnBackPressed() {
        // Matches back(), except that when there is no web history left it hands off to the base
        // class instead of calling finish.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.doOnBackPressed();
        }
    }

    private void loadWeb() {
        // Must run before the builder and the load below, because it mutates mUrl.
        addVersionToUrl();
        mAgentWeb = AgentWeb.with(this)//

                .setAgentWebParent(mContainer, new FrameLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator()
                .setAgentWebWebSettings(getAgentWebSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(mWebViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()//
                .get();

        mWebView = mAgentWeb.getWebCreator().getWebView();
        // The application's location client may be null; when it is present, the WebView is
        // attached for assisted location here and detached again in onDestroy.
        AMapLocationClient locationClient = DApplication.getInstance().getLocationClient();
        if (locationClient != null) {
            locationClient.startAssistantLocation(mWebView);
        }
        // The analytics hook receives the same URL just before the real load call.
        JSHookAop.loadUrl(mWebView, mUrl);
        mWebView.loadUrl(mUrl);

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Every download the page triggers goes to downloadByBrowser with only its URL; the user
        // agent, disposition, MIME type and length are only logged.
        mWebView.setDownloadListener((url, userAgent, disposition, mimetype, contentLength) -> {
            Log.d(TAG, "setDownloadListener: url: " + url + " userAgent: " + userAgent + " disposition: " + disposition + " mimetype: " + mimetype + " contentLength: " + contentLength);
            downloadByBrowser(url);
        });


        AndroidInterface androidInterface = new AndroidInterface(mAgentWeb, this);
        // Only image hits with a non-blank URL or data string get the save menu, and returning
        // true then consumes the press; in every other case it returns false, so the default
        // handling runs.
        mWebView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = mWebView.getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE /*为图片类型*/ || type == 8 /*WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE*/) {
                    //弹框保存图片
                    String extra = result.getExtra(); //获取图片的url

                    if (extra != null && extra.trim().length() != 0) {
                        String[] items = {"保存图片"};
                        new QMUIDialog.MenuDialogBuilder(AgentWebActivity.this)
                                .addItems(items, (dialog, which) -> {
                                    dialog.dismiss();
                                    if (which == 0) {
                                        try {
                                            saveImageToDevices(extra);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Utils.toast("图片保存失败");
                                        }
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .create(R.style.QMUI_Dialog).show();
                        return true;
                    }

                }
            }
            return false;
        });

        // Exposes androidInterface to page scripts under the name "android".
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", androidInterface);
    }

    /**
     * Strings starting with "http" (https included) are downloaded; anything else is decoded as
     * base64 image data, and decoding errors propagate to the caller's catch, which shows the
     * failure toast.
     */
    private void saveImageToDevices(String extra) throws Exception {
        String name;
        if (extra.startsWith("http")) {
            downloadPic(extra);
        } else {
            // The name uses epoch seconds, so 1234567 ms gives "leaderDoctorQR1234". The extension
            // is .png only for the "data:image/png;base64" prefix and .jpg otherwise.
            name = "leaderDoctorQR" + System.currentTimeMillis() / 1000;
            String type = ".jpg";
            boolean isPng = false;
            if (extra.startsWith("data:image/png;base64")) {
                isPng = true;
                type = ".png";
            }
            byte[] bitmapArray = BitmapHelper.decoderBase64File(extra);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            IntentHelper.savePic(AgentWebActivity.this, bitmap, name + type, isPng);
        }
    }

    private void downloadPic(String extra) {
        String fileName = extra.substring(extra.lastIndexOf("/") + 1, extra.length());
        // The raw download lands in the cache's img folder; onComplete then decodes it and saves
        // it again as a PNG through BitmapHelper.
        String savePath = getCacheDir().getAbsolutePath() + "/img/";
        EasyHttp.downLoad(extra)
                .savePath(savePath)
                .saveName(fileName)
                .execute(new DownloadProgressCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {

                    }

                    @Override
                    public void onComplete(String path) {
                        // Epoch seconds become the saved name, so two saves within the same second
                        // get the same name.
                        long name = System.currentTimeMillis() / 1000;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        String result = BitmapHelper.saveImage(bitmap, name + ".png", true);
                        // An empty or null path from saveImage is treated as failure.
                        if (TextUtils.isEmpty(result)) {
                            Utils.toast("图片保存失败");
                        } else {
                            Utils.toast("图片保存成功");
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        e.printStackTrace();
                        Utils.toast("图片保存失败");
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "onConfigurationChanged: ");
        Window window = getWindow();
        if (window != null) {
            // Landscape switches the window to full screen and portrait restores it; any other
            // orientation value leaves the flags untouched.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to the chrome client.
        webChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Created during construction, before loadWeb assigns mAgentWeb, so getAgentWeb returns null
     * until the WebView is built.
     */
    public final MyWebChromeClient webChromeClient = new MyWebChromeClient(this) {
        @Override
        public AgentWeb getAgentWeb() {
            return mAgentWeb;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles apply only when no title came with the intent. One fixed page title is
            // replaced by the app label read from the package manager.
            if (TextUtils.isEmpty(mTitle)) {
                if ("领医未来".equals(title)) {
                    Context mContext = getApplicationContext();
                    ApplicationInfo applicationInfo = mContext.getApplicationInfo();
                    PackageManager packageManager = mContext.getPackageManager();
                    String charSequence = (String) packageManager.getApplicationLabel(applicationInfo);
                    mTitleView = mTopBar.setTitle(charSequence);
                } else {
                    mTitleView = mTopBar.setTitle(title);
                }
            }
        }
    };

    private final WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d(TAG, "shouldOverrideUrlLoading: ");
            // A request whose host exactly equals this meeting host goes to an external VIEW
            // intent. Returning true stops the WebView from loading it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && "meeting.tencent.com".equals(request.getUrl().getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                startActivity(intent);
                return true;
            }
            // Other URLs notify the activity hook first, and then AgentWeb's default handling
            // decides.
            AgentWebActivity.this.shouldOverrideUrlLoadingInf(view, request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted: url->" + url);
            AgentWebActivity.this.onPageStartedInf(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "onPageFinished: " + url);
            AgentWebActivity.this.onPageFinishedInf(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (handler != null) {
                handler.cancel();
            }
        }
    };

    @Override
    protected void onPause() {
        // The web lifecycle pauses before super.onPause, and onResume below likewise resumes it
        // before super.onResume.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs after super.onDestroy; exceptions are printed rather than propagated.
        try {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
            if (mWebView != null) {
                mWebView.clearCache(true);
            }
            if (mAgentWeb != null) {
                mAgentWeb.getWebLifeCycle().onDestroy();
            }
            AMapLocationClient locationClient = DApplication.getInstance().getLocationClient();
            if (locationClient != null) {
                locationClient.stopAssistantLocation();
            }
            if (fileDownloadDisposable != null) {
                fileDownloadDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean canDragBack() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent_web;
    }

    private IAgentWebSettings getAgentWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    private void downloadByBrowser(String path) {
        if (path.contains(".html")) {   // 当链接不是下载文件链接时加载内链
            fileDownloadDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> emitter.onNext(getHtmlContent(path)))
                    .subscribeOn(Schedulers.io())  // 在IO线程进行网络请求
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(htmlContent -> {
                        JSHookAop.loadData(mWebView, htmlContent, "text/html; charset=UTF-8", null);
                        mWebView.loadData(htmlContent, "text/html; charset=UTF-8", null);
                    }, Throwable::printStackTrace);
        } else {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            Uri contetUrl = Uri.parse(path);
            intent.setData(contetUrl);
            startActivity(intent);
        }
    }

    /**
     * Reads with the platform default charset. Lines are joined without separators because
     * readLine strips the terminators, and the reader is closed in finally even if a read fails.
     */
    private String getHtmlContent(String url) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream()));
        String inputLine;
        try {
            while ((inputLine = in.readLine()) != null) {
                stringBuilder.append(inputLine);
            }
        } finally {
            in.close();
        }
        return stringBuilder.toString();
    }

    @Override
    public void onPageFinishedInf(WebView view, String url) {
        Log.d(TAG, "onPageFinishedInf: $url");
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "medical_Query_Ca_data_refresh")
    public void refreshWebPage(String url) {
        Log.d(TAG, "refreshWebPage: " + url);
        String webViewUrl = mWebView.getUrl();
        if ("medical_Query_Ca_data_refresh".equals(url)) {
            if (webViewUrl.contains(JumpHelper.INSTANCE.findJumpAsqUrl())) {
                mWebView.reload();
            }
        } else {
            String[] urls = url.split("split");
            if (webViewUrl.contains(urls[0]) && urls.length > 1) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("refreshH5Page", urls[1]);
            }
        }
    }

    private void addVersionToUrl() {
        if (!mUrl.contains("?")) {
            mUrl += "?version=" + DeviceUtils.getAppVersion(this, "com.yikangzs.ykyunyi");
        } else {
            mUrl += "&version=" + DeviceUtils.getAppVersion(this, "com.yikangzs.ykyunyi");
        }
        if (mUrl.contains(Api.DOCTOR_PROJECT)) {
            mUrl += "&task=fusion";
        }
        if (mUrl.contains(Api.DOCTOR_PROJECT)) {
            String isShowGuide = Preferences.getInstance().getString("guide_h5_patient_case", "1");
            mUrl += "&isShowH5GuideView=" + isShowGuide;
            Preferences.getInstance().putString("guide_h5_patient_case", "0");
        }
        mUrl += "&hiddenNavigation=1";
    }

    /**
     * Only "1" hides the button; any other value, null included, shows it again.
     */
    public void isHiddenRefreshButton(String isHidden) {
        if ("1".equals(isHidden)) {
            removeRightRefreshButton();
        } else {
            addRightRefreshButton();
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
