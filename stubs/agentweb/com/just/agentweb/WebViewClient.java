// Stand-in for AgentWeb (com.just.agentweb): the WebViewClient the app subclasses; android's own
// WebViewClient does the work.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
