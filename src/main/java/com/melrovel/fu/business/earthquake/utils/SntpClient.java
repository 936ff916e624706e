/*
 * Obtains network time from an NTP server with one UDP request and reply. requestTime stamps the
 * local time into a 48-byte packet, sends it to port 123, and reads the server timestamps back
 * from the same buffer. It then stores the corrected time together with the elapsedRealtime at
 * which the reply arrived, and callers combine the two. Any exception returns false and leaves the
 * stored values as they were.
 */
package com.melrovel.fu.business.earthquake.utils;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 从NTP服务器获取时间
 */

public class SntpClient {

    private long ntpTime;
    private long ntpTimeReceived;


    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            buffer[0] = 27;
            long requestTicks = System.currentTimeMillis();
            long requestTime = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, 40, requestTicks);
            socket.send(request);
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = SystemClock.elapsedRealtime();
            // The local arrival time is the request's wall-clock time plus monotonic elapsed time,
            // so a wall-clock change during the round trip does not skew it.
            long responseTicks = requestTicks + (responseTime - requestTime);
            long originateTicks = readTimestamp(buffer, 24);
            long receiveTicks = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Computes the offset as ((receive − originate) + (transmit − local arrival)) / 2. In
            // the reply, the originate field holds the server's copy of the timestamp written at
            // offset 40.
            long clockOffset = (receiveTicks - originateTicks + (transmitTime - responseTicks))/2;
            ntpTime = responseTicks + clockOffset;
            ntpTimeReceived = responseTime;
            return true;

        } catch (Exception e) {
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    public long getNtpTime(){
        return ntpTime;
    }

    private long readTimestamp(byte[] buffer, int offset) {
        long seconds = readUnsignedInt32(buffer, offset);
        long fraction = readUnsignedInt32(buffer, offset+4);
        // Subtracting 2208988800 seconds moves NTP's 1900-based seconds to Java's 1970 epoch. The
        // fraction counts units of 1/2^32 s, so 0x80000000 becomes 500 ms.
        long v = ((seconds - 2208988800l) * 1000) + (fraction*1000/0x100000000L);
        return v;
    }

    public long getNtpTimeReceived() {
        return ntpTimeReceived;
    }

    private long readUnsignedInt32(byte[] buffer, int offset) {
        int b0 = buffer[offset] & 0xff;
        if ((b0 & 128) == 128) {
            b0 = (b0 & 127) + 128;
        }
        int b1 = buffer[offset + 1] & 0xff;
        if ((b1 & 128) == 128) {
            b1 = (b1 & 127) + 128;
        }
        int b2 = buffer[offset + 2] & 0xff;
        if ((b2 & 128) == 128) {
            b2 = (b2 & 127) + 128;
        }
        int b3 = buffer[offset + 3] & 0xff;
        if ((b3 & 128) == 128) {
            b3 = (b3 & 127) + 128;
        }
        // The bytes are combined big-endian into a long, so values of 2^31 and above stay
        // positive.
        long time = ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + (long) b3;
        return time;
    }

    private void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L + 2208988800l;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        // Example: 500 ms gives 500 × 2^32 / 1000 = 0x80000000; the lowest byte is then filled
        // with a random value instead.
        long fraction = (time%1000)*0x100000000L/1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset++] = (byte) (Math.random()*255.0);
    }
}
