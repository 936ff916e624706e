/*
 * Wraps the list of log entries that make up one order trace.
 */
package com.melrovel.fu.domain.ordertrace;

import java.util.List;

public class OrderTraceInfo {
    public List<OrderLogsJson> orderLogsJson;
}
