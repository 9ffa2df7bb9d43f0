/*
 * Boots the P2P streaming side of the app in parallel branches: one thread initialises the
 * TordarelBT kernel, another starts the local P2PTrans server, and an AsyncTask waits for that
 * server and enables streaming into a cache directory. Two HTTP requests then fetch the BT tuning
 * profile and the client's public IP. The kernel and the profile may arrive in either order, so
 * startTordarelBt and applyConfig share this object's monitor and the pendingConfig field, and
 * whichever comes second applies the profile. DLString.serverPort is also shared: startServer may
 * advance it while enableStreamServer and applyConfig read it.
 */
package app.startup;

import task.Task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Nullable;

import app.http.HttpUtils;
import app.net.AdAuthApi;
import app.net.AppConfig;
import app.net.DnsResolver;

import cn.tordarel.DLBT.DLBT_KERNEL_START_PARAM;
import cn.tordarel.DLBT.TordarelBT;
import cn.tordarel.p2ptrans.P2PTrans;
import cn.tordarel.utils.common.DLString;
import app.log.LogUtil;

import com.calvemex.android.iptv.arb.film.MyApplication;
import com.calvemex.android.model.BTParameter;
import com.calvemex.android.model.IPBean;

import app.storage.Preferences;
import com.google.gson.Gson;
import app.util.StringUtils;
import app.common.TorrentCache;
import app.http.callback.StringCallback;
import okhttp3.Call;
import okhttp3.Response;

import java.io.File;
import java.util.List;

public class BtStartupTask extends Task {
    public String taskName = "AppStartTaskBT";
    public MyApplication application;
    /**
     * Queried by fetchClientIp; the reply is parsed as IPBean JSON.
     */
    public static String ipQueryUrl = "https://api.myip.la/en?json";
    /**
     * Passed to reportStats when the BT profile has no http tracker, cannot be parsed, or cannot
     * be fetched.
     */
    public String serverUrl = "http://server.example";

    public BtStartupTask(MyApplication application) {
        this.application = application;
    }

    /**
     * Runs on its own thread started by startTordarelThread. application.tordarelBT is set only when
     * InitAPIKey returns 0, so after a key or environment error it stays null and applyConfig only
     * keeps its profile as pending; a profile that arrived first is applied once the kernel is set.
     */
    private void startTordarelBt() {
        TordarelBT tordarelBT = new TordarelBT(application);
        int ret = tordarelBT.InitAPIKey(DLString.strTordarelParseKey1, DLString.strTordarelP2pKey);
        LogUtil.printfLog("ret:" + ret);
        // Only 0 starts the kernel. -4 is logged as a key error and every other value as an
        // environment error.
        switch (ret) {
            case 0:
                DLBT_KERNEL_START_PARAM pm = new DLBT_KERNEL_START_PARAM();
                // The kernel uses the fixed range 9010 to 9020, separate from DLString.serverPort
                // used by the local server.
                pm.startPort = 9010;
                pm.endPort = 9020;
                pm.bVODMode = 1;
                int ret1 = tordarelBT.DLBT_Startup(pm, "sample-p2p", false, "{PRODUCT-ID-PLACEHOLDER}");
                // The startup result is only logged, and the kernel is published to
                // application.tordarelBT whatever DLBT_Startup returned.
                LogUtil.printfError("tordarelBT", "tordarelBT:" + (1 == ret1));
                // Publishing the kernel and draining pendingConfig under the monitor that
                // synchronized applyConfig also takes means a profile cannot be stored as pending
                // between the null check and the publish and then be lost.
                synchronized (this) {
                    application.tordarelBT = tordarelBT;
                    if (pendingConfig != null) {
                        applyConfig(pendingConfig);
                        pendingConfig = null;
                    }
                }
                break;
            case -4:
                LogUtil.printfError("p2ptrans", "InitAPIKey Error, please check your apk key!");
                break;
            default:
                LogUtil.printfError("p2ptrans", "InitAPIKey failed, please check your env!");
                break;
        }
    }

    /**
     * Tries to start the local server on DLString.serverPort, moving to the next port after each
     * nonzero result, for at most 10 attempts. Example: starting at port P, if three calls fail
     * and the fourth returns 0, the loop stops with i = 3 and serverPort = P + 3. Only ten
     * failures leave i at 10; any earlier success sets isDLStartSuccess.
     */
    public static void startServer() {
        int i = 0;
        while (true) {
            if (i >= 10) {
                break;
            }
            int err = P2PTrans.run("", DLString.serverPort, false);
            if (err == 0) {
                break;
            }
            // The port lives in a shared static field, so readers such as enableStreamServer see
            // whichever port was last tried. After ten failures it has moved ten past its start.
            DLString.serverPort++;
            i++;
        }
        if (i == 10) {
            LogUtil.printfError("tordarelBT", "DLSERVER start failed----");
        } else {
            LogUtil.printfError("tordarelBT", "DLSERVER start success----");
            DLString.isDLStartSuccess = true;
        }
    }

