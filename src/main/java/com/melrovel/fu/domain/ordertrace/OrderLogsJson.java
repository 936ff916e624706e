/*
 * Holds one order log entry: opcode, time, address, remark, rate and process name.
 */
package com.melrovel.fu.domain.ordertrace;

public class OrderLogsJson {

    public long opcode;
    public String accept_time;
    public String accept_address;
    public String remark;
    public long rate;
    public String processname;
}
