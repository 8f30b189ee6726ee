package com.elratia.mortgagecalculator;

import android.app.Application;
import android.os.Environment;

import com.elratia.mortgagecalculator.db.DbManager;
import com.elratia.mortgagecalculator.util.PreferenceUtil;

import java.io.File;

/**
 * Sets up the app folder on external storage, the preferences and the news database.
 */
public class MCApplication extends Application {

    /**
     * The app's own folder on external storage; the image cache lies inside it.
     */
    public static String appDir;

    @Override
    public void onCreate() {
        super.onCreate();
        appDir = new File(Environment.getExternalStorageDirectory(), "MortgageCalculator").getAbsolutePath();
        PreferenceUtil.init(this);
        DbManager.init(this);
    }
}
