// Stand-in for the Tingyun APM agent (com.networkbench): the agent's WebViewClient base; behaves as WebViewClient.
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
