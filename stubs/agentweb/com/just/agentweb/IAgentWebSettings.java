// Stand-in for AgentWeb 4.x (com.just.agentweb.IAgentWebSettings); not the library.
package com.just.agentweb;

import android.webkit.WebSettings;

public interface IAgentWebSettings {
    WebSettings getWebSettings();
}
