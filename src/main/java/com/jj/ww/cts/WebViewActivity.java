/*
 * Shows, in the layout's WebView, the page whose address comes in the starting intent's "url"
 * extra. ProfileFragment and the consent dialogs' links start it that way.
 */
package com.jj.ww.cts;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webView);
        // 在 WebView 内打开链接，不跳转到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        // 加载启动方传入的协议页面地址
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
