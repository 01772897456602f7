// Stand-in for AgentWeb (com.just.agentweb): the settings applied to the WebView when it is built.
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    IAgentWebSettings toSetting(WebView webView);
}
