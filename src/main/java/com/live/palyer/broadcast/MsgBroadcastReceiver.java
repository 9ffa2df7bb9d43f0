/*
 * Downloads an update APK into the app's files directory when the etv.live.update broadcast
 * arrives, then announces the file in a second broadcast for installation. onReceive stores the
 * context and files path, copies the intent extras into fields, and calls downloadUpdate.
 * downloadUpdate builds the target path, rejects paths that resolve outside the files directory,
 * deletes any old copy and starts the download. Progress goes to AppConfig.progress. Success, or a
 * 416 failure, sends the install broadcast.
 */
package com.live.palyer.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.net.AppConfig;

import java.io.File;
import java.io.IOException;

import app.http.HttpRequest;
import app.callback.HttpCallback;

public class MsgBroadcastReceiver extends BroadcastReceiver {

    public Context context;
    public String url;
    public String filesPath;
    public String version;
    public String pkgName;
    public String msg;
    public String type;
    public String apkPath;

    /**
     * Sends the live_app_update_install_broad action with the APK path in install_path. It needs
     * the context that onReceive stores before it is called.
     */
    public final void sendInstallBroadcast(String filePath){

        Intent mIntent = new Intent();
        mIntent.setAction("live_app_update_install_broad");
        mIntent.putExtra("install_path",filePath);
        context.sendBroadcast(mIntent);
    }

    public final void downloadUpdate() {

        // A null or empty url ends the call before any file is touched.
        if (url == null || url.equals("")){
            return;
        }

        HttpRequest  fileUtils = new HttpRequest();

        // For example, pkgName com.x and version 3 give the files path plus com.x_3.apk. A missing
        // extra appears in the name as the text null.
        String path = filesPath + pkgName +"_"+version+ ".apk";
        File file = new File(path);
        // Resolving canonical paths stops a name containing ../ from placing the file outside the
        // files directory.
        if (!isInsideFilesPath(file)) {
            return;
        }
        if (file.exists()) {
            file.delete();
        }

        apkPath = path;

        try {
            fileUtils.download(url, path, false, new HttpCallback<File>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    System.out.println("onFailure  errorNo=" +  errorNo);
                    super.onFailure(t, errorNo, strMsg);
                    // 416 is the HTTP status for a range that cannot be satisfied. Here it leads
                    // to the same install broadcast as a success.
                    if(errorNo == 416){
                        sendInstallBroadcast(path);
                    }
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // Equal counts give 100 and a zero current gives 0 without dividing, so 0 of 0
                    // gives 100. Otherwise, 250 of 1000 gives 25, with any fraction dropped.
                    int progress =  current == count ? 100: current==0 ? 0:(int) (((float) current / count) * 100);
                    AppConfig.progress = progress;
                    System.out.println("progress = " + progress + "%");

                }

                @Override
                public void onSuccess(File file) {
                    System.out.println("onSuccess");
                    super.onSuccess(file);
                    sendInstallBroadcast(path);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The trailing separator keeps a sibling such as files2 from passing a plain prefix test. An
     * IOException while resolving counts as outside.
     */
    private boolean isInsideFilesPath(File file) {
        try {
            String base = new File(filesPath).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        // The path ends with a slash, so downloadUpdate can append the file name directly.
        this.filesPath = context.getFilesDir().getAbsolutePath()+"/";

        // Any other action is ignored, but the context and path fields are still updated.
        if("etv.live.update".equals(intent.getAction())) {

            url = intent.getStringExtra("url");
            version = intent.getStringExtra("version");
            pkgName = intent.getStringExtra("pkgname");
            msg = intent.getStringExtra("msg");
            type = intent.getStringExtra("type");

            System.out.println("===========onReceive===========");

            downloadUpdate();
        }
    }
}
