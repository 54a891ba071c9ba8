/*
 * Copies the bundled raw city database into the app's databases directory the first time
 * openDateBase runs, and leaves an existing copy alone afterwards. The constructor must run first
 * because it sets the static DB_PATH that openDateBase reads. No database connection is kept, so
 * there is nothing to release.
 */
package com.valsalia.aifengxiang.util;

import android.content.Context;

import com.valsalia.aifengxiang.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 城市数据库：首次打开时把 R.raw.city 复制到 DB_PATH/city.db
 */
public class CityDBManager {

    private static final String DB_NAME = "city.db";

    /**
     * 数据库目录，构造时按应用的 databases 目录设置
     */
    public static String DB_PATH;

    private Context mContext;

    public CityDBManager(Context context) {
        mContext = context;
        // Static, so every instance overwrites it and any code reading it before the first
        // constructor call sees null.
        DB_PATH = context.getDatabasePath(DB_NAME).getParent();
    }

    public void openDateBase() {
        File file = new File(DB_PATH, DB_NAME);
        // Any existing file is kept as is, so the raw resource is copied only once per install.
        if (file.exists()) {
            return;
        }
        // Creates the databases directory, which may not exist yet on a fresh install.
        file.getParentFile().mkdirs();
        try {
            InputStream in = mContext.getResources().openRawResource(R.raw.city);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written copy so the exists check above does not skip the copy on
            // the next call.
            file.delete();
        }
    }

    /**
     * openDateBase 不保持连接，无需关闭
     */
    public void closeDatabase() {
    }
}
