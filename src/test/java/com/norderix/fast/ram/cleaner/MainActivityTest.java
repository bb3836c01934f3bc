/*
 * Drives MainActivity under Robolectric against a faked device, and checks the fields it reads,
 * its screens and what they kill, show and store. Before each test, setUpDevice gives the shadows
 * 4000 MB of RAM with 1000 MB free, two running processes, one of which holds two packages, four
 * installed packages of which one is a system app, and the internal storage block counts. KillLog
 * records every package passed to killBackgroundProcesses. Each test starts an activity, clicks
 * views and idles the main looper, then reads the fragment tagged "FRAGMENT", text views, chart
 * containers and the kill log. Because start() reloads MainActivity's static fields, whitelist
 * entries are added only after start.
 */
package com.norderix.fast.ram.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers KillLog so that every ActivityManager call in these tests goes through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.KillLog.class)
public class MainActivityTest {

    /** Keeps every package that killBackgroundProcesses is called with, in order. */
    @Implements(ActivityManager.class)
    public static class KillLog extends ShadowActivityManager {
        /**
         * Static so it is shared by every activity in a test; setUpDevice clears it before each
         * test.
         */
        static final List<String> killed = new ArrayList<String>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
            // Calling super keeps Robolectric's default handling of the kill as well as recording
            // it.
            super.killBackgroundProcesses(packageName);
        }
    }

    /**
     * A decimal megabyte, so 4000 MB formats as 4.00 GB in the RAM assertions.
     */
    private static final long MB = 1000 * 1000;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpDevice() {
        KillLog.killed.clear();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000 * MB;
        memory.availMem = 1000 * MB;
        // Memory must be set before start, because onCreate reads it only once.
        shadowOf(activityManager).setMemoryInfo(memory);
        // Two processes give three package names, since the second process hosts two packages.
        shadowOf(activityManager).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("calc", 1, new String[]{"com.example.calc"}),
                new ActivityManager.RunningAppProcessInfo("shared", 2,
                        new String[]{"com.example.notes", "com.example.kept"})));
        install("com.example.calc", "Calculator", 0);
        install("com.example.notes", "Notes", 0);
        install("com.example.kept", "Kept", 0);
        // FLAG_SYSTEM marks the one package that the clean must never kill.
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        // 4096-byte blocks: 1000 in all, 250 of them available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static MainActivity start() {
        // setup() takes the activity through create, start and resume, so onCreate has read the
        // device and the clean screen is committed.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the pending fragment commit and other posted work, so screen() and the views
        // show the state after the click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment screen(MainActivity activity) {
        return activity.getFragmentManager().findFragmentByTag("FRAGMENT");
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean holdsPie(MainActivity activity, int id) {
        ViewGroup chart = activity.findViewById(id);
        // A pie counts as shown only when the container holds exactly one GraphicalView.
        return chart.getChildCount() == 1 && chart.getChildAt(0) instanceof GraphicalView;
    }

    @Test
    public void startReadsDeviceAndButtonsSwitchScreens() {
        MainActivity activity = start();
        // The order follows the process list and each process's pkgList.
        assertEquals(Arrays.asList("com.example.calc", "com.example.notes", "com.example.kept"),
                MainActivity.runningPackages);
        assertTrue(screen(activity) instanceof clean_fragment);
        click(activity.findViewById(R.id.tasks));
        assertTrue(screen(activity) instanceof Tasks_fragment);
        click(activity.findViewById(R.id.storage));
        assertTrue(screen(activity) instanceof more_fragment);
        click(activity.findViewById(R.id.clean));
        assertTrue(screen(activity) instanceof clean_fragment);
    }

    @Test
    public void cleanScreenShowsRam() {
        MainActivity activity = start();
        assertEquals("Total: 4.00 GB", text(activity, R.id.ram_total));
        assertEquals("Free: 1.00 GB", text(activity, R.id.ram_free));
        assertEquals("Used: 3.00 GB", text(activity, R.id.ram_used));
        assertEquals(25.0, MainActivity.Ram_Avail_percent, 0);
        assertTrue(holdsPie(activity, R.id.chart_ram));
        // Nothing has been cleaned yet, so the label carries no time.
        assertEquals("Last Cleaned: ", text(activity, R.id.last_cleaned));
    }

    @Test
    public void cleanKillsUnlistedPackagesAndEmptiesCache() throws Exception {
        MainActivity activity = start();
        // Added after start, because start reloads the whitelist from preferences, which are empty
        // here.
        MainActivity.whiteListPackages.add("com.example.kept");
        // Installed after start, so the package is not running and only the pass over installed
        // apps can kill it.
        install("com.example.idle", "Idle", 0);
        File cached = new File(activity.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());

        click(activity.findViewById(R.id.clean_btn));

        // Running packages first, the whitelisted one left out; then installed apps but system and whitelisted ones.
        assertEquals(Arrays.asList("com.example.calc", "com.example.notes"), KillLog.killed.subList(0, 2));
        assertTrue(KillLog.killed.contains("com.example.idle"));
        assertFalse(KillLog.killed.contains("com.example.system"));
        assertFalse(KillLog.killed.contains("com.example.kept"));
        assertFalse(cached.exists());
        assertEquals("Memory Cleaned: Success", text(activity, R.id.memory_cleaned));
        assertEquals("Cache Cleaned: Success", text(activity, R.id.cache_cleaned));
        assertEquals("Cache Cleaned Successfully", ShadowToast.getTextOfLatestToast());
        String last = text(activity, R.id.last_cleaned);
        // The time appears as two-digit day or month fields, a four-digit year and a 24-hour time
        // with seconds.
        assertTrue(last, last.matches("Last Cleaned: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        // A second start reads the stored time and whitelist again, so both assertions show what
        // the clean saved.
        MainActivity restarted = start();
        assertEquals(last, text(restarted, R.id.last_cleaned));
        assertEquals(Arrays.asList("com.example.kept"), MainActivity.whiteListPackages);
    }

    @Test
    public void tasksListsUnlistedPackagesAndKillsTheCheckedOne() {
        MainActivity activity = start();
        MainActivity.whiteListPackages.add("com.example.kept");
        click(activity.findViewById(R.id.tasks));
        ListView list = activity.findViewById(R.id.list);
        // Two rows remain, Calculator and Notes, because the whitelisted package is left out of
        // the list.
        assertEquals(2, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Calculator", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Notes", ((Tasks) list.getItemAtPosition(1)).getName());
        // The adapter shown before the kill is kept, so the test can check that the list is
        // rebuilt afterwards.
        MyCustomAdapter shown = Tasks_fragment.dataAdapter;

        click(row.findViewById(R.id.check));
        assertTrue(((CheckBox) row.findViewById(R.id.check)).isChecked());
        click(activity.findViewById(R.id.find_selected));

        // Only the checked package is killed, and nothing else reaches killBackgroundProcesses.
        assertEquals(Arrays.asList("com.example.calc"), KillLog.killed);
        // A new adapter means the screen was rebuilt after the kill, and each of its tasks starts
        // unchecked.
        assertNotSame(shown, Tasks_fragment.dataAdapter);
        for (Tasks task : MyCustomAdapter.taskList)
            assertFalse(task.isSelected());
    }

    @Test
    public void storageShowsInternalAndExternalOnlyWhileMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage has 2000 blocks of 4096 bytes, 1000 of them available: 8,192,000 bytes
        // in total, shown as 8.19 MB, and 4,096,000 used or free, shown as 4.10 MB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 1000, 1000);
        MainActivity activity = start();
        click(activity.findViewById(R.id.storage));

        // Internal storage has 1000 blocks of 4096 bytes = 4,096,000 bytes, shown as 4.10 MB; the
        // 250 free blocks are 1,024,000 bytes, shown as 1.02 MB.
        assertEquals("Total: 4.10 MB", text(activity, R.id.internal_total));
        assertEquals("Used: 3.07 MB", text(activity, R.id.internal_used));
        assertEquals("Available: 1.02 MB", text(activity, R.id.internal_available));
        assertEquals(75.0, MainActivity.getPERCENTUsedInternalMemorySize(), 0);
        assertTrue(holdsPie(activity, R.id.chart_internal));
        assertEquals("Total: 8.19 MB", text(activity, R.id.external_total));
        assertEquals("Used: 4.10 MB", text(activity, R.id.external_used));
        assertEquals("Available: 4.10 MB", text(activity, R.id.external_available));
        assertEquals(50.0, MainActivity.getUsedPERCENT_ext(), 0);
        assertTrue(holdsPie(activity, R.id.chart_external));

        // With the card removed, MainActivity.external() gives null, so the getters return null
        // strings and 0 percentages.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Clicking storage again commits a new screen, which reads the storage state afresh.
        click(activity.findViewById(R.id.storage));

        // Where the external getters give null, the screen shows 0.
        assertEquals("Total: 0", text(activity, R.id.external_total));
        assertEquals("Used: 0", text(activity, R.id.external_used));
        assertEquals("Available: 0", text(activity, R.id.external_available));
        assertEquals(0, MainActivity.getAvailPERCENT_ext(), 0);
        // While external storage is not mounted, no external pie is added, but the internal pie is
        // still drawn.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.chart_external)).getChildCount());
        assertTrue(holdsPie(activity, R.id.chart_internal));
    }

    @Test
    public void whiteListIsSavedAndReadAtStart() {
        start();
        assertTrue(MainActivity.whiteListPackages.isEmpty());
        MainActivity.whiteListPackages.add("com.example.notes");
        // saveWhiteList writes synchronously, so the second start reads the saved entry back.
        MainActivity.saveWhiteList();
        start();
        assertEquals(Arrays.asList("com.example.notes"), MainActivity.whiteListPackages);
    }
}
