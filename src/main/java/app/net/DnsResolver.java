/*
 * Resolves host names to IPv4 addresses through DNS-over-HTTPS JSON queries, trying Google's
 * resolve endpoint first and Cloudflare's dns-query as the fallback, and records each result in
 * AppConfig.hostIpMap. The single-host lookups pick one random address record and report it
 * through ResolveCallback. resolveAllHosts queries every key of AppConfig.DomainCache.domains at
 * once and counts replies in the instance field resolvedCount, so finishIfDone can post message -1
 * to the Handler when all have answered. reportTracker then reads the resolved tracker address and
 * enables the P2PTrans tracker with a signed query string.
 */
package app.net;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import app.common.SignUtil;
import app.http.HttpUtils;
import app.http.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Package Name: app.net
 * @Description: 域名解析器
 */
public class DnsResolver {
    /**
     * The host name is appended straight after "name=", so callers add further parameters with
     * "&".
     */
    public static String googleDnsUrl = "https://dns.google.com/resolve?name=";
    /**
     * Addresses the resolver by IP, which is why resolveViaCloudflare sets the Host header itself.
     */
    public static String cloudflareDnsUrl = "https://1.1.1.1/dns-query?";
    /**
     * Counts answered lookups across resolveAllHosts callbacks; nothing in resolveAllHosts resets
     * it, so a second run on the same instance starts from the earlier count.
     */
    public int resolvedCount = 0;
    public int maxRetries = 5;

    /**
     * 解析域名回调接口
     *   - onSuccess(String ip)：解析域名成功回调
     *   - onError(String errorMessage)：解析域名错误回调
     */
    public interface ResolveCallback {
        void onSuccess(String ip);
        void onError(String errorMessage);
    }

