// Small replacement for AChartEngine, which is not served: a view that draws a pie of a series,
// one slice per item in proportion to its value, with a legend line per item below it.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws the pie in the renderer's margins above a legend of one line per item, sweeping each slice
 * from the start angle in proportion to its value; unlike AChartEngine's view, it handles no
 * touch, zoom or pan.
 */
public class GraphicalView extends View {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] margins = renderer.getMargins(); // top, left, bottom, right
        float textSize = renderer.getLegendTextSize();
        float lineHeight = textSize * 1.4f;
        float left = margins[1];
        float right = getWidth() - margins[3];
        float top = margins[0];
        float legendTop = getHeight() - margins[2] - lineHeight * series.getItemCount();
        float diameter = Math.min(right - left, legendTop - top);
        float centerX = (left + right) / 2;
        float centerY = (top + legendTop) / 2;
        RectF oval = new RectF(centerX - diameter / 2, centerY - diameter / 2,
                centerX + diameter / 2, centerY + diameter / 2);
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++)
            total += series.getValue(i);
        float angle = renderer.getStartAngle();
        paint.setTextSize(textSize);
        for (int i = 0; i < series.getItemCount(); i++) {
            paint.setColor(renderer.getSeriesRendererAt(i).getColor());
            float sweep = (float) (360 * series.getValue(i) / total);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
            float baseline = legendTop + lineHeight * (i + 1);
            canvas.drawRect(left, baseline - textSize, left + textSize, baseline, paint);
            paint.setColor(renderer.getLabelsColor());
            canvas.drawText(series.getCategory(i), left + textSize * 1.5f, baseline, paint);
        }
    }
}
