/*
 * Loads the "url" extra in an in-app WebView and closes at once when there is no link. Back first
 * steps through the WebView's own history and only then leaves the screen.
 */
package in.wellenix.sellqwik.screens;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import in.wellenix.sellqwik.iskconworld.R;
import in.wellenix.sellqwik.util.Log;

/**
 * Shows the page of the "url" extra, following its links inside the screen; Back goes back through
 * the visited pages first.
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";
    WebView webView;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);

        url = getIntent().getStringExtra("url");
        Log.d(TAG, "onCreate url " + url);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links open inside this WebView and are added to the history
        // that onBackPressed walks back through.
        webView.setWebViewClient(new WebViewClient());
        // A null or blank url shows a toast and finishes, so nothing else on this screen runs
        // without a page.
        if (url != null && url.trim().length() > 0) {
            webView.loadUrl(url.trim());
        } else {
            Toast.makeText(this, "No link to open", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers a Back press before the WebView was found.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
