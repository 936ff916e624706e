/*
 * Holds eight public string fields, among them a timestamp, a signature and an access token, with
 * no checks or logic of its own.
 */
package com.melrovel.fu.model.login;

public class SYOAuthBean {
    public String appId;
    public String randoms;
    public String timestamp;
    public String sign;
    public String version;
    public String device;
    public String telecom;
    public String accessToken;
}
