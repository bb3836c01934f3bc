/*
 * Shows RAM totals and a pie chart of available against used RAM. Its button kills processes that
 * are not whitelisted, deletes the app cache directory and records a last-cleaned time. RAM
 * figures come from MainActivity static fields. The cleaning runs when the interstitial closes, or
 * at once if no ad is loaded. Chart inputs live in static fields that getPieChart reads and then
 * resets, and the result labels are static so the static cache-trimming method can update them.
 */
package com.norderix.fast.ram.cleaner;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class clean_fragment extends Fragment {

    TextView used,free,total;
    LinearLayout chart;
    Button clean_btn;
    InterstitialAd mInterstitialAd;
    /**
     * Static so the static trimCache can set cach; all three are reassigned whenever the view is
     * created.
     */
    static TextView last,cach,mem;
    /**
     * Slice colors are indexed by slice position modulo the array length: slice 0 (Available)
     * orange, slice 1 (Used) blue.
     */
    public  static int[] COLORS = {Color.argb(255,255,153,0),
            Color.rgb(102,153,255)};
    /**
     * The initial values are replaced at view creation before any chart is drawn.
     */
    public  static double[] VALUES=new double[]{10,11};
    public  static String[] NAME_LIST={"Available","Used"};
    /**
     * The series and renderer are filled by getPieChart and swapped for fresh instances after each
     * chart, so every call starts empty.
     */
    public static CategorySeries mSeries = new CategorySeries("Category Series");
    public static DefaultRenderer mRenderer = new DefaultRenderer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.clean_fragment, container, false);
        used = v.findViewById(R.id.ram_used);
        free = v.findViewById(R.id.ram_free);
        total = v.findViewById(R.id.ram_total);
        total.setText("Total: " + MainActivity.getTotalRAM());
        free.setText("Free: " + MainActivity.Ram_size_available);

        used.setText("Used: " + MainActivity.Ram_used);
        chart = v.findViewById(R.id.chart_ram);
        // Available comes first so it pairs with NAME_LIST[0]. VALUES must be set before
        // getPieChart, which reads it and then empties it.
        double avail_ram=MainActivity.round(MainActivity.Ram_Avail_percent,2);
        double used_ram=MainActivity.round(MainActivity.Ram_used_percent,2);
        VALUES=new double[]{avail_ram,used_ram};
        chart.addView(getPieChart(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        clean_btn = v.findViewById(R.id.clean_btn);
        // The listener uses last, mem and cach, which are assigned further down; clicks can only
        // arrive after the view is returned, and by then they are set.
        clean_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    // The time is written under "MYLABEL" with a synchronous commit and then read
                    // back for the label. The default is an empty string, so a device that was
                    // never cleaned shows just "Last Cleaned: ".
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    String currentDateandTime = sdf.format(new Date());
                    PreferenceManager.getDefaultSharedPreferences(MainActivity.mcontext)
                            .edit()
                            .putString("MYLABEL", currentDateandTime)
                            .commit();
                    String date = PreferenceManager.getDefaultSharedPreferences(MainActivity.mcontext)
                            .getString("MYLABEL", "");
                    last.setText("Last Cleaned: " + date);
                    kill_all_process();
                    clean_fragment.trimCache(MainActivity.mcontext);
                }

            }
        });

        String date = PreferenceManager.getDefaultSharedPreferences(MainActivity.mcontext)
                .getString("MYLABEL", "");
        last = v.findViewById(R.id.last_cleaned);
        mem = v.findViewById(R.id.memory_cleaned);
        cach = v.findViewById(R.id.cache_cleaned);
        last.setText("Last Cleaned: "+date);
        AdView mAdView = v.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //***********interstitial ad************
        mInterstitialAd = new InterstitialAd(MainActivity.mcontext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Repeats the button's no-ad branch after the interstitial closes, then loads the next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                String currentDateandTime = sdf.format(new Date());
                PreferenceManager.getDefaultSharedPreferences(MainActivity.mcontext)
                        .edit()
                        .putString("MYLABEL", currentDateandTime)
                        .commit();
                String date = PreferenceManager.getDefaultSharedPreferences(MainActivity.mcontext)
                        .getString("MYLABEL", "");
                last.setText("Last Cleaned: " + date);
                kill_all_process();
                clean_fragment.trimCache(MainActivity.mcontext);
            }
        });
        // Request for ad
        requestNewInterstitial();
        return v;
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }
    //*************Method to kill selected process
    public static void kill(String packageName) {
        if(MainActivity.killMethod!=null){
            try {
                MainActivity.killMethod.invoke(MainActivity.activityManager, packageName);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
//*************Method to kill all the processes except whitelisted packages *****************
    void kill_all_process(){
        // First pass kills each running package that is not whitelisted, through the reflected
        // kill method.
        for (String packageName : MainActivity.runningPackages)
            if (!MainActivity.whiteListPackages.contains(packageName))
                kill(packageName);
        PackageManager pm = MainActivity.pm;
        // get a list of installed apps.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        ActivityManager mActivityManager = (ActivityManager) MainActivity.mcontext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ApplicationInfo packageInfo : packages) {
            // System apps are skipped; all other installed apps get killBackgroundProcesses except
            // whitelisted ones and the package named "mypackage".
            if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM){

            }else
            if(!packageInfo.packageName.equals("mypackage") && !MainActivity.whiteListPackages.contains(packageInfo.packageName)) {
                mActivityManager.killBackgroundProcesses(packageInfo.packageName);
            }
        }
        Toast toast = Toast.makeText(MainActivity.mcontext, "Memory Cleaned Successfully", Toast.LENGTH_SHORT);
        toast.show();
       // mem is the static label set at view creation.
       mem.setText("Memory Cleaned: "+ "Success");
        MainActivity.saveWhiteList();
    }
    //************Method to trim cache************************
    public static void trimCache(Context context) {
        // Any exception is silently dropped, which also skips the toast and label. The toast shows
        // whenever the directory exists, even if deleteDir returns false.
        try {
            File dir = context.getCacheDir();
            if (dir != null && dir.isDirectory()) {
                // deleteDir also removes the cache directory itself, not only its contents.
                deleteDir(dir);
                Toast toast = Toast.makeText(MainActivity.mcontext, "Cache Cleaned Successfully", Toast.LENGTH_SHORT);
                toast.show();
                cach.setText("Cache Cleaned: "+ "Success");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Depth-first: deletes all children, then the directory itself. It stops at the first child
     * that fails and returns false, leaving the rest in place. A plain file skips the loop and is
     * deleted directly. Example: cache/a/x.txt removes x.txt, then a, then cache.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Builds one slice per entry of VALUES, labeled from NAME_LIST and colored from COLORS.
     * Example: VALUES {42.5, 57.5} gives "Available 42.5 %" and "Used 57.5 %". Afterwards VALUES
     * becomes empty and the renderer and series are replaced, so a second call with no new VALUES
     * gives an empty chart.
     */
    public static GraphicalView getPieChart(){

        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(22);
        mRenderer.setShowLabels(false);
        mRenderer.setZoomEnabled(false);
        mRenderer.setLegendTextSize(25);
        mRenderer.setMargins(new int[]{20, 30, 15, 0});
        mRenderer.setZoomButtonsVisible(true);
        mRenderer.setStartAngle(90);

        for (int i = 0; i < VALUES.length; i++) {
            mSeries.add(NAME_LIST[i]+" "+ VALUES[i]+" " + "%", VALUES[i]);
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            // The series is fresh, so getItemCount() - 1 equals i; the modulo keeps the index
            // inside COLORS.
            renderer.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
            mRenderer.addSeriesRenderer(renderer);
        }
        mRenderer.setLabelsColor(Color.BLACK);
        GraphicalView v = ChartFactory.getPieChartView(MainActivity.mcontext, mSeries,mRenderer);
        VALUES=new double[0];
        mRenderer = new DefaultRenderer();
        mSeries = new CategorySeries("Category Series");
        return v;
    }
}
