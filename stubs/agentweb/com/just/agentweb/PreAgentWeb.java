// Stand-in for AgentWeb 4.x (com.just.agentweb.PreAgentWeb); not the library.
package com.just.agentweb;

public class PreAgentWeb {
    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    /**
     * Does nothing here, since createAgentWeb already set the WebView up; the library leaves that
     * setup to ready.
     */
    public PreAgentWeb ready() {
        return this;
    }

    public AgentWeb get() {
        return mAgentWeb;
    }

    public AgentWeb go(String url) {
        if (url != null) mAgentWeb.getWebView().loadUrl(url);
        return mAgentWeb;
    }
}
