package app.net;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * The app's okhttp3.Dns. With useHostMap, a host found in AppConfig.hostIpMap (the answers of
 * DnsResolver's DNS-over-HTTPS lookups) goes to that IP; other hosts are looked up by the system.
 * fixedIp, when set, answers every host: the start command and the tests set it to 127.0.0.1, so
 * no request leaves the machine.
 */
public class HttpDnsResolver implements Dns {

    public static String fixedIp;

    public final boolean useHostMap;

    public HttpDnsResolver(boolean useHostMap) {
        this.useHostMap = useHostMap;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (fixedIp != null) {
            return Arrays.asList(InetAddress.getAllByName(fixedIp));
        }
        String ip = useHostMap ? AppConfig.hostIpMap.get(hostname) : null;
        if (!TextUtils.isEmpty(ip)) {
            return Arrays.asList(InetAddress.getAllByName(ip));
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