    @Override
    public void run() {
        // setStrictMode also starts the kernel thread. The kernel thread, the server thread and
        // the stream AsyncTask are all started before the two requests, and run returns without
        // waiting for any of them.
        setStrictMode();
        startServerThread();
        enableStreamServer();
        fetchBtParams();
        try {
            fetchClientIp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the torrent cache directory under the app cache, then polls once a second, up to ten
     * times, until the local server answers testStream and accepts enableStream with that
     * directory as both paths. The port is reread on every poll because startServer may still be
     * moving it. The result is only logged, in onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public final void enableStreamServer() {
        new AsyncTask<Void, Integer, Boolean>() {
            @Override
            public Boolean doInBackground(Void... params) {
                // The subdirectory is joined by plain string concatenation, so
                // TorrentCache.dirName has to begin with a separator.
                File sdpath = new File(application.getCacheDir() + TorrentCache.dirName);
                Log.d("readSDCard", sdpath.getAbsolutePath());
                if (!sdpath.exists()) {
                    try {
                        // The boolean from mkdirs is ignored. The exists check that follows
                        // decides whether the directory is usable.
                        sdpath.mkdirs();
                        Log.d("readSDCard", sdpath.getAbsolutePath());
                    } catch (Exception localErr) {
                        Log.e("p2ptrans", localErr.getMessage());
                        return false;
                    }
                }
                if (!sdpath.exists()) {
                    return false;
                }
                int i = 0;
                while (i < 10) {
                    // Sleeping before each attempt gives startServer time to bind, and ten
                    // attempts bound the wait to about ten seconds plus call time.
                    SystemClock.sleep(1000);
                    if (P2PTrans.testStream(DLString.serverPort)
                            && P2PTrans.enableStream(DLString.serverPort, sdpath.getPath(), sdpath.getPath(), DLString.strTordarelP2pKey)) {
                        return true;
                    }
                    i++;
                }
                return false;
            }

            @Override
            public void onPostExecute(Boolean ret) {
                if (ret) {
                    LogUtil.printfError("tordarelBT", "DLSERVER start success----");
                } else {
                    LogUtil.printfError("tordarelBT", "DLSERVER start failed----");
                }
            }
        }.execute();
    }

    /**
     * The thread policy applies only to the calling thread, and violations are only logged. After
     * setting it, the method starts the kernel thread.
     */
    public final void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
        startTordarelThread();
    }

    public int timeoutSeconds = 120;
    public final long bufferSize = 1024L * 1024L;
    public final int maxRetries = 20;
    /**
     * Holds a profile that arrived before the kernel existed. A later call made before the kernel
     * is ready replaces it, so only the most recent profile is applied. Guarded by this object's
     * monitor.
     */
    private BTParameter.DlcnfDTO pendingConfig;

    /**
     * Connection limits and speed limits are sent only when positive, so 0 leaves the kernel's
     * current value. DHT and UDP are switched by comparison with 0: 0 stops DHT and disables UDP,
     * and any other value starts DHT on the current serverPort and enables UDP.
     */
    public final synchronized void applyConfig(@Nullable BTParameter.DlcnfDTO btParameter) {
        if (application.tordarelBT != null) {
            if (btParameter.getMaxtotalconn() > 0) {
                application.tordarelBT.DLBT_SetMaxTotalConnection(btParameter.getMaxtotalconn());
            }
            if (btParameter.getMaxhalfopenconn() > 0) {
                application.tordarelBT.DLBT_SetMaxHalfOpenConnection(btParameter.getMaxhalfopenconn());
            }
            if (btParameter.getDht() == 0) {
                application.tordarelBT.DLBT_DHT_Stop();
            } else {
                application.tordarelBT.DLBT_DHT_Start((short) DLString.serverPort);
            }
            if (btParameter.getUdp() == 0) {
                application.tordarelBT.DLBT_EnableUDPTransfer(false ? 1 : 0);
            } else {
                application.tordarelBT.DLBT_EnableUDPTransfer(true ? 1 : 0);
            }
            if (btParameter.getDlspeed() > 0) {
                application.tordarelBT.DLBT_SetDownloadSpeedLimit(btParameter.getDlspeed());
            }
            if (btParameter.getUpspeed() > 0) {
                application.tordarelBT.DLBT_SetUploadSpeedLimit(btParameter.getUpspeed());
            }
        } else {
            pendingConfig = btParameter;
        }
    }

    public void startTordarelThread() {
        new Thread(this::startTordarelBt).start();
    }

    /**
     * Requests the BT profile with the current time in milliseconds as both key arguments. A reply
     * that parses to null applies nothing. Otherwise a profile is applied, and DlcnfDTO(256, 30,
     * 1, 1) is used when the request fails, handling throws, or no entry matches the speed index.
     */
    public void fetchBtParams() {
        String secKey = String.valueOf(System.currentTimeMillis());
        String url = AppConfig.btParamsUrl;
        AppConfig.log("step_7_1: Get BT Params Start " + url);
        AdAuthApi.authenticateDevice(url, secKey, secKey, new AdAuthApi.AuthCallback() {
            @Override
            public void onSuccess3(String s) {
                try {
                    AppConfig.log("step_7_1: Get BT Params Success " + s);
                    Gson jsonParser = new Gson();
                    BTParameter dataBean = jsonParser.fromJson(s, BTParameter.class);
                    if (dataBean != null) {
                        // The raw JSON is cached under "BTParameter" before any of its fields are
                        // used.
                        Preferences.put(application, "BTParameter", s);
                        String tracker = dataBean.getTracker();
                        // Only a non-empty tracker starting with "http" is used; anything else
                        // reports against serverUrl.
                        if (!StringUtils.isEmpty(tracker) && tracker.startsWith("http")) {
                            reportStats(tracker);
                        } else {
                            reportStats(serverUrl);
                        }
                        // A speed index saved under default_plan_speed takes precedence, and -1
                        // means none was saved, so the server's defaultspeedindex is used.
                        // Example: a saved 2 selects entries with speedindex 2 whatever the server
                        // default is.
                        int defSpeedIndex = (int) Preferences.get(application, "default_plan_speed", -1);
                        if (defSpeedIndex == -1) {
                            defSpeedIndex = dataBean.getDefaultspeedindex();
                        }
                        int finalDefSpeedIndex = defSpeedIndex;

                        // Pick the last config whose speed index matches
                        BTParameter.DlcnfDTO dlcnfList = null;
                        List<BTParameter.DlcnfDTO> dlcnfListDto = dataBean.getDlcnf();
                        if (dlcnfListDto != null && !dlcnfListDto.isEmpty()) {
                            // Example: entries with speedindex 0, 1, 1 and index 1 select the
                            // third entry, because each later match overwrites the earlier one.
                            for (BTParameter.DlcnfDTO dto : dlcnfListDto) {
                                if (dto.getSpeedindex() == finalDefSpeedIndex) {
                                    dlcnfList = dto;
                                }
                            }
                        }

                        // Fall back to the default config
                        if (dlcnfList == null) {
                            dlcnfList = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                        }
                        applyConfig(dlcnfList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while handling the reply, JSON syntax errors included, falls
                    // back to the default profile and to serverUrl.
                    var dto = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                    applyConfig(dto);
                    reportStats(serverUrl);
                }
            }

            @Override
            public void onFailure(String message) {
                AppConfig.log("step_7_1: Get BT Params onFailure " + message);
                var dto = new BTParameter.DlcnfDTO(256, 30, 1, 1);
                applyConfig(dto);
                reportStats(serverUrl);
            }
        });
    }

    /**
     * The IP is saved under the key held in DLString.networkIP only when the reply has a location.
     * A reply that parses to null throws inside the try and is only printed, as are request
     * errors.
     */
    public void fetchClientIp() {
        try {
            HttpUtils.getGetBuilder(ipQueryUrl).execute(new StringCallback() {
                @Override
                public void onSuccess(String res, Call call, Response response) {
                    try {
                        Gson jsonParser = new Gson();
                        IPBean localIp = jsonParser.fromJson(res, IPBean.class);
                        LogUtil.printfError("ParseNetIP", localIp.toString());
                        if (localIp.getLocation() != null) {
                            Preferences.put(application, DLString.networkIP, localIp.getIp());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startServerThread() {
        new Thread(BtStartupTask::startServer).start();
    }

    @Override
    public List<Class<? extends Task>> dependencies() {
        // Returns null rather than a list, so this task declares no prerequisite tasks.
        return null;
    }

    @Override
    public boolean runOnMainThread() {
        return false;
    }

    public final void reportStats(String ipAddress) {
        new DnsResolver().startTracking("");
    }
}
