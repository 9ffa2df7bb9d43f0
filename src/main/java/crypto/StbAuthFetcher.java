/*
 * Runs the startup authorization exchange and reports the outcome to the caller's Handler as
 * Message codes. start() picks one of two paths from AppConfig.useStbAuth: a single GET to an auth
 * URL, or a server-time fetch followed by POSTs to the AppConfig.cfUrls entries in turn until one
 * answers. Either path Base64-decodes the reply, decrypts it natively and passes the JSON to
 * parseAuthModel. parseAuthModel writes the result into AppConfig, MyApplication statics and
 * Preferences. OkHttp runs its callbacks on its own threads, so the Handler is what brings results
 * back to its looper thread.
 */
package crypto;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import app.http.HttpUtils;
import app.http.callback.StringCallback;
import app.info.AppInfo;
import app.net.AppConfig;
import app.net.HttpDnsResolver;
import app.net.RequestBuilder;
import app.storage.Preferences;
import app.util.StringUtils;
import app.util.DateUtils;
import app.util.DeviceUtils;
import com.google.gson.Gson;
import app.ui.ToastUtils;

import com.veldavia.http.model.StbAuthModel;
import com.calvemex.android.iptv.arb.film.MyApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class StbAuthFetcher {
    /**
     * Receives every status posted by postStatus, plus the empty message 6 sent when auth first
     * passes.
     */
    public Handler handler;
    public Context context;
    /**
     * Read only in parseAuthModel. While it is false, a passing auth sends message 6 and sets
     * MyApplication.authPassed.
     */
    public boolean started = false;

    public StbAuthFetcher(Handler handler,Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void start() {
        if (AppConfig.useStbAuth)
            requestStbAuth();
        else
            requestCfUtc();
    }

    /**
     * Uses the built-in auth URL when customAuthUrl is empty or fails AppConfig.isValidUrl. The
     * request carries appid as its only parameter. A request error posts 22 with the exception
     * message, and a reply that fails to decode posts 23 "Code:700".
     */
    public final void requestStbAuth() {
        AppConfig.log("step_3: GetStbAuth Start");
        String url = "";
        if (TextUtils.isEmpty(AppConfig.customAuthUrl) || !AppConfig.isValidUrl(AppConfig.customAuthUrl)) {
            url = "http://auth-server.example/cf/cnmfm11.so";
        } else {
            url = AppConfig.customAuthUrl;
        }
        AppConfig.log("step auth start " + url);
        HttpUtils.getGetBuilder(url).addParam("appid", AppInfo.appId).execute(new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                String msg = e.getMessage();
                AppConfig.log("step:auth2 onError " + msg);
                CrashReport.postCatchedException(new Throwable("getAuth--失败--" + msg));
                postStatus(22, "" + msg);

            }

            @Override
            public void onSuccess(String serverData, Call call, Response response) {
                AppConfig.log("step:auth2 success ");
                try {
                    AppConfig.log("step:auth2 " + serverData);
                    byte[] raw = Base64.decode(serverData.getBytes(), Base64.NO_WRAP);
                    // The reply is Base64 without line wraps and is decrypted with the same fixed
                    // key bytes that requestCfControl uses.
                    byte[] temlData = MyApplication.getJniApi().decodeAESbyComm("REPLACE_WITH_KEY".getBytes(), raw);
                    String detailData = new String(temlData);
                    // This path sets a fixed time offset; the cf path instead derives the offset
                    // from the server's clock.
                    AppConfig.timeOffset = 3000000L;
                    parseAuthModel(detailData);
                } catch (Exception e) {
                    AppConfig.log("step:auth2 exception " + e.getMessage());
                    postStatus(23, "Code:700 ");
                    CrashReport.postCatchedException(new Throwable("getAuth异常:" + serverData + "," + e.getMessage()));
                }

            }
        });

    }


    /**
     * Tries cfUrlGroupList[index]. After a network failure, a non-200 status or a body that fails
     * to decode, it calls itself with index+1, and only a failure on the last URL is posted. For
     * example, with three URLs, failures at 0 and 1 move on, while a failure at 2 posts 22 or 23.
     * An empty list, or an index past the end, only shows a toast and posts nothing.
     */
    public final void requestCfControl(final List<String> cfUrlGroupList, String utcTime, int index) {
        if (cfUrlGroupList == null || cfUrlGroupList.isEmpty()) {
            ToastUtils.show("cf urls is null");
            return;
        }
        if (index >= cfUrlGroupList.size()) {
            ToastUtils.show("size over!!!");
            return;
        }

        // Stored before validation, so AppConfig.currentCfUrl names the URL being tried. The
        // millisecond path segment makes each request URL different.
        AppConfig.currentCfUrl = cfUrlGroupList.get(index);
        final String url = AppConfig.currentCfUrl + "/" + System.currentTimeMillis();
        if (!AppConfig.isValidUrl(url)) {
            ToastUtils.show("not url");
            return;
        }
        AppConfig.log("step:cf control start " + utcTime + "," + url);
        String c = "";
        String d = "";

        // Body field c is the time string in Base64. Base64.DEFAULT appends a newline, which trim
        // removes.
        c = Base64.encodeToString(utcTime.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT).trim();
        String deviceId = AppConfig.DeviceInfo.mac;
        // Field c1 is the lowercased "mac,secret" pair, encrypted natively and Base64-encoded
        // without wraps. RequestBuilder puts c and c1 into the JSON body.
        String param = deviceId + "," + AppConfig.Credentials.secret;
        byte[] aesEncode = MyApplication.getJniApi().encodeAESbyComm(param.toLowerCase().getBytes());
        String c1 = new String(Base64.encodeToString(aesEncode, Base64.NO_WRAP));
        d = RequestBuilder.buildBody(c, c1);
        MediaType MediaTypeJSON = MediaType.parse("application/json");

        RequestBody requestBody = RequestBody.create(MediaTypeJSON, d);
        // A new client is built for each call, with a 6-second connect timeout and the app's
        // HttpDnsResolver.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(6, TimeUnit.SECONDS).dns(new HttpDnsResolver(false)).build();
        Request.Builder builder = new Request.Builder().url(url).headers(RequestBuilder.buildRequest("A", utcTime)).post(requestBody);

        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppConfig.log("step:cf control onFailure " + e.getMessage());

                // The last index reports the failure; any earlier index retries the next URL with
                // the same time string.
                if (index >= cfUrlGroupList.size() - 1) {
                    CrashReport.postCatchedException(new Throwable("cf auth onFailure " + e.getMessage() + ",u=" + url + ",ip=" + AppConfig.clientIp));
                    ToastUtils.show("cf auth failue:" + e.getMessage());
                    postStatus(22, "Code:701");
                } else {
                    requestCfControl(cfUrlGroupList, utcTime, index + 1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int code = response.code();
                    // Reads the whole body. An exception here or in Base64 or native decoding goes
                    // to the catch, which follows the same next-or-report rule; parseAuthModel
                    // catches its own errors.
                    String bd = response.body().string();
                    if (code == 200) {
                        AppConfig.log("step:cf control end " + bd);
                        byte[] raw = Base64.decode(bd.getBytes(), Base64.NO_WRAP);
                        byte[] temlData = MyApplication.getJniApi().decodeAESbyComm("REPLACE_WITH_KEY".getBytes(), raw);
                        String detailData = new String(temlData);
                        parseAuthModel(detailData);
                    } else {
                        AppConfig.log("step:not 200 " + bd);
                        ToastUtils.show("Code:0" + code);
                        CrashReport.postCatchedException(new Throwable("cf control code:" + code + ",bd=" + bd));
                        if (index >= cfUrlGroupList.size() - 1) {
                            postStatus(22, "Code:0" + code);
                        } else {
                            requestCfControl(cfUrlGroupList, utcTime, index + 1);
                        }
                    }
                } catch (Exception e) {
                    if (index >= cfUrlGroupList.size() - 1) {
                        CrashReport.postCatchedException(new Throwable("cf auth exception " + e.getMessage() + ",u=" + url + ",ip=" + AppConfig.clientIp));
                        AppConfig.log("step:cf control exception " + e.getMessage());
                        postStatus(23, "Code:700 ");
                    } else {
                        requestCfControl(cfUrlGroupList, utcTime, index + 1);
                    }
                } finally {
                    // Closes the response on every branch, including after a retry has been
                    // started.
                    response.close();
                }
            }
        });
    }

    /**
     * Fetches the server clock before cf control. Without a valid utcUrl it only shows a toast and
     * stops. A failure that DateUtils.isCertificateError recognizes posts 32. Other failures, a
     * non-2xx code, or a missing or non-numeric X-Server-Time header fall back to startCfControl,
     * which uses the device clock.
     */
    public final void requestCfUtc() {
        String finalUrl = AppConfig.utcUrl;
        if (TextUtils.isEmpty(finalUrl) || !AppConfig.isValidUrl(finalUrl)) {
            ToastUtils.show("cfutc is not available");
            return;
        }
        AppConfig.log("step:cf utc start " + finalUrl);
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(4, TimeUnit.SECONDS).dns(new HttpDnsResolver(false)).build();
        Request.Builder builder = new Request.Builder().url(finalUrl).get();
        Call call = client.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage();
                AppConfig.log("step: cf utc onFailure " + message);
                CrashReport.postCatchedException(new Throwable("cf utc onFailure " + message));
                if (DateUtils.isCertificateError(message)) {
                    postStatus(32, "-2026");
                } else {
                    startCfControl();
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String serverTime = response.header("X-Server-Time");
                        AppConfig.log("step:cf utc end=" + serverTime);
                        // Device seconds minus server seconds. Both branches below negate it, so
                        // the stored value is server minus device: device 1000 and server 990 give
                        // 10, which is stored as -10; equal clocks give 0.
                        long device_offset = System.currentTimeMillis() / 1000 - Long.parseLong(serverTime);
                        AppConfig.timeOffset = device_offset;
                        if (device_offset > 0)
                            AppConfig.timeOffset = -device_offset;
                        else if (device_offset < 0)
                            AppConfig.timeOffset = -device_offset;
                        // Sends the server's own time string, not the device clock, as utcTime to
                        // the first cf URL.
                        requestCfControl(AppConfig.cfUrls, serverTime, 0);
                    } else {
                        AppConfig.log("step:cf utc not 200 " + response.code());
                        startCfControl();
                    }
                    response.close();
                } catch (Exception e) {
                    AppConfig.log("step:cf utc exception " + e.getMessage());
                    CrashReport.postCatchedException(new Throwable("cf utc Exception " + e.getMessage() + ",u=" + finalUrl + ",ip=" + AppConfig.clientIp));

                    startCfControl();
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Sends msg as what and the code string as obj through handler, which must be non-null. This
     * class posts 22 and 23 for failures and 32 after a certificate error.
     */
    public final void postStatus(int msg, String code) {
        Message message = handler.obtainMessage();
        message.what = msg;
        message.obj = code;
        handler.sendMessage(message);
    }

    /**
     * Parses the decrypted JSON as StbAuthModel and applies it. When data is present, packageId
     * and cacheKey are stored even if auth then fails. Auth passes only when code is 0, data.state
     * is 1 and msg is not "appauth noconfig". Any other result sets authPassed to false and posts
     * 22 with a code chosen from the state. A null model, null data with code 0, or a null msg
     * throws and is posted as 23 "Code:700".
     */
    public final void parseAuthModel(String response) {
        try {
            //解析返回结果
            Gson gson = new Gson();
            StbAuthModel stbAuthModel = gson.fromJson(response, StbAuthModel.class);
            if (stbAuthModel.getData() != null) {
                int pkgid = stbAuthModel.getData().getPkgid();
                // A pkgid of 0 counts as unset and is replaced by the fixed fallback 0x0E.
                AppConfig.packageId = (pkgid == 0) ? 0x0E : pkgid;

                MyApplication.cacheKey = stbAuthModel.getData().getModel();
            }
            if (stbAuthModel.getCode() == 0 && stbAuthModel.getData().getState() == 1) {
                //判断是否存在无配置的情况
                if (stbAuthModel.getMsg().equals("appauth noconfig")) {
                    CrashReport.postCatchedException(new Throwable("app 鉴权不通过----" + response));
                    postStatus(22, "Code:116");
                    MyApplication.authPassed = false;
                } else {
                    StbAuthModel.DataBean data = stbAuthModel.getData();
                    //解析出播放器的状态
                    MyApplication.setPlayerType(stbAuthModel.getData().getShowCompetition());
                    MyApplication.setSourceMode(stbAuthModel.getData().getShowSportscate());

                    // Message 6 and authPassed=true happen only while started is false. The player
                    // settings and Preferences below are written on every pass.
                    if (!started) {
                        handler.sendEmptyMessage(6);

                        MyApplication.authPassed = true;
                    }
                    Preferences.put(context, "dlpeer", data.getDlpeer());
                    Preferences.put(context, "mediatype", data.getMediatype());
                    String mediatype = stbAuthModel.getData().getMediatype();
                    // -1 means the key has never been stored. After this branch the key is set to
                    // 1000, so later runs keep whatever default_plan_id is already stored.
                    int is_it_setting = (int) Preferences.get(context.getApplicationContext(), "is_it_setting", -1);

                    //选择默认解码plan
                    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !DeviceUtils.isSetTopBox(context))
                            || is_it_setting != -1) {
                        if (!StringUtils.isEmpty(mediatype) && is_it_setting == -1) {
                            if (mediatype.startsWith("IJK"))
                                Preferences.put(context, "default_plan_id", 1);
                            else if (mediatype.startsWith("MEDIA"))
                                Preferences.put(context, "default_plan_id", 0);
                            else
                                Preferences.put(context, "default_plan_id", 2);
                        }
                    } else {
                        Preferences.put(context, "default_plan_id", 1);
                    }
                    Preferences.put(context, "is_it_setting", 1000);
                }


            } else {
                //app鉴权不通过
                MyApplication.authPassed = false;
                CrashReport.postCatchedException(new Throwable("app 鉴权不通过----" + response));

                // Maps data.state to the code that is posted. For example, state 5 gives
                // "Code:110", state 1 with a non-zero code gives "Code:000", and null data also
                // gives "Code:000".
                String code = "Code:116";
                StbAuthModel.DataBean data = stbAuthModel.getData();
                if (data != null) {
                    switch (data.getState()) {
                        case 0:
                            code = "Code:113";
                            break;
                        case 4:
                            code = "Code:116";
                            break;
                        case 5:
                            code = "Code:110";
                            break;
                        case 2:
                            code = "Code:115";
                            break;
                        case 6:
                            code = "Code:119";
                            break;
                        case 3:
                            code = "Code:114";
                            break;
                        case 7:
                            code = "Code:111";
                            break;
                        case 8:
                            code = "Code:112";
                            break;
                        default:
                            code = "Code:000";
                            break;
                    }
                } else {


                    code = "Code:000";
                }
                postStatus(22, code);
            }
        } catch (Exception e) {
            postStatus(23, "Code:700 ");
            AppConfig.log("step_3: GetStbAuth Exception:" + e.getMessage());
            CrashReport.postCatchedException(new Throwable("getAutoFromNet--失败--" + e.getMessage()));
        }
    }

    /**
     * Starts cf control from the first URL, using the device clock in whole seconds as the time
     * string. It is used when the server time could not be fetched.
     */
    public final void startCfControl() {
        String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
        requestCfControl(AppConfig.cfUrls, currentTime, 0);
    }

}
