/*
 * Shows internal and external storage totals, used and available sizes, each with a pie chart of
 * available against used percent. All figures come from MainActivity static getters. Because
 * getPieChart empties VALUES after each chart, VALUES is set again before each call: internal
 * first, then external. The external chart and sizes appear only when the external total is a
 * non-empty string; otherwise the labels show zeros.
 */
package com.norderix.fast.ram.cleaner;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class more_fragment extends Fragment {

    TextView total_external,total_internal,used_external,used_internal,available_external,available_internal;
    LinearLayout intn_chart,extern_chart;
    /**
     * Static chart state for this class, separate from clean_fragment's fields of the same names.
     */
    public  static int[] COLORS = {Color.argb(255,255,153,0),
            Color.rgb(102,153,255)};
    public  static double[] VALUES=new double[]{10,11};
    public  static String[] NAME_LIST={"Available","Used"};
    public static CategorySeries mSeries = new CategorySeries("Category Series");
    public static DefaultRenderer mRenderer = new DefaultRenderer();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.more_layout, container, false);
        intn_chart = v.findViewById(R.id.chart_internal);
        // Available comes first so it pairs with NAME_LIST[0].
        double avail_in=MainActivity.round(MainActivity.getPERCENT_AvailInternalMemorySize(),2);
        Log.d("avail in", Double.toString(avail_in));
        double used_in=MainActivity.round(MainActivity.getPERCENTUsedInternalMemorySize(),2);
        Log.d("used in", Double.toString(used_in));
        VALUES=new double[]{avail_in,used_in};
        intn_chart.addView(getPieChart(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
//******************External or Second memory************
        extern_chart = v.findViewById(R.id.chart_external);
        // Computed before the check below, but charted only when external storage reports a total.
        double avail_ex = MainActivity.round(MainActivity.getAvailPERCENT_ext(),2);
        double used_ex=MainActivity.round(MainActivity.getUsedPERCENT_ext(),2);
//*********ads********************
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
//*****************************************
        total_external = v.findViewById(R.id.external_total);
        used_external = v.findViewById(R.id.external_used);
        available_external = v.findViewById(R.id.external_available);
        // Set whether or not the external chart is built; if not, VALUES stays set until the next
        // view creation overwrites it at the internal step.
        VALUES=new double[]{avail_ex,used_ex};
        // A null or empty total leaves the external chart empty and shows zero for all three
        // sizes.
        if(MainActivity.getTotalExternalMemorySize() == null || MainActivity.getTotalExternalMemorySize().length()<= 0 ){
            total_external.setText("Total: "+"0");
            used_external.setText("Used: "+ "0");
            available_external.setText("Available: "+"0");
        }
        else {
            total_external.setText("Total: "+MainActivity.getTotalExternalMemorySize());
            used_external.setText("Used: "+ MainActivity.getUsedExternalMemorySize());
            available_external.setText("Available: " + MainActivity.getAvailableExternalMemorySize());
            extern_chart.addView(getPieChart(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
//*********************************Internal or first memory**************
        total_internal = v.findViewById(R.id.internal_total);
        total_internal.setText("Total: "+MainActivity.getTotalInternalMemorySize());
        used_internal = v.findViewById(R.id.internal_used);
        used_internal.setText("Used: "+ MainActivity.getUsedInternalMemorySize());
        available_internal = v.findViewById(R.id.internal_available);
        available_internal.setText("Available: " + MainActivity.getAvailableInternalMemorySize());
        return  v;
    }
    /**
     * Builds one slice per VALUES entry, colored by slice index modulo COLORS. It then resets
     * VALUES to empty and replaces the renderer and series, so each chart must have VALUES set
     * right before the call.
     */
    public GraphicalView getPieChart(){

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
            // The series is fresh for each chart, so getItemCount() - 1 equals i.
            renderer.setColor(COLORS[(mSeries.getItemCount() - 1) % COLORS.length]);
            mRenderer.addSeriesRenderer(renderer);
        }
        mRenderer.setLabelsColor(Color.BLACK);
        GraphicalView v = ChartFactory.getPieChartView(MainActivity.mcontext, mSeries,mRenderer);
        VALUES = new double[0];
        mRenderer = new DefaultRenderer();
        mSeries = new CategorySeries("Category Series");
         return v;
    }
}
