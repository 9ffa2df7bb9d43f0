/*
 * Downloads a URL to a temporary file on one background thread, either as a plain File or through
 * a Storage Access Framework document, and renames it to the requested name once the byte count
 * reaches the response length. Subclasses receive throttled progress through onProgress and the
 * final path through onFinish, both called on the worker thread. Calls to startDownload queue
 * behind each other on the single executor, and the static stop flag, shared by every instance,
 * ends the copy loop early.
 */
package cn.tordarel.utils.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class SuperDownloadManager {

    /**
     * Static, so stopDownload on any instance ends the running loop of every instance; volatile so
     * the worker thread sees the change.
     */
    private static volatile boolean stop;
    /**
     * One worker thread, so downloads started in a row run one after another, never in parallel.
     */
    private final ExecutorService singleThreadExecutor;
    private static String TAG=SuperDownloadManager.class.getSimpleName();
    private  Context ctx;
    /**
     * Temporary target for the non-SAF path; when already set, startDownload writes to it instead
     * of creating a timestamped .tmp file, and nothing here clears it afterwards.
     */
    public File file;

    public SuperDownloadManager(Context context){
        this.ctx=context;
        // 创建单个线程池
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }


    /**
     * Called on the worker thread; percent is a fraction of totalLength, reaching 1.0 at
     * completion, and speed is bytes per millisecond from integer division.
     */
    public abstract void onProgress(long currentLength, long totalLength, float percent, float speed);

    public abstract void onFinish(String path);
    /**
     * filePath is the directory for the plain-file path and is handed to SAFUtils.createFile when
     * saf is true; fileName is applied only after the full length has arrived.
     */
    public void startDownload(final String webUrl, final String filePath,String fileName,boolean saf) {
        // 提交任务到线程池
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 检查一下目录是否存在，不存在则创建
                File dir = new File(filePath);
                if (!dir.exists()) {
                    try {
                        dir.mkdirs();
                        Log.d("readSDCard", dir.getAbsolutePath());
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                InputStream in = null;
                OutputStream outputStream = null;
                try {
                    // Reset here, so a stop requested before this task began running is discarded.
                    stop=false;
                    File saveFile=null;
                    DocumentFile reqFile=null;
                    long fileSize;
                    // The millisecond start time doubles as the temporary file name.
                    long beginTime=System.currentTimeMillis();
                    if(saf){

                        reqFile = SAFUtils.createFile(ctx,filePath,beginTime+".tmp");
                        // Mode "wa" opens the document for appending, so new bytes follow whatever
                        // it already holds.
                        outputStream = ctx.getContentResolver().openOutputStream(reqFile.getUri(), "wa");
                        fileSize = reqFile.length();
                    }else{
                        if (file==null) {
                            file = new File(filePath + '/' + beginTime + ".tmp");
                        }
                        outputStream = new FileOutputStream(file);
                        fileSize=file.length();
                    }
                    // 开启OKhttp请求网络文件
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // The Range header asks the server to start at the byte count already stored;
                    // with an empty file this is bytes=0-, the whole resource.
                    Request request = new Request.Builder().url(webUrl).header("RANGE", "bytes="+fileSize+"-").build();
                    Response response = okHttpClient.newCall(request).execute();
                    in = response.body().byteStream();
                    // Length of this response body; the loop compares the running fileSize against
                    // it to detect completion.
                    long totalLength = response.body().contentLength() ;
                    byte[] bytes = new byte[2048];
                    int c;
                    // 分段读取文件，写入输出流
                    beginTime=System.currentTimeMillis();
                    long lastRefreshLength=fileSize;
                    while ((c = in.read(bytes)) != -1 ) {
                        // The flag is checked after a read, so the buffer just read is dropped,
                        // not written, when stopping.
                        if(stop){
                            break;
                        }
                        outputStream.write(bytes, 0, c);
                        fileSize += c;
                        long currentTime=System.currentTimeMillis();
                        long timeInterval=currentTime-beginTime;
                        // Progress fires at most about once a second, plus on the write that makes
                        // fileSize equal totalLength.
                        if (timeInterval>=1000||fileSize==totalLength){
                            long byteInterval=fileSize - lastRefreshLength;
                            // Example: 2,048,000 bytes over 1000 ms gives speed 2048 bytes per
                            // millisecond; a zero interval yields 0 instead of dividing by zero.
                            onProgress(fileSize,totalLength,(fileSize*1.0f)/totalLength,timeInterval > 0 ? byteInterval / timeInterval : 0);
                            if(fileSize==totalLength){
                                if(saf){
                                    // onFinish runs only if the document rename succeeds;
                                    // otherwise the data keeps its .tmp name.
                                    if(reqFile.renameTo(fileName)){
                                        onFinish(filePath+'/'+fileName);
                                    }
                                }else{
                                File orginfile=new File(filePath+'/'+fileName);
                                // renameFile returns the target path without checking the result
                                // of renameTo, so onFinish runs whenever both paths are non-empty.
                                saveFile = renameFile(file.getPath(), orginfile.getPath());
                                if(saveFile!=null){
                                    onFinish(saveFile.getPath());
                                }
                                }
                            }
                            // Resetting both markers makes the next speed sample cover only the
                            // following interval.
                            beginTime=currentTime;
                            lastRefreshLength=fileSize;
                        }
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    // Errors, such as a network failure or an absent body, are only printed; no
                    // callback reports them.
                    e.printStackTrace();

                } finally {
                    // Both streams are closed after a normal end, a stop or an exception.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
    public void stopDownload(){
        // Only sets the shared flag; the worker notices after its next read, and the partial
        // temporary file is left in place.
        stop=true;
    }
    /**
     * 更改文件名
     */
    private File renameFile(String oldPath, String newPath) {
        // An empty old or new path yields null, which the caller treats as no finish.
        if (TextUtils.isEmpty(oldPath)) {
            return null;
        }
        if (TextUtils.isEmpty(newPath)) {
            return null;
        }

        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        oldFile.renameTo(newFile);
        return new File(newPath);

    }

}
