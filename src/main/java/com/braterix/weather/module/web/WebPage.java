/*
 * Shows a web page in a WebView. initView builds the WebView into the bound container, turns on
 * JavaScript, shows a title bar whose back icon closes the screen, and loads the URL passed in the
 * intent extra "url". A chrome client drives the progress bar and copies the page title into the
 * bar, while SimpleWebViewClient keeps link clicks inside the same WebView. The back key walks the
 * WebView history before leaving, and onDestroy tears the WebView down.
 */
package com.braterix.weather.module.web;

import android.support.annotation.StringRes;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.braterix.weather.R;
import com.braterix.weather.base.BasePage;
import com.braterix.weather.common.util.ToastUtil;

public class WebPage extends BasePage<WebPresenter, WebModel> implements WebContract.View {

    @Bind(R.id.web_view_container)
    LinearLayout web_view_container;
    @Bind(R.id.rl_web_title)
    RelativeLayout rl_web_title;
    @Bind(R.id.tv_web_title)
    TextView tv_web_title;
    @Bind(R.id.progress_bar)
    ProgressBar progress_bar;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    /**
     * Created in code in initView rather than bound from the layout, so it is null until initView
     * runs; onDestroy checks for that.
     */
    WebView web_view;
    private WebSettings settings;

    @Override
    public void initView() {
        // The WebView uses this activity as its context and is appended as the container's last
        // child.
        web_view = new WebView(this);
        web_view_container.addView(web_view);
        settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);

        rl_web_title.setVisibility(View.VISIBLE);
        rl_web_title.setBackgroundResource(R.mipmap.navbarbg_sunshine);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the load is done and the bar is hidden; any lower value shows a hidden
                // bar again, so a later navigation after a finished load shows progress again.
                if (newProgress == 100) {
                    progress_bar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progress_bar.getVisibility() == View.GONE) {
                        progress_bar.setVisibility(View.VISIBLE);
                    }
                    progress_bar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar text follows each title the page reports.
                tv_web_title.setText(title);
            }
        };
        web_view.setWebChromeClient(wvcc);
        web_view.setWebViewClient(new SimpleWebViewClient());
        // The address comes only from the intent extra "url", so the caller must supply it.
        String url = getIntent().getStringExtra("url");
        web_view.loadUrl(url);

    }

    @Override
    public int contentViewByResId() {
        return R.layout.activity_web;
    }

    @Override
    public boolean requestNoTitle() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page in the WebView history while there is one; only when
        // there is no history does it fall through to the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initPresenter() {

        // Hands this view and the model to the presenter.
        mPresenter.setVM(this, mModel);
    }

    @Override
    public void showMsg(@StringRes int resMsg) {

        // Both message forms go straight to a toast.
        ToastUtil.show(resMsg);
    }

    @Override
    public void showMsg(String msg) {

        ToastUtil.show(msg);
    }

    @Override
    public void showActionDialog(int action) {

    }

    private class SimpleWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // web_view stays null if initView never ran; its child views are removed before destroy
        // releases the WebView.
        if (web_view != null) {
            web_view.removeAllViews();
            web_view.destroy();
        }

    }

}
