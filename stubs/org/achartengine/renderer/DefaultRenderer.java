// Small replacement for AChartEngine, which is not served: how a pie chart is drawn. The pie draws
// no title, no labels on its slices and no zoom buttons, so those settings change nothing.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> seriesRenderers = new ArrayList<SimpleSeriesRenderer>();
    private float legendTextSize;
    private int[] margins = new int[4];
    private float startAngle;
    private int labelsColor;

    public void setChartTitleTextSize(float size) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setShowLabels(boolean show) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setLegendTextSize(float size) {
        legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    /** Top, left, bottom and right, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setStartAngle(float angle) {
        startAngle = angle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }
}
