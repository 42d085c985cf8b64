/*
 * Opens a WebView on a web search results page for the string passed in the KEYWORD extra, and
 * shows that string as the toolbar title. A missing extra is treated as an empty search.
 */
package com.quavotia.core.act;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.quavotia.core.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows a web search for the extra KEYWORD (an idiom from GosaFragment) in a WebView.
 */
public class SearchWebActivity extends AppCompatActivity {

    private Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web);

        String keyword = getIntent().getStringExtra("KEYWORD");
        if (keyword == null) {
            keyword = "";
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setTitle(keyword);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages opened from the results stay inside this WebView instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());

        String query;
        try {
            // Percent-encodes the keyword for the query string; a space becomes "+" and each
            // non-ASCII character becomes its UTF-8 bytes as %XX.
            query = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this fallback to the raw keyword is not
            // expected to run.
            query = keyword;
        }
        webView.loadUrl("https://search.naver.com/search.naver?query=" + query);
    }
}
