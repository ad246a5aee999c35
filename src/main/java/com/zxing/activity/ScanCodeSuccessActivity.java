package com.zxing.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvitix.autocitytime.common.activity.BaseActivity;
import com.evvitix.autocitytime.common.util.ConstData;
import com.evvitix.autocitytime.common.util.SystemUtil;
import com.evvitix.citytest.R;
import com.evvitix.header.view.CommonTitleBar;

public class ScanCodeSuccessActivity extends BaseActivity {
    private String resultString;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_code_success);

        Bundle bundle = this.getIntent().getExtras();

        if (null != bundle) {
            if (bundle.containsKey("resultString")) {
                resultString = bundle.getString("resultString");

                loadTitleBar();

                webView = (WebView) findViewById(R.id.webView1);

                String encodedResult = TextUtils.htmlEncode(resultString);
                if (resultString.startsWith("http://") || resultString.startsWith("https://")) {
                    resultString = "<a href=\"" + encodedResult + "\">" + encodedResult + "</a>";
                } else {
                    resultString = encodedResult;
                }
                SystemUtil.setWebviewData(ScanCodeSuccessActivity.this, webView, resultString, null);
            } else if (bundle.containsKey("URL")) {
                loadTitleBar();
                webView = (WebView) findViewById(R.id.webView1);

                webView.loadUrl(bundle.getString("URL"));
                webView.getSettings().setJavaScriptEnabled(true);
                // Unless the URL contains ConstData.ShareUrl, links clicked in the page load in
                // this WebView instead of being handed to another app.
                if (!bundle.getString("URL").contains(ConstData.ShareUrl)) {
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Clears the title, hides the image button and makes the back button close the activity; it
     * assigns the inherited titleBar field.
     */
    private void loadTitleBar() {
        titleBar = (CommonTitleBar) findViewById(R.id.common_titlebar);
        titleBar.setTitleText("");

        titleBar.hideImageButton();
        titleBar.setBackButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setHeaderBackGroud(titleBar.getTitleView());
    }

}
