/*
 * Launch screen that moves straight on. onCreate shows the layout and calls start, which opens the
 * intro pages while the is_read preference is unset and MainActivity once it is set, then
 * finishes. checkDataBase and copyDataBase work on a city database file in a fixed databases
 * directory: the first tests whether the file opens read-only, and the second writes it from the
 * raw city resource.
 */
package com.valsalia.aifengxiang.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.widget.TextView;

import com.valsalia.aifengxiang.BaseActivity;
import com.valsalia.aifengxiang.MainActivity;
import com.valsalia.aifengxiang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("SdCardPath")
public class WelcomeActivity extends BaseActivity
{
    private static String DATABASE_PATH = "/data/data/com.aifengxiang.main/databases/";
    public static String CITYDBNAME = "city.db";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        TextView textView = (TextView) findViewById(R.id.version);
        textView.setText("测试");
        start();
    }

    /**
     * 欢迎页面
     */
    private void start()
    {
        Intent it;
        if (!mPrefHelper.readBoolean("is_read"))
        {
            it = new Intent(this, WelcomePageActivity.class);
        }
        else
        {
            it = new Intent(this, MainActivity.class);
        }
        startActivity(it);
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    public boolean checkDataBase()
    {
        SQLiteDatabase db = null;

        try
        {
            String path = DATABASE_PATH + CITYDBNAME;
            // If the open fails it throws SQLiteException, which is caught; db then stays null and
            // the method returns false.
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e) { }

        if (db != null)
        {
            // The handle is only a probe, so it is closed before the result is reported.
            db.close();
        }

        return db == null ? false : true;
    }

    public void copyDataBase() throws IOException
    {
        String path = DATABASE_PATH + CITYDBNAME;
        File dir = new File(DATABASE_PATH);
        if (!dir.exists())
        {
            // mkdir creates only the last directory level, so the parent directory must already
            // exist.
            dir.mkdir();
        }

        FileOutputStream os = null;
        try
        {
            os = new FileOutputStream(path);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            throw e;
        }

        InputStream is = this.getResources().openRawResource(R.raw.city);
        byte[] buffer = new byte[8192];
        int count = 0;

        try
        {
            // Copies in 8192-byte chunks until read returns -1 at the end of the resource,
            // flushing each chunk after writing it.
            while ((count = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, count);
                os.flush();
            }
        }
        catch (IOException e)
        {

        }

        try
        {
            is.close();
            os.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
