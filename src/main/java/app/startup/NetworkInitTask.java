/*
 * Runs on the IO executor after CrashReportTask and prepares networking. It bootstraps the SDK,
 * fills the static DeviceInfo and KeyInfo fields and DbUtil.KEY from device identifiers, sets up
 * the ad-auth HTTP client, and replaces Glide's GlideUrl loader with StreamLoader backed by its
 * own OkHttpClient. That client trusts the platform's default certificates, checks hostnames with
 * the default verifier, keeps cookies in a CookieStore and adds browser-like headers to every
 * request through addHeaders. KeyInitTask lists this task as a dependency.
 */
package app.startup;

import task.Task;

import android.app.Application;
import android.os.Build;

import app.net.AdAuthApi;
import app.net.AppConfig;
import app.net.AppConfig.DeviceInfo;
import app.net.AppConfig.KeyInfo;

import cn.tordarel.utils.common.DbUtil;
import app.log.LogUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import app.util.ChannelUtil;

import app.util.Md5Utils;

import model.CookieStore;

import bootstrap.SdkBootstrap;

import app.storage.Preferences;

import app.common.DeviceIds;
import app.common.UserKeyUtil;

import app.task.TaskExecutor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class NetworkInitTask extends Task {
    public Application application;

    public NetworkInitTask(Application application) {
        this.application = application;
    }

    @Override
    public List<Class<? extends Task>> dependencies() {
        List<Class<? extends Task>> tasks = new ArrayList<>();
        tasks.add(CrashReportTask.class);
        return tasks;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    @Override
    public Executor executor() {
        return TaskExecutor.getInstance().getIoExecutor();
    }

    private static final String USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    /**
     * Overwrites any User-Agent and Accept headers with a desktop browser agent and an
     * image-oriented Accept list, then continues the chain with the rebuilt request.
     */
    public static Response addHeaders(Interceptor.Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", USER_AGENT)
                .header("Accept", "image/webp,image/apng,image/*,*/*;q=0.8")
                .build();
        return chain.proceed(request);
    }

    @Override
    public void run() {
        System.currentTimeMillis();
        SdkBootstrap.init(application);
        initDeviceInfo();
        AdAuthApi.initHttpClient(application, false);
        // A failure while building the client or registering the loader is only printed, and Glide
        // keeps whatever GlideUrl loader it already had.
        try {
            Glide.get(application)
                    .getRegistry()
                    .replace(GlideUrl.class, InputStream.class, new StreamLoader.Factory(createClient()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final OkHttpClient createClient() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {

        // System default trust store
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        // The first trust manager from the default factory is cast to X509TrustManager and handed
        // to both the SSLContext and OkHttp's sslSocketFactory, so both use the same trust
        // decisions.
        X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        var sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

        var builder = new OkHttpClient.Builder()
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Delegates to the platform's default hostname verifier, so hostname
                        // checks behave as they do for HttpsURLConnection.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .cookieJar(new CookieStore())
                .addInterceptor(chain -> addHeaders(chain));

        return builder.build();
    }

    /**
     * Fills static identity fields in order, and any exception stops the rest with only a printed
     * stack trace, leaving later fields unset. DbUtil.KEY is characters 8 to 23 of the md5 of the
     * device id joined with the lowercased CPU key.
     */
    public final void initDeviceInfo() {
        try {
            DeviceInfo.mac = DeviceIds.getDeviceId();
            DeviceInfo.cpuId = UserKeyUtil.getCpuId(application).toLowerCase();
            // The lowercased CPU id is persisted under "cpuid".
            Preferences.put("cpuid", DeviceInfo.cpuId);
            LogUtil.printfError("PKG_NAME", AppConfig.packagePrefix);
            DeviceInfo.model = Build.MODEL;
            DeviceInfo.version = "20260812";
            LogUtil.printfError("PKG_NAME", AppConfig.packagePrefix);
            DeviceInfo.packageName = application.getPackageName();
            DeviceInfo.appChannel = ChannelUtil.getChannel(application);
            // DeviceInfo.cpuId is reassigned here in lowercase, matching the "cpuid" entry
            // stored above.
            DeviceInfo.cpuId = UserKeyUtil.getCpuId(application).toLowerCase();
            KeyInfo.cpuKey = UserKeyUtil.getKey(application).toLowerCase();
            DbUtil.KEY = Md5Utils.md5(DeviceIds.getDeviceId() + KeyInfo.cpuKey).substring(8, 24);
            // The logged block shows the device id, CPU id, version and package name.
            AppConfig.log("\n"
                    + "MAC_LAN=" + DeviceInfo.mac + "\n"
                    + "CPUID=" + DeviceInfo.cpuId + "\n"
                    + "APP_VERSION=" + DeviceInfo.version + "\n"
                    + "APP_PKG=" + DeviceInfo.packageName + "\n"
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
