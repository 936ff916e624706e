// Stand-in for the Tingyun APM agent (com.networkbench): marker for classes that carry a trace field; the agent sets it, here nothing does.
package com.networkbench.agent.impl.api.v2;

import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public interface TraceFieldInterface {

    default void _nbs_setTrace(NBSTraceUnit unit) {
    }
}
