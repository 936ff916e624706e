/*
 * Implements OkHttp's Dns interface by passing each hostname lookup unchanged to OkHttp's system
 * resolver and returning its addresses or exception.
 */
package com.melrovel.net.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * 将域名解析委托给系统 DNS。
 */
public class OkHttpDns implements Dns {

    private Dns delegate;

    public OkHttpDns() {
        this.delegate = Dns.SYSTEM;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return delegate.lookup(hostname);
    }
}
