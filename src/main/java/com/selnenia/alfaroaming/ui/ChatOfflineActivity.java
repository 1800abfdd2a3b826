/*
 * Shows a fixed support page in a full-screen web view with JavaScript on; CountryDetailActivity
 * opens it when the chat is not known to be online. Each link the page follows is loaded back into
 * the same view, with the progress bar shown from the click until the page finishes, and the home
 * menu item closes the screen.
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

public class ChatOfflineActivity extends DefaultActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private String supportUrl = "https://www.operator.example/aboutus/support_social.aspx";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android throws when the window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);

        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each link inside this view instead
                // of handing it to another app.
                progressBar.setVisibility(View.VISIBLE);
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
        webView.loadUrl(supportUrl);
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
