// Stand-in for AgentWeb 4.x (com.just.agentweb.AgentWeb); not the library.
// An android.webkit.WebView added to the given parent, with the clients and JS interface the
// builder was given and an optional thin progress bar on top.
package com.just.agentweb;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {
    private final WebView mWebView;

    private AgentWeb(WebView webView) {
        mWebView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    WebView getWebView() {
        return mWebView;
    }

    public IAgentWebSettings getAgentWebSettings() {
        return mWebView::getSettings;
    }

    /** Goes back in the page history; false when there is nothing to go back to. */
    public boolean back() {
        if (!mWebView.canGoBack()) return false;
        mWebView.goBack();
        return true;
    }

    public void destroy() {
        mWebView.stopLoading();
        ViewGroup frame = (ViewGroup) mWebView.getParent();
        if (frame != null) {
            frame.removeView(mWebView);
            if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
        }
        mWebView.destroy();
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private android.webkit.WebChromeClient mChromeClient;
        private android.webkit.WebViewClient mViewClient;
        private final Map<String, Object> mJsInterfaces = new LinkedHashMap<>();

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams lp) {
            mParent = parent;
            mLayoutParams = lp;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        public AgentBuilder setWebChromeClient(android.webkit.WebChromeClient client) {
            mChromeClient = client;
            return this;
        }

        public AgentBuilder setWebViewClient(android.webkit.WebViewClient client) {
            mViewClient = client;
            return this;
        }

        public AgentBuilder addJavascriptInterface(String name, Object object) {
            mJsInterfaces.put(name, object);
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            FrameLayout frame = new FrameLayout(mActivity);
            frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mIndicator) {
                ProgressBar bar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(100);
                frame.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (3 * mActivity.getResources().getDisplayMetrics().density), Gravity.TOP));
                // The bar follows page progress only when the chrome client is this package's
                // WebChromeClient; with a plain android.webkit client, or none, it stays as
                // created, whereas the library drives its indicator through its own chrome client
                // whatever client is given.
                if (mChromeClient instanceof WebChromeClient) ((WebChromeClient) mChromeClient).mIndicator = bar;
            }
            if (mChromeClient != null) webView.setWebChromeClient(mChromeClient);
            webView.setWebViewClient(mViewClient != null ? mViewClient : new WebViewClient());
            for (Map.Entry<String, Object> e : mJsInterfaces.entrySet()) webView.addJavascriptInterface(e.getValue(), e.getKey());
            if (mParent != null) {
                mParent.addView(frame, mLayoutParams != null ? mLayoutParams
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }
}
