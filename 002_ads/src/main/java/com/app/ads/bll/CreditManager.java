/*
 * Tracks credits earned by installing downloaded apps. A listener on DownloadManager records the
 * package name of each finished APK with its award and saves the map to lp.dat. checkCredit adds
 * up the awards of recorded packages whose data directory exists, and saves the total to
 * preferences when it changes. One shared instance is created lazily; its constructor loads the
 * map and tries to install the listener.
 */
package com.app.ads.bll;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.common.Activity;
import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;
import com.app.common.utils.UPreference;
import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.app.download.bean.OnDownloadStateChange;

import java.io.File;
import java.util.HashMap;

/**
 * 积分管理
 */
public class CreditManager {
    private static CreditManager instance;
    /**
     * Computed once when the class loads.
     */
    public static String PATH_LOAD_PACKAGE = BasePath.getExistPath("dat") + "lp.dat";
    public static String KEY_PREFERENCE_CREDIT = "key_preference_credit";
    /**
     * Maps a package name to the credits awarded for it; a package downloaded again overwrites its
     * earlier award.
     */
    private HashMap<String, Integer> mLoadPackages;
    /**
     * Starts at 0 in each process and changes only through checkCredit; it is not read back from
     * preferences here.
     */
    private int mCredits;

    public static synchronized CreditManager getInstance() {
        if (instance == null) {
            instance = new CreditManager();
        }
        return instance;
    }

    private CreditManager() {
        // A null result from reading the file gives an empty map.
        mLoadPackages = (HashMap<String, Integer>) UObjectIO.readObject(PATH_LOAD_PACKAGE);
        if (mLoadPackages == null) {
            mLoadPackages = new HashMap<String, Integer>();
        }
        // The constructor runs once, so the listener is tried only on the first getInstance. It is
        // skipped if another listener is already set or no activity is current.
        setDownloadListener();
    }

    public void checkCredit(Context context) {
        int total = 0;
        for (String key : mLoadPackages.keySet()) {
            // A package counts as installed when its /data/data directory exists. For example,
            // with {a:10, b:5} and only a's directory present, the total is 10.
            if (new File("/data/data/" + key).exists()) {
                Integer count = mLoadPackages.get(key);
                if (count != null) {
                    total += count.intValue();
                }
            }
        }
        // Preferences are written only when the total changes, so repeated calls with the same
        // result cost no write.
        if (total != mCredits) {
            mCredits = total;
            UPreference.putInt(context, KEY_PREFERENCE_CREDIT, mCredits);
        }
    }

    public int getCredit() {
        return mCredits;
    }



    private void setDownloadListener() {
        DownloadManager dm = DownloadManager.getInstance();
        if (dm.getDownloadStateChange() == null && Activity.mCurActivity != null) {
            dm.setOnDownloadStateChange(new OnDownloadStateChange() {

                public boolean loadFinished(FileSeed fileSeed) {
                    int credit = 0;
                    // The tag is the Integer award set by OnAdClick; a missing or non-positive
                    // award returns before the file is read.
                    Integer award = (Integer) fileSeed.getTag();
                    if (award != null) {
                        credit = award.intValue();
                    }
                    if (credit <= 0) {
                        return true;
                    }

                    // Save path and file name are joined with no separator, so the save path is
                    // expected to end with one.
                    String path = fileSeed.getSavePath() + fileSeed.getFileName();
                    // Reads the package name from the downloaded APK; if the archive cannot be
                    // read the result is null and nothing is recorded.
                    PackageInfo packageInfo = Activity.mCurActivity.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        mLoadPackages.put(appInfo.packageName, credit);
                        UObjectIO.saveObject(mLoadPackages, PATH_LOAD_PACKAGE);
                    }
                    // Returns true on every path, whether or not a package was recorded.
                    return true;
                }
            });
        }

    }
}
