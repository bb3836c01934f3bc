/*
 * Lists running packages as checkable rows and kills the checked ones when the button is pressed.
 * onCreateView loads a banner ad and an interstitial, copies package lists and the showLocked flag
 * from MainActivity statics, builds Tasks in calcVisibleNames and hands them to the adapter. A
 * button press shows the interstitial if it is loaded, and then the kills and refresh run when the
 * ad closes; otherwise they run at once. The refresh detaches and reattaches the fragment tagged
 * "FRAGMENT", which runs onCreateView again and rebuilds the list.
 */
package com.norderix.fast.ram.cleaner;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class Tasks_fragment extends Fragment {
    View v;
    ListView list;
    private List<String> packageNames;
    private PackageManager packageManager;
    private Bitmap iconNotFound;
    private Bitmap iconLocker;
    private Bitmap iconEmpty;
    private List<String> lockedNames;
    private List<String> visibleNames;
    /**
     * Copied from MainActivity each time the view is created; a later change there takes effect
     * only on the next rebuild.
     */
    private boolean showLocked;
    private LayoutInflater inflater;
    /**
     * Rebuilt empty on every onCreateView, so a refresh never keeps rows from the previous view.
     */
    ArrayList<Tasks> taskList;
    /**
     * Static and replaced each time displayListView runs.
     */
    static MyCustomAdapter dataAdapter = null;
    InterstitialAd mInterstitialAd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v=inflater.inflate(R.layout.tasks_layout, container, false);
        AdView mAdView = v.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
//***********interstitial ad************
        mInterstitialAd = new InterstitialAd(MainActivity.mcontext);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loads the next ad first, so a later press can show one again.
                requestNewInterstitial();
                // Reads the adapter's static list, because the checkboxes write their selection
                // into those Tasks objects.
                ArrayList<Tasks> tasks = MyCustomAdapter.taskList;
                for(int i=0;i<tasks.size();i++){
                    Tasks task = tasks.get(i);
                    if(task.isSelected()){
                        kill(task.getPackageName());
                    }
                }
                FragmentManager fm = getFragmentManager();
                Fragment currentFragment = fm.findFragmentByTag("FRAGMENT");
                FragmentTransaction fragTransaction =
                        fm.beginTransaction();
                // Detach then attach in one transaction makes the fragment rebuild its view, which
                // reloads the task list after the kills; reordering would cancel the two out.
                fragTransaction.setReorderingAllowed(false);
                fragTransaction.detach(currentFragment);
                fragTransaction.attach(currentFragment);
                fragTransaction.commit();
            }
        });
        // Request for ad
        requestNewInterstitial();
       // Must exist before calcVisibleNames appends to it, and calcVisibleNames must finish before
       // displayListView, because the adapter copies the list when it is constructed.
       taskList = new ArrayList<>();
        this.inflater = LayoutInflater.from(MainActivity.mcontext);
       packageNames = MainActivity.runningPackages;
        lockedNames = MainActivity.whiteListPackages;
        packageManager = MainActivity.mcontext.getPackageManager();
        iconNotFound = BitmapFactory.decodeResource(MainActivity.mcontext.getResources(), android.R.drawable.sym_def_app_icon);
        iconLocker =  BitmapFactory.decodeResource(MainActivity.mcontext.getResources(),R.drawable.locker);
        iconEmpty = BitmapFactory.decodeResource(MainActivity.mcontext.getResources(),R.drawable.empty);
        showLocked = MainActivity.showLocked;
       calcVisibleNames();
        displayListView();
        checkButtonClick();
        return v;
    }
    //***Interstitial ad request*******
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }
    //*********** Hides whitelisted packages unless showLocked is set, then builds the task list
    private void calcVisibleNames() {
        // With showLocked set, visibleNames is the same list object as packageNames, not a copy.
        if (showLocked)
            visibleNames = packageNames;
        else {
            visibleNames = new ArrayList<String>();

            // Example: running [a, b, c] with whitelist [b] gives visible [a, c].
            for( String name: packageNames )
                if ( !lockedNames.contains(name))
                    visibleNames.add(name);
        }
        for(int i=0;i<visibleNames.size();i++)
        {
            String packageName = visibleNames.get(i);
            ApplicationInfo appInfo = null;
            // A package that PackageManager cannot resolve throws NameNotFoundException and is
            // skipped, so the list can have fewer rows than visibleNames. Every task starts
            // unselected.
            try {
                appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                String label = packageManager.getApplicationLabel(appInfo).toString();
                Log.d("label is",label);
                Drawable drawable = packageManager.getApplicationIcon(appInfo);
                Tasks tsk = new Tasks(drawable,label,packageName,false);
                taskList.add(tsk);
                Log.d("name is",label);

            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    private void displayListView() {
        // Construction also replaces MyCustomAdapter.taskList, which both kill loops read.
        dataAdapter = new MyCustomAdapter(MainActivity.mcontext, R.layout.list_item, taskList);
        ListView listView = v.findViewById(R.id.list);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }
    // method to kill selected process
    public static void kill(String packageName) {
        // Calls a reflected method kept on MainActivity, applied to MainActivity.activityManager
        // with the package name; when it is null, nothing happens. Reflection errors are printed
        // and swallowed, so one failed kill does not stop the loop that called it.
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
    private void checkButtonClick() {
        Button myButton = v.findViewById(R.id.find_selected);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches do the same kill and refresh work, either deferred to onAdClosed
                // or done immediately, so a change to one must be mirrored in the other.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    ArrayList<Tasks> tasks = MyCustomAdapter.taskList;
                    for(int i=0;i<tasks.size();i++){
                        Tasks task = tasks.get(i);
                        if(task.isSelected()){
                            kill(task.getPackageName());
                        }
                    }
                    FragmentManager fm = getFragmentManager();
                    Fragment currentFragment = fm.findFragmentByTag("FRAGMENT");
                    FragmentTransaction fragTransaction =
                            fm.beginTransaction();
                    // Same detach-and-reattach refresh as in onAdClosed.
                    fragTransaction.setReorderingAllowed(false);
                    fragTransaction.detach(currentFragment);
                    fragTransaction.attach(currentFragment);
                    fragTransaction.commit();
                }


            }
        });
    }
}
