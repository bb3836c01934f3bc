/*
 * Reads the device once in onCreate and keeps the results in static fields for the three screens.
 * It collects the package names of running processes, formats RAM figures from
 * ActivityManager.MemoryInfo, and copies the saved whitelist out of the default shared
 * preferences. The clean, tasks and storage buttons swap a fresh fragment into the container. The
 * static storage helpers format sizes and percentages for the data directory and for external
 * storage, giving null or 0 while external storage is not mounted. They and saveWhiteList use
 * mcontext, so an activity must have gone through onCreate before any of them is called.
 */
package com.norderix.fast.ram.cleaner;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Reads the device once at start (running packages, RAM, whitelist) for the three screens, which
 * read these static members, and switches between the screens.
 */
public class MainActivity extends Activity {

    /**
     * Set in onCreate and used by every static formatter and by saveWhiteList, so those fail if
     * called before any activity is created.
     */
    public static Context mcontext;
    public static ActivityManager activityManager;
    public static PackageManager pm;
    /**
     * Looked up by reflection, and null when ActivityManager has no such method, so any caller
     * must check for null before invoking it.
     */
    public static Method killMethod;
    public static List<String> runningPackages;
    public static List<String> whiteListPackages;
    public static boolean showLocked;
    /**
     * Assigned only in onCreate, so these figures describe memory at start and are not refreshed
     * until the activity is created again.
     */
    public static String Ram_size_available, Ram_used;
    public static double Ram_Avail_percent, Ram_used_percent;
    private static final String WHITE_LIST = "whiteListPackages";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mcontext = this;
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        pm = getPackageManager();
        try {
            killMethod = ActivityManager.class.getMethod("killBackgroundProcesses", String.class);
        } catch (NoSuchMethodException e) {
            killMethod = null;
        }
        runningPackages = new ArrayList<String>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which leaves runningPackages empty instead of
        // failing.
        if (processes != null)
            for (ActivityManager.RunningAppProcessInfo process : processes)
                Collections.addAll(runningPackages, process.pkgList);
        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo();
        Ram_size_available = Formatter.formatFileSize(this, memoryInfo.availMem);
        // Used memory is derived as total minus available, for example 4000 MB − 1000 MB = 3000
        // MB, shown as 3.00 GB.
        Ram_used = Formatter.formatFileSize(this, memoryInfo.totalMem - memoryInfo.availMem);
        // Writing 100.0 first makes the division floating point, so 1000 MB of 4000 MB gives 25.0
        // rather than 0; the used share is then 75.0.
        Ram_Avail_percent = 100.0 * memoryInfo.availMem / memoryInfo.totalMem;
        Ram_used_percent = 100.0 - Ram_Avail_percent;
        // The set from getStringSet is copied into a new list, so later edits to whiteListPackages
        // do not touch the stored set; the order comes from the set and is not kept between runs.
        whiteListPackages = new ArrayList<String>(PreferenceManager.getDefaultSharedPreferences(this)
                .getStringSet(WHITE_LIST, new HashSet<String>()));

        findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new clean_fragment());
            }
        });
        findViewById(R.id.tasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new Tasks_fragment());
            }
        });
        findViewById(R.id.storage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show(new more_fragment());
            }
        });
        // Only a fresh start shows the clean screen; after recreation the fragment manager
        // restores the screen that was shown.
        if (savedInstanceState == null)
            show(new clean_fragment());
    }

    // Tasks_fragment finds the shown screen by the tag "FRAGMENT" to rebuild it after a kill.
    private void show(Fragment fragment) {
        // The commit runs later on the main thread, so the new fragment is not found by its tag
        // until the looper has run.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment, "FRAGMENT").commit();
    }

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static String getTotalRAM() {
        // Unlike the Ram fields, this reads memory info again on each call.
        return Formatter.formatFileSize(mcontext, getMemoryInfo().totalMem);
    }

    // Rounds half up to the given number of decimals.
    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        // Example: round(25.456, 2) scales to 2545.6, rounds to 2546 and divides back to 25.46.
        return Math.round(value * scale) / scale;
    }

    public static void saveWhiteList() {
        // Duplicates in the list collapse in the HashSet, and commit writes synchronously, so a
        // start right after this reads the saved list.
        PreferenceManager.getDefaultSharedPreferences(mcontext)
                .edit()
                .putStringSet(WHITE_LIST, new HashSet<String>(whiteListPackages))
                .commit();
    }

    //*************Internal storage, from the data directory
    private static StatFs internal() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    public static String getTotalInternalMemorySize() {
        StatFs stat = internal();
        return Formatter.formatFileSize(mcontext, stat.getTotalBytes());
    }

    public static String getUsedInternalMemorySize() {
        StatFs stat = internal();
        // With 1000 blocks of 4096 bytes and 250 available, used is 4,096,000 − 1,024,000 =
        // 3,072,000 bytes, formatted as 3.07 MB.
        return Formatter.formatFileSize(mcontext, stat.getTotalBytes() - stat.getAvailableBytes());
    }

    public static String getAvailableInternalMemorySize() {
        return Formatter.formatFileSize(mcontext, internal().getAvailableBytes());
    }

    public static double getPERCENT_AvailInternalMemorySize() {
        StatFs stat = internal();
        return 100.0 * stat.getAvailableBytes() / stat.getTotalBytes();
    }

    public static double getPERCENTUsedInternalMemorySize() {
        return 100.0 - getPERCENT_AvailInternalMemorySize();
    }

    //*************External storage, read only while it is mounted
    private static StatFs external() {
        // Any state other than mounted gives null, which the getters below turn into a null string
        // or a 0 percentage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    public static String getTotalExternalMemorySize() {
        StatFs stat = external();
        return stat == null ? null : Formatter.formatFileSize(mcontext, stat.getTotalBytes());
    }

    public static String getUsedExternalMemorySize() {
        StatFs stat = external();
        return stat == null ? null : Formatter.formatFileSize(mcontext, stat.getTotalBytes() - stat.getAvailableBytes());
    }

    public static String getAvailableExternalMemorySize() {
        StatFs stat = external();
        return stat == null ? null : Formatter.formatFileSize(mcontext, stat.getAvailableBytes());
    }

    public static double getAvailPERCENT_ext() {
        StatFs stat = external();
        return stat == null ? 0 : 100.0 * stat.getAvailableBytes() / stat.getTotalBytes();
    }

    public static double getUsedPERCENT_ext() {
        // The mount state is checked here as well, so an unmounted card gives 0 used instead of
        // 100 − 0 = 100.
        return external() == null ? 0 : 100.0 - getAvailPERCENT_ext();
    }
}
