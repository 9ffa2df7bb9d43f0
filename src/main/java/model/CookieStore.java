/*
 * An OkHttp CookieJar that keeps cookies in memory per host name. Each response's cookies are
 * merged into that host's list, and the whole list is returned for any later request to the same
 * host.
 */
package model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/** Keeps the cookies each host sets, in memory, and sends them back to that host. */
public class CookieStore implements CookieJar {

    public final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        // Old cookies are kept unless a new cookie has the same name, domain and path. For
        // example, old a and b plus a new b gives a followed by the new b.
        List<Cookie> merged = new ArrayList<>();
        List<Cookie> old = cookies.get(url.host());
        if (old != null) {
            for (Cookie c : old) {
                boolean replaced = false;
                for (Cookie n : list) {
                    if (n.name().equals(c.name()) && n.domain().equals(c.domain()) && n.path().equals(c.path())) {
                        replaced = true;
                        break;
                    }
                }
                if (!replaced) {
                    merged.add(c);
                }
            }
        }
        merged.addAll(list);
        cookies.put(url.host(), merged);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        // A host with nothing stored gets a new empty list, never null.
        return list != null ? list : new ArrayList<>();
    }
}
