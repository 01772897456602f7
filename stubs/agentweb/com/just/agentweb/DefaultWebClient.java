// Stand-in for AgentWeb (com.just.agentweb): only the OpenOtherPageWays choice the app passes.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays { ASK }
}
