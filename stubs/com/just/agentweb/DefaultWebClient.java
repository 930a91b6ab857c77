/* Stand-in for AgentWeb's DefaultWebClient (com.just.agentweb): how a link to another app is opened. */
package com.just.agentweb;

public final class DefaultWebClient {
    private DefaultWebClient() {
    }

    /** DERECT opens another app's link at once, ASK lets the page try, DISALLOW never leaves the web view. */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
