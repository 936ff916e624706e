// Stand-in for the Tingyun APM agent (com.networkbench): one trace record held in a _nbs_trace field.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
