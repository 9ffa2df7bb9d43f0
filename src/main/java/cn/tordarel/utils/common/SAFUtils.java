package cn.tordarel.utils.common;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

/** Files of the download manager in a folder given as a path or as a granted document tree URI. */
public class SAFUtils {

    /** The file of that name in dir, created if it is not there yet. */
    public static DocumentFile createFile(Context context, String dir, String name) {
        DocumentFile folder = dir.startsWith("content://")
                ? DocumentFile.fromTreeUri(context, Uri.parse(dir))
                : DocumentFile.fromFile(new File(dir));
        DocumentFile file = folder.findFile(name);
        return file != null ? file : folder.createFile("application/octet-stream", name);
    }
}
