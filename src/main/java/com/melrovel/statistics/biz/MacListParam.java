/*
 * Builds a comma-separated list of encrypted hardware addresses for the device's active
 * non-loopback interfaces. getMacsByLoopNetworks walks each address of those interfaces and maps
 * it back to its interface with NetworkInterface.getByInetAddress. It formats that interface's
 * hardware address as lowercase colon-separated hex and passes each through
 * LaunchLogParamEncryptUtils.encrypt. getValidParam returns the joined result, or an empty string
 * when nothing was collected.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;
import android.util.Log;

import com.melrovel.statistics.launch.LaunchLogParamEncryptUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * 描    述：获取设备 mac 地址列表
 */

public class MacListParam implements IBiParam{

    private static String formatMac(byte[] macAddress) {
        if (macAddress == null || macAddress.length <= 0) {
            return "";
        }
        StringBuilder buf = new StringBuilder();
        for (byte b : macAddress) {
            // %02x prints each byte as two lowercase hex digits, so a byte of -1 becomes ff:, and
            // six bytes give a 17-character address once the last colon is cut.
            buf.append(String.format("%02x:", b));
        }


        return buf.substring(0, buf.length() - 1); // 减去最后一个无用的冒号
    }

    public static String getMacsByLoopNetworks() {
        List<String> macList = new ArrayList<>();
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            LinkedList<InetAddress> linkedList = new LinkedList<>();
            while (enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    Enumeration<InetAddress> addressEnumeration = networkInterface.getInetAddresses();
                    while (addressEnumeration.hasMoreElements()) {
                        linkedList.addFirst(addressEnumeration.nextElement());
                    }
                }
            }

            for (InetAddress address : linkedList) {
                if (!address.isLoopbackAddress()) {
                    NetworkInterface ne = NetworkInterface.getByInetAddress(address);
                    if (ne != null) {
                        // A null or empty hardware address becomes an empty string, which still
                        // goes into the list.
                        String mac = formatMac(ne.getHardwareAddress());
                        macList.add(mac);
                        Log.i("xxxxxx", "kmac: " + mac);
                    }
                }
            }

        } catch (SocketException e) {
            e.printStackTrace();
        }

        if (macList.size() == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String mac : macList) {
           String encMac = LaunchLogParamEncryptUtils.encrypt(mac);
            // Entries whose encryption comes back empty are dropped, so the output can be empty
            // even when macList is not; the length check below covers that case.
            if (!TextUtils.isEmpty(encMac)) {
                stringBuilder.append(encMac).append(",");
            }
        }

        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        return stringBuilder.toString();
    }

    @Override
    public String getValidParam() {
        return getMacsByLoopNetworks();
    }
}
