/*
 * Shows one web page in an embedded X5LiveWebView. The address and the title come from the "url"
 * and "title" intent extras. onCreate runs a fixed chain: inflate the layout, bind views, init
 * (reads the extras and styles the title bar), initProgressBar, initView (WebSettings and cookie
 * sync), then loadView (attaches the clients and loads the address). The shared WebChromeClient
 * drives the progress bar while a page loads. The Back key walks web history before leaving, and a
 * later intent carrying a data URI reloads the same view.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.view.X5LiveWebView;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.pritedor.libwebrtc.R;

public class SmallUserWebActivity extends UserBaseActivity {

    @BindView(R.id.topView)
    public View topView;
    @BindView(R.id.fTitleTv)
    public TextView fTitleTv;
    @BindView(R.id.mPageLoadingProgressBar)
    public ProgressBar mPageLoadingProgressBar;
    @BindView(R.id.web_view)
    public X5LiveWebView mWebView;
    @BindView(R.id.error_page_text)
    public TextView errorPageText;
    @BindView(R.id.page_error)
    public LinearLayout pageError;
    /**
     * Starts empty and is replaced in init by the "url" extra, which is null when the extra is
     * absent; loadView passes it straight to loadUrl.
     */
    public String webUrl = "";

    /**
     * The maximum of 100 matches the 0–100 range that onProgressChanged reports. onCreate runs
     * this before loadView, so the bar is styled before the first progress callback.
     */
    public final void initProgressBar() {
        mPageLoadingProgressBar.setMax(100);
        Drawable drawable = getResources().getDrawable(R.drawable.progress);
        mPageLoadingProgressBar.setProgressDrawable(drawable);
    }


    /**
     * The web view is destroyed once the activity is finishing, so nothing may use mWebView after
     * this call.
     */
    @Override
    public void finish() {
        super.finish();
        mWebView.destroy();
    }

    @Override
    public void init() {
        super.init();
        BaseActivity.context = this;
        BaseActivity.activity = this;
        webUrl=getIntent().getStringExtra("url");
        mImmersionBar.titleBar(R.id.topView).fitsSystemWindows(false).addTag("uswenviewerinfo").init();
        // The shown title always comes from the "title" extra; page titles never replace it.
        fTitleTv.setText(getIntent().getStringExtra("title"));
        fTitleTv.setTextColor(getResources().getColor(R.color.black));
    }

    @Override
    public void initView() {
        // File access is turned off and JavaScript, DOM storage, app cache and geolocation are
        // turned on. Cache, database and geolocation data live in app-private directories from
        // getDir(name, 0), where 0 is MODE_PRIVATE.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(false);
        // The two file-URL access setters exist only from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(false);
            webSetting.setAllowUniversalAccessFromFileURLs(false);
        }
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
         //设置WebView是否应使用其内置的缩放机制
        webSetting.setBuiltInZoomControls(true);
        //设置WebView是否使用其广泛的视口
        webSetting.setUseWideViewPort(true);
        //布尔值表明，支持js打开新的窗口
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // 启用地理定位
        webSetting.setGeolocationEnabled(true);
        // Long.MAX_VALUE leaves the app cache without a size cap on the app's side.
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        //定义辅助Web应用程序缓存位置的路径
        webSetting.setAppCachePath(
                this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0)
                .getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());

        // Pinch zoom stays on through setBuiltInZoomControls(true), but the on-screen zoom buttons
        // are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Sets whether the display zoom controls will be used.
            webSetting.setDisplayZoomControls(false);
        }
        // Sets the state for plugins to be used in this WebView.
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        System.currentTimeMillis();

        // createInstance must come before getInstance, which throws IllegalStateException if no
        // instance exists yet.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }



    /**
     * Built when the activity is constructed and attached in loadView. The bar stays visible while
     * progress is below 100 and hides at 100: 35 shows the bar at 35, and 100 sets it to GONE.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            mPageLoadingProgressBar.setProgress(newProgress);
            if (mPageLoadingProgressBar != null) {
                // 若当前进度不等于最大进度100，显示进度条
                 if (newProgress!=100){
                    mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                }else{
                     mPageLoadingProgressBar.setVisibility(View.GONE);
                 }
            }

        }

        // Defers to the base class only, so the page title is not copied into fTitleTv.
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void loadView(){
            // Returning false from shouldOverrideUrlLoading keeps every link navigation inside
            // this WebView instead of handing it to another app.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    L.e("xx","onPageFinished....");
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    L.e("xx","shouldOverrideUrlLoading...."+url);
                    return false;
                }
            });

        mWebView.setWebChromeClient(webChromeClient);

        L.e("xx","网页地址。。"+webUrl);
        mWebView.loadUrl(webUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smalluser_web);
        ButterKnife.bind(this);
        init();
        initProgressBar();
        initView();
        loadView();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && mWebView != null && intent.getData() != null) {
            mWebView.loadUrl(intent.getData().toString());
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
