// Stand-in for Alibaba HTTPDNS's RequestIpType (not served): which address families to ask for.
package com.alibaba.sdk.android.httpdns;

public enum RequestIpType {
    v4, v6, both
}
