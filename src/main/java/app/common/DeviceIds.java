package app.common;

import java.net.NetworkInterface;

/** The device id: the MAC address of the wired interface, else the wireless one. */
public final class DeviceIds {

    public static String getDeviceId() {
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                NetworkInterface ni = NetworkInterface.getByName(name);
                byte[] mac = ni == null ? null : ni.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception ignored) {
            }
        }
        // Android's value when the MAC can't be read.
        return "02:00:00:00:00:00";
    }
}
