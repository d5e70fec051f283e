// Stand-in for AgentWeb 4.x (com.just.agentweb.WebChromeClient); not the library.
// Moves AgentWeb's default progress bar when one is in use.
package com.just.agentweb;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClient extends android.webkit.WebChromeClient {
    ProgressBar mIndicator;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mIndicator != null) {
            mIndicator.setProgress(newProgress);
            mIndicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
