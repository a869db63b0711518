/*
 * Lazy singleton that keeps Serializable objects in files named by their keys, written and read
 * with Java object serialization. put and getAsObject catch every exception, log it and go on. So
 * a failed put is silent, and a failed read returns null just like a missing key.
 */
package com.landerio.lib.framework.cache;

import com.landerio.lib.framework.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化对象的文件缓存，目录在 java.io.tmpdir 下(Android 上即应用的缓存目录)
 */
public class ACache {

    private static ACache mInstance;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static synchronized ACache getInstance() {
        if (mInstance == null) {
            mInstance = new ACache(new File(System.getProperty("java.io.tmpdir"), "ACache"));
        }
        return mInstance;
    }

    public void put(String key, Serializable value) {
        // Created on every put, so a directory deleted in between is made again.
        mCacheDir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(mCacheDir, key)))) {
            // A null value is stored too, and getAsObject then returns null.
            out.writeObject(value);
        } catch (Exception e) {
            LogUtils.e("ACache -> put() " + key + ": " + e);
        }
    }

    public Object getAsObject(String key) {
        File file = new File(mCacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            LogUtils.e("ACache -> getAsObject() " + key + ": " + e);
            return null;
        }
    }
}
