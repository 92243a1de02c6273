/*
 * Turns a File into a URI that another app can open, and puts that URI on an Intent. From Android
 * N (API 24), a file URI can't be handed to other apps. On those versions files go through
 * FileProvider with the authority "com.renvoto.patient.fileprovider", which must match a provider
 * the app declares, and the Intent gets a read grant plus an optional write grant. Older versions
 * use a plain file URI and add no grant flags.
 */
package com.renvoto.patient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Description:解决FileProvider跨应用共享文件问题
 */
public class FileProviderUtils {

    public static Uri uriFromFile(Activity context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException if the file lies outside the paths
            // configured for that authority.
            return FileProvider.getUriForFile(context,
                    "com.renvoto.patient.fileprovider",
                    file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public static void setIntentDataAndType(Activity context,
                                            Intent intent,
                                            String type,
                                            File file,
                                            boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uriFromFile(context, file), type);
            // The grant flags give access only to the component that receives this Intent, and
            // only for this URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), type);
        }
    }


    /**
     * The caller supplies the URI and it is used unchanged on every version; only the grant flags
     * depend on the version.
     */
    public static void setIntentDataAndType(Context context,
                                            Intent intent,
                                            String type,
                                            Uri uri,
                                            boolean writeAble) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(uri, type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(uri, type);
        }
    }

}
