/*
 * Shows the live chat window whose address the caller passes in the "url" extra, in a full-screen
 * web view that runs JavaScript and may open windows. Links stay inside the view, with a progress
 * bar shown from each click until the page finishes. Any link to the contact page ends the
 * activity, and the home menu item closes it too.
 */
package com.selnenia.alfaroaming.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.selnenia.alfaroaming.R;

public class ChatOnlineActivity extends DefaultActivity {
    private WebView webView;
    private ProgressBar progressBar;


    /**
     * Read from the launching intent on each call; CountryDetailActivity puts the chat address it
     * intercepted under this key.
     */
    private String getTargetUrl() {
        return getIntent().getStringExtra("url");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets the chat page's scripts open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);

                // Any URL containing the contact page's path finishes this screen.
                if (url.contains("www.operator.example/aboutus/contactus.aspx")) {
                    finish();
                }

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.INVISIBLE);
            }
        };
        webView.setWebViewClient(webViewClient);

        // Load the chat url passed by the caller
        webView.loadUrl(getTargetUrl());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