    /**
     * The stbnum value is nextDouble() in [0, 1) times 90000 plus 10000, which always gives a
     * five-digit number from 10000 to 99999 (0.5 gives 55000). Any Google failure clears
     * AppConfig.googleDnsAvailable before handing the lookup to Cloudflare.
     */
    public static void startResolve(final String hostName, final ResolveCallback callback) {
        String url = googleDnsUrl + hostName + "&stbnum=" 
                + (int) (new Random().nextDouble() * 90000 + 10000);
        
        // No connect timeout is set here, unlike resolve, which caps the Google attempt at 4000
        // ms.
        HttpUtils.getGetBuilder(url)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Google DNS 解析失败时使用 CF DNS 解析
                        AppConfig.googleDnsAvailable = false;
                        // The same callback is passed on, so the caller gets exactly one
                        // Cloudflare success or error in place of the Google result.
                        resolveViaCloudflare(hostName, callback);
                    }
                    @Override
                    public void onSuccess(String htmlString, Call call, Response response) {
                        try {
                            JSONObject root = new JSONObject(htmlString);
                            // A reply with no "Answer" key makes optJSONArray return null, so
                            // addressRecords throws; the catch below then routes the lookup to
                            // Cloudflare. If the Answer list holds only alias records, the
                            // filtered array is empty and nextInt(0) throws, which takes the same
                            // route.
                            JSONArray answerArray = addressRecords(root.optJSONArray("Answer"));
                            JSONObject answer;
                            // 随机获取解析到的 IP 地址
                            if (answerArray.length() == 1) {
                                answer = new JSONObject(answerArray.get(0).toString());
                            } else {
                                // With three address records, nextInt(3) picks index 0, 1 or 2
                                // with equal chance.
                                int randomInt = new Random().nextInt(answerArray.length());
                                answer = new JSONObject(answerArray.get(randomInt).toString());
                            }
                            String ip = answer.optString("data");
                            // The map is written before the callback runs, so code in onSuccess
                            // can already read the new entry.
                            AppConfig.hostIpMap.put(hostName, ip);
                            if (callback != null) {
                                callback.onSuccess(ip);
                            }
                            AppConfig.log("step_7_DoDNS OK:Host=" + hostName + ",IP=" + ip);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // 解析失败时使用 CF DNS 解析
                            AppConfig.googleDnsAvailable = false;
                            resolveViaCloudflare(hostName, callback);
                        }
                    }
                });
    }

    /**
     * Signs the timestamp with SignUtil.sign and puts the pair's first value in "ss" and the
     * second in "ks". The query reads mac=…&utc=…&ss=…&ks=…&hostmain=ten.
     */
    public static void reportTracker() {
        // Here utc is in milliseconds plus timeOffset (seconds), unlike the seconds used in buildBaseBody.
        String utc_ = String.valueOf(System.currentTimeMillis() + AppConfig.timeOffset * 1000);
        Pair<String, String> signature = SignUtil.sign(utc_);
        StringBuffer param = new StringBuffer();
        param.append("mac=");
        param.append(AppConfig.DeviceInfo.mac);
        param.append("&");
        param.append("utc=");
        param.append(utc_);
        param.append("&");
        param.append("ss=");
        param.append(signature.first);
        param.append("&");
        param.append("ks=");
        param.append(signature.second);
        param.append("&");
        param.append("hostmain=");
        param.append("ten");
        LogUtil.printfError("ParseDomainUtil", param.toString());
        // Uses the resolved IP for AppConfig.trackerHost when one is stored, otherwise the host
        // name itself.
        String m3utUrl = AppConfig.hostIpMap.get(AppConfig.trackerHost);
        if (!TextUtils.isEmpty(m3utUrl)) {
            // The boolean result of enableTracker is only logged; nothing retries on false.
            boolean ret = P2PTrans.enableTracker(DLString.serverPort, "http://" + m3utUrl, param.toString());
            AppConfig.log("step:track result1=" + ret);
        } else {
            boolean ret = P2PTrans.enableTracker(DLString.serverPort, "http://" + AppConfig.trackerHost, param.toString());
            AppConfig.log("step:track result2=" + ret);
        }
    }

    /**
     * Fires one asynchronous Google lookup per cached domain and returns at once; the Handler
     * learns of completion only through finishIfDone. If the domain map is empty, no request is
     * sent and finishIfDone is not called, so no message is posted.
     */
    public void resolveAllHosts(Handler resultHandler) {
        AppConfig.log("step_1: Google DNS Parse Start");
        for (Map.Entry<String, String> entry : AppConfig.DomainCache.domains.entrySet()) {
            String url = googleDnsUrl + entry.getKey() + "&stbnum="
                    + (int) (new Random().nextDouble() * 90000 + 10000);
            HttpUtils.getGetBuilder(url).execute(new StringCallback() {
                @Override
                public void onError(Call call, Response response, Exception e) {
                    AppConfig.log("step_1: Google DNS Parse onError" );
                    // Reports the failure to Bugly as a caught exception whose message ends with
                    // the host name.
                    CrashReport.postCatchedException(new Throwable(
                            "GoogleDNS\u8bbf\u95ee\u5931\u8d25" + entry.getKey()
                    ));
                    // A failed lookup still counts as answered, so one unreachable host cannot
                    // keep the Handler from being told.
                    ++resolvedCount;
                    finishIfDone(resultHandler);
                }
                @Override
                public void onSuccess(String htmlString, Call call, Response response) {
                    // Counted before parsing, so a malformed reply still advances the count toward
                    // completion.
                    ++resolvedCount;
                    try {
                        JSONObject root = new JSONObject(htmlString);
                        JSONArray answerArray = addressRecords(root.optJSONArray("Answer"));
                        // Unlike the single-host lookups, this always takes the first address record.
                        JSONObject answer = new JSONObject(answerArray.get(0).toString());
                        String ip = answer.optString("data");
                        AppConfig.hostIpMap.put(entry.getKey(), ip);
                        // Replaces the cached value with the IP, so the entry-by-entry log in
                        // finishIfDone shows addresses. Hosts that fail keep their previous value.
                        AppConfig.DomainCache.domains.put(entry.getKey(), ip);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finishIfDone(resultHandler);
                }
            });
        }
    }

    /**
     * Each call starts a new thread that runs reportTracker, keeping the tracker call off the
     * caller's thread.
     */
    public void startTracking(String hostName) {
        new Thread(() -> {
            reportTracker();
        }).start();
    }

    /**
     * Same flow as startResolve, but failures do not change googleDnsAvailable and success
     * is not logged.
     */
    public static void resolve(final String hostName, final ResolveCallback callback) {
        String url = googleDnsUrl + hostName + "&stbnum=" 
                + (int) (new Random().nextDouble() * 90000 + 10000);
        
        // The 4000 ms connect timeout bounds how long a dead Google endpoint delays the Cloudflare
        // fallback.
        HttpUtils.getGetBuilder(url)
                .connTimeOut(4000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Google DNS 解析失败时使用 CF DNS 解析
						AppConfig.log("step:google parse onErr");
                        resolveViaCloudflare(hostName, callback);	    
                    }
                    @Override
                    public void onSuccess(String htmlString, Call call, Response response) {
                        try {
                            JSONObject root = new JSONObject(htmlString);
                            JSONArray answerArray = addressRecords(root.optJSONArray("Answer"));
                            JSONObject answer;
                            if (answerArray.length() == 1) {
                                answer = new JSONObject(answerArray.get(0).toString());
                            } else {
                                int randomInt = new Random().nextInt(answerArray.length());
                                answer = new JSONObject(answerArray.get(randomInt).toString());
                            }
                            String ip = answer.optString("data");
                            AppConfig.hostIpMap.put(hostName, ip);
                            if (callback != null) {
                                callback.onSuccess(ip);
                            }
                        } catch (Exception e) {
							AppConfig.log("step:google parse exception " + e.getMessage());
                            // Parse errors and empty Answer lists fall back to Cloudflare here,
                            // but googleDnsAvailable is left as it was.
                            resolveViaCloudflare(hostName, callback);
                        }
                    }
                });
    }

    /**
     * The final step of the chain: every failure here goes to callback.onError, with no further
     * fallback. Each call builds its own OkHttpClient with a 4-second connect timeout, and
     * HttpDnsResolver(false) resolves the client's own connections. The stb value is the current
     * time in milliseconds.
     */
    public static void resolveViaCloudflare(final String hostName, final ResolveCallback callback) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(4000L, TimeUnit.MILLISECONDS)
                .dns(new HttpDnsResolver(false))
                .build();
        
        String dnsUrl = cloudflareDnsUrl
                + "name=" + hostName + "&type=A&stb=" + System.currentTimeMillis();
        
        Request request = new Request.Builder()
                .url(dnsUrl)
                .header("Host", "cloudflare-dns.com")
                .header("accept", "application/dns-json")
                .build();
        
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }
            
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A body that is not JSON makes the JSONObject constructor throw, and the
                    // catch reports it through onError.
                    String content = response.body().string();
                    JSONObject entity = new JSONObject(content);
                    JSONArray answerArray = addressRecords(entity.optJSONArray("Answer"));
                    JSONObject answer;
                    
                    if (answerArray.length() == 1) {
                        answer = new JSONObject(answerArray.get(0).toString());
                    } else {
                        int randomInt = new Random().nextInt(answerArray.length());
                        answer = new JSONObject(answerArray.get(randomInt).toString());
                    }
                    
                    String ip = answer.optString("data");
                    // Stores the address the same way as the Google path, so later readers of
                    // hostIpMap cannot tell which resolver answered.
                    AppConfig.hostIpMap.put(hostName, ip);
                    
                    if (callback != null) {
                        callback.onSuccess(ip);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(e.getMessage());
                    }
                }
            }
        });
    }

    // Keeps the records of a DNS answer list whose type is address (1) or not given, dropping alias records.
    private static JSONArray addressRecords(JSONArray answerArray) {
        JSONArray records = new JSONArray();
        for (int i = 0; i < answerArray.length(); i++) {
            JSONObject record = answerArray.optJSONObject(i);
            // optInt defaults to 1, so records without a "type" key are kept; entries that are not
            // JSON objects are skipped. For example, a type-5 alias record is dropped and a type-1
            // record kept.
            if (record != null && record.optInt("type", 1) == 1) {
                records.put(record);
            }
        }
        return records;
    }

    /**
     * Post-increment returns the count before the increment: a count of 3 returns 3 and leaves the
     * field at 4.
     */
    public static int incrementResolvedCount(DnsResolver resolver) {
        return resolver.resolvedCount++;
    }
    
    public static void tryFinish(DnsResolver resolver, Handler resultHandler) {
        resolver.finishIfDone(resultHandler);
    }

    // 所有域名都已返回结果后通知 Handler
    public final void finishIfDone(Handler resultHandler) {
        // Compares the answered count with the map's current size, so the message goes out only
        // when the count reaches that size, after the last reply.
        if (resolvedCount >= AppConfig.DomainCache.domains.size()) {
            for (Map.Entry<String, String> entry : AppConfig.DomainCache.domains.entrySet()) {
                AppConfig.log("key= " + entry.getKey() + "   value= " 
                    + AppConfig.DomainCache.domains.get(entry.getKey()));
            }
            AppConfig.log("step_1: Google DNS Parse Finish,map size=" + resolvedCount);
            // Posts an empty message whose what field is -1.
            resultHandler.sendEmptyMessage(-1);
        }
    }
}
