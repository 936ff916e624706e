/*
 * Lists the addresses of the device's active non-loopback network interfaces as one
 * comma-separated string. getIpsByLoopNetworks collects every address of those interfaces, skips
 * loopback addresses, normalizes each with formatIp and joins them. getValidParam just returns
 * that string, which is empty when nothing was found or the interface query threw.
 */
package com.melrovel.statistics.biz;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * 描    述：获取设备 IP 地址列表
 * */
public class IpListParam implements IBiParam {
    /**
     * 转换ip：IPv4 原样返回；
     * IPv6 去掉 interface（% 以及%后面的字符）后返回大写
     */
    private static String formatIp(String ip) {
        if (ip == null) {
            return "";
        }

        // 不含 ':' 的为 IPv4
        boolean isEnglish = false;
        if (ip.indexOf(':') < 0) {
            isEnglish = true;
        }

        if (isEnglish) {
            return ip;
        }

        // For IPv6 the zone suffix is dropped, so fe80::1%wlan0 becomes FE80::1.
        int index = ip.indexOf('%');
        if (index >= 0) {
            return ip.substring(0, index).toUpperCase();
        }
        return ip.toUpperCase();
    }

    /**
     * 获取内网IP地址(可获取V4和V6)，以逗号分隔
     */
    private static String getIpsByLoopNetworks() {
        List<String> ipList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            LinkedList<InetAddress> linkedList = new LinkedList<>();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> addressEnumeration = networkInterface.getInetAddresses();
                    while (addressEnumeration.hasMoreElements()) {
                        // addFirst reverses the order in which addresses were enumerated, so the
                        // last one found comes first in the output.
                        linkedList.addFirst(addressEnumeration.nextElement());
                    }
                }
            }


            for (InetAddress address : linkedList) {
                if (!address.isLoopbackAddress()) {
                    String ip = formatIp(address.getHostAddress());
                    ipList.add(ip);
                    Log.i("xxxxxx", "kip: " + ip);
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (ipList.size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String ip : ipList) {
            stringBuilder.append(ip).append(",");
        }

        // ipList is non-empty here, so there is always a trailing comma to remove.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        return stringBuilder.toString();
    }


    @Override
    public String getValidParam() {
        return getIpsByLoopNetworks();
    }
}
