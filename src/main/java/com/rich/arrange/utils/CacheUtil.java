/*
 * Persists Serializable objects with Java serialization, one file per key in the cache folder
 * under the app's files directory. saveContent and getRequestContent pair on the same key and both
 * go through getCacheFile, which creates the folder on demand. No failure reaches the caller:
 * write errors are only printed, and a failed read returns null, just like a missing key.
 */
package com.rich.arrange.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地对象缓存: 每个 key 一个文件, 存放在应用的 files/cache 目录下
 */
public class CacheUtil {

    private static final String CACHE_DIR = "cache";

    /**
     * 保存对象, 同一个 key 会覆盖之前的内容; 写入失败只打印异常
     */
    public static void saveContent(Context context, String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // Opening the FileOutputStream truncates any earlier file for the key before the new
            // object is written.
            out = new ObjectOutputStream(new FileOutputStream(getCacheFile(context, key)));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取对象, 不存在或读取失败返回 null
     */
    public static Object getRequestContent(Context context, String key) {
        // The key is used directly as a file name, so it must be a valid one.
        File file = getCacheFile(context, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // A stored class that no longer matches the running code fails deserialization. That
            // failure is caught and returns null.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static File getCacheFile(Context context, String key) {
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        if (!dir.exists()) {
            // The mkdirs result is not checked. If the folder cannot be made, opening the file
            // throws, and the callers catch that.
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * Closes the stream if it was opened and only prints close errors. It is null when the open
     * itself failed.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
