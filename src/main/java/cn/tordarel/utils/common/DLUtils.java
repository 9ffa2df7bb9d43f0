/*
 * Keeps the torrent cache within limits before playback and restarts sharing of cached torrents.
 * checkNeedSize first trims the cache with checkFileSize, then asks isEnough whether external
 * storage holds the needed bytes, and deletes further cached entries one by one until it does.
 * Each cache entry is a torrent file plus a companion resource named by the MD5 of "tfile|" and
 * the torrent path. startShare starts a stream for every shared info hash except the one given,
 * and records each stream id and handle in shareIds.
 */
package cn.tordarel.utils.common;

import android.content.Context;

import app.log.LogUtil;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import androidx.annotation.NonNull;

import cn.tordarel.p2ptrans.P2PTrans;

import com.calvemex.android.iptv.arb.film.MyApplication;

import app.util.UrlUtils;

import app.storage.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import utils.FileUtils;
import app.util.Md5Utils;
import app.common.TorrentCache;

public class DLUtils {
    @NonNull
    private boolean checkFileSize(@NonNull String playPath) {
        List<File> list = TorrentCache.listCacheFiles(MyApplication.getInstance().getCacheDir() + TorrentCache.dirName);
        if (list != null && !list.isEmpty()) {
            for (File file : list) {
                if (file.getPath().equals(playPath)) {
                    LogUtil.printfError(file.toString());
                    list.remove(file);
                    break;
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            LogUtil.printfError(list.toString());
            int size = list.size();
            // keep at most 6 cached torrents besides the one being played
            if (size > 6) {
                int c = size - 6;
                for (int i = 0; i < c; i++) {
                    String filePath = list.get(i).getPath();
                    // The companion resource is found by hashing "tfile|" plus the torrent path,
                    // so this key must match the one used when the resource was created.
                    String sub = Md5Utils.md5("tfile" + "|" + filePath);
                    String dir = MyApplication.getInstance().getCacheDir() + TorrentCache.dirName + "/";
                    boolean result = FileUtils.delete(dir + sub);
                    if (result) {
                        LogUtil.printfError("tfile", "资源原件删除成功");
                        // The torrent file is deleted only after its resource was removed, so a
                        // failed resource delete leaves both files in place.
                        boolean is = FileUtils.delete(filePath);
                        if (is) {
                            LogUtil.printfError("tfile", "种子删除成功");
                        }
                    }
                }
            }
        }
        return true;
    }

    @NonNull
    private boolean isEnough(@NonNull long size) {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSizeLong();
            long availCount = sf.getAvailableBlocksLong();
            // require 2 GB spare on top of the requested size
            size = size + 2L * 1024 * 1024 * 1024;
            long availeSize = availCount * blockSize;
            LogUtil.printfError("当前SD可用：" + Formatter.formatFileSize(MyApplication.getInstance(), availeSize));

            if (availeSize < size) {
                LogUtil.printfError("当前SD不满足播放所需：" + Formatter.formatFileSize(MyApplication.getInstance(), size));
                return false;
            }
            LogUtil.printfError("当前SD满足播放所需：" + Formatter.formatFileSize(MyApplication.getInstance(), size));
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public boolean checkNeedSize(@NonNull String playPath, @NonNull long size) {

        checkFileSize(playPath);
        boolean is = isEnough(size);
        if (is) {
            return true;
        }
        List<File> list = TorrentCache.listCacheFiles(MyApplication.getInstance().getCacheDir() + TorrentCache.dirName);
        if (list != null && !list.isEmpty()) {
            for (File file : list) {
                if (file.getPath().equals(playPath)) {
                    list.remove(file);
                    break;
                }
            }
        }
        if (list != null && !list.isEmpty()) {
            for (File file : list) {
                String path = file.getPath();
                String sub = Md5Utils.md5("tfile" + "|" + path);
                String dir = MyApplication.getInstance().getCacheDir() + TorrentCache.dirName + "/";
                boolean result = FileUtils.delete(dir + sub);
                if (result) {
                    LogUtil.printfError("tfile", "资源原件删除成功");
                    boolean isTorrent = FileUtils.delete(path);
                    if (isTorrent) {
                        LogUtil.printfError("tfile", "种子删除成功");
                    }
                    is = isEnough(size);
                    if (is) {
                        break;
                    }
                }
            }
        }
        is = isEnough(size);
        return is;
    }

    /**
     * path is compared as an entry of the share list, so it is expected to be an info hash; a
     * blank path removes nothing.
     */
    public void startShare(Context context, String path) {
        List<String> mList = TorrentCache.getShareList(context);
        if (mList != null && !mList.isEmpty()) {
            if (!UrlUtils.isBlank(path)) {
                mList.remove(path);
            }
            if (mList.isEmpty()) {
                return;
            }
            for (String infoHash : mList) {
                P2PTrans.StartStreamResult startStreamResult = P2PTrans.startStream(infoHash, "tfile", DLString.serverPort);
                // A null result or a nonzero code skips that hash, and nothing is added to
                // shareIds for it.
                if (startStreamResult == null || startStreamResult != null && startStreamResult.getCode() != 0) {
                    LogUtil.printfError("failed", "p2p failed");
                    continue;
                }
                // Stored trackers are keyed by the info hash, and several URLs are joined with
                // '|'.
                String trackerUrl = (String) Preferences.get(context, infoHash, null);
                String handle = startStreamResult.getStream() == null ? null : startStreamResult.getStream().getHandle();
                // A missing or empty handle becomes 0; a non-numeric handle throws
                // NumberFormatException and ends the loop.
                long mMagHandle = TextUtils.isEmpty(handle) ? 0 : Long.parseLong(handle);
                if (!UrlUtils.isBlank(trackerUrl)) {
                    // Existing trackers are removed before the stored ones are added, so the
                    // stream uses only the saved list; for "a|b" the split adds a and b.
                    MyApplication.getInstance().tordarelBT.DLBT_DownloaderRemoveAllTracker(mMagHandle);
                    if (trackerUrl.contains("|")) {
                        String trackerUrls[] = trackerUrl.split("\\|");
                        for (int i = 0; i < trackerUrls.length; i++) {
                            MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(mMagHandle, trackerUrls[i], 2);
                            LogUtil.printfError("trackerUrl", trackerUrls[i]);
                        }
                    } else {
                        LogUtil.printfError("trackerUrl", trackerUrl);
                        MyApplication.getInstance().tordarelBT.DLBT_DownloaderAddTracker(mMagHandle, trackerUrl, 2);
                    }
                }
                P2PTrans.StreamInfo streamInfo = startStreamResult.getStream();
                if (streamInfo != null) {
                    String playId = streamInfo.getId();
                    if (shareIds == null) {
                        shareIds = new ArrayList<>();
                    }
                    if (!TextUtils.isEmpty(playId)) {
                        // The pair is added whatever isSetOnlyUpload returns; the result is only
                        // logged.
                        boolean is = P2PTrans.isSetOnlyUpload(DLString.serverPort, playId, true);
                        shareIds.add(new Pair<>(playId, mMagHandle));
                        LogUtil.printfError("setOnlyUpload:", " " + is + "  " + playId + " " + infoHash);
                    }
                }

            }
        }
    }

    /**
     * Stays null until startShare reaches a stream, then collects (stream id, magnet handle) pairs
     * across calls without clearing.
     */
    public List<Pair<String, Long>> shareIds = null;
}
