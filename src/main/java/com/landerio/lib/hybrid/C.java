/*
 * Builds the hybrid layer's storage paths once, from external storage and the package name. The
 * other fields stay empty until init runs, so code that reads them, such as the file search
 * service, needs init called first.
 */
package com.landerio.lib.hybrid;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

public class C {

    public static String KEY_STRING_ROOT_DIR = "";
    public static String KEY_STRING_H5_UPDATE_DIR = "";
    public static String KEY_STRING_H5_MAIN_DIR = "";
    // 文件系统根目录
    public static String KEY_STRING_FILE_SYSTEM_ROOT = "";

    public static void init(Context context) {
        if (TextUtils.isEmpty(C.KEY_STRING_ROOT_DIR)) {
            C.KEY_STRING_ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getPackageName();
            C.KEY_STRING_H5_UPDATE_DIR = C.KEY_STRING_ROOT_DIR + "/html_update";
            C.KEY_STRING_H5_MAIN_DIR = C.KEY_STRING_ROOT_DIR + "/html_main";
            C.KEY_STRING_FILE_SYSTEM_ROOT = C.KEY_STRING_ROOT_DIR + "/cache";
        }
    }
}
