// Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns, not served), written from
// the app's callers only. There is no HTTPDNS account or server here: the service answers through
// the app's own resolver (app.net.HttpDnsResolver), so the account id selects nothing.
package com.alibaba.sdk.android.httpdns;

public class HttpDns {

    private static final HttpDnsService SERVICE = new HttpDnsService();

    public static HttpDnsService getService(String accountId) {
        return SERVICE;
    }
}
