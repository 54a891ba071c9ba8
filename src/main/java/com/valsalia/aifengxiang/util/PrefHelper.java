/*
 * Stores strings, ints and booleans in one private SharedPreferences file, and stores whole
 * objects by serialising them with ObjectOutputStream and saving the bytes as single-line Base64
 * text under a string key. getObjectFromShare reverses this with the same Base64 flag, so the two
 * must be used as a pair on a given key. Writes go through apply, so they return before reaching
 * disk.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地偏好存储。对象以 Java 序列化后的 Base64 文本保存。
 */
public class PrefHelper {

    /**
     * Every value from every instance lands in this one file, so keys must be unique across the
     * app.
     */
    private static final String PREF_NAME = "afx";

    private SharedPreferences mPrefs;

    public PrefHelper(Context context) {
        mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key reads as "", 0 or false, the same as a stored empty or zero value.
     */
    public String read(String key) {
        return mPrefs.getString(key, "");
    }

    public int readInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public boolean readBoolean(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        mPrefs.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * The object and everything it references must be Serializable; otherwise the IOException is
     * caught and nothing is saved, so any earlier value stays.
     */
    public void setObjectToShare(Object object, String key) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            // NO_WRAP keeps the text on one line and must match the flag used when decoding.
            save(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 未保存过或无法还原时返回 null
     */
    public Object getObjectFromShare(String key) {
        // Uses a null default instead of read's "" so a missing key is told apart from stored
        // text.
        String text = mPrefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(
                    new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
