/*
 * Shows a web page in a WebView with a title bar and close icon. initData reads url and title from
 * the nested bundle, initView fills the title and sets up the WebView, and doBusiness loads the
 * url when one was given.
 */
package com.talvitro.locsay.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvitro.locsay.R;
import com.talvitro.locsay.base.BaseActivity;

/**
 * 网页页面（用户协议、活动页等）。Extra "bundle" 中带 url 与 title
 */
public class Html5Activity extends BaseActivity {
    private String url;
    private String title;
    private WebView webView;

    @Override
    public void initData(Bundle bundle) {
        // A missing intent bundle or a missing nested bundle leaves url and title null.
        Bundle page = bundle == null ? null : bundle.getBundle("bundle");
        if (page != null) {
            url = page.getString("url");
            title = page.getString("title");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_html5;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ((TextView) findViewById(R.id.html5_title_tv)).setText(title);
        findViewById(R.id.html5_close_iv).setOnClickListener(this);
        webView = findViewById(R.id.html5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void doBusiness() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onWidgetClick(View view) {
        if (view.getId() == R.id.html5_close_iv) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history and leaves the activity only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void doDestory() {
        // Releases the WebView; it must not be used after this.
        webView.destroy();
    }
}
