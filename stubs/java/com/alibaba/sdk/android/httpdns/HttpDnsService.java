// Stand-in for Alibaba HTTPDNS's service (not served), written from the app's callers only:
// a synchronous lookup through the app's own resolver (app.net.HttpDnsResolver with its host map),
// run on a worker thread so it may be called from the UI thread, and waited for at most 5 s.
package com.alibaba.sdk.android.httpdns;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import app.net.HttpDnsResolver;

public class HttpDnsService {

    public HTTPDNSResult getHttpDnsResultForHostSync(String host, RequestIpType type) {
        final List<InetAddress> found = new ArrayList<>();
        Thread lookup = new Thread(() -> {
            try {
                List<InetAddress> addresses = new HttpDnsResolver(true).lookup(host);
                synchronized (found) {
                    found.addAll(addresses);
                }
            } catch (Exception e) {
                // unknown host: no addresses
            }
        });
        lookup.start();
        try {
            lookup.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<String> v4 = new ArrayList<>();
        List<String> v6 = new ArrayList<>();
        synchronized (found) {
            for (InetAddress address : found) {
                if (address instanceof Inet4Address && type != RequestIpType.v6) v4.add(address.getHostAddress());
                if (address instanceof Inet6Address && type != RequestIpType.v4) v6.add(address.getHostAddress());
            }
        }
        return new HTTPDNSResult(host, v4.toArray(new String[0]), v6.toArray(new String[0]));
    }
}
