// Stand-in for MPAndroidChart's pie chart (the chart library is not served by a registry here):
// it draws the data set's slices in its colours, sized by the entries' values, with their labels
// and values, an optional hole, a legend to the right and the description below.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private String description = "";
    /**
     * The hole is off until setDrawHoleEnabled(true) in this stub, whereas MPAndroidChart's pie
     * chart draws a hole by default.
     */
    private boolean usePercentValues, drawHole;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f, phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float degrees) {
        rotationAngle = degrees;
    }

    /** The chart takes no touch, so it is never turned by hand. */
    public void setRotationEnabled(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** No slice is drawn as selected, so nothing is to be undone. */
    public void highlightValues(Object highlights) {
        invalidate();
    }

    /** Grows the slices from nothing to their full sweep over the given time. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        // The easing argument is ignored and an accelerate-decelerate curve is always used,
        // whereas MPAndroidChart applies the easing it is given.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry entry : set.getEntries()) {
            total += entry.getValue();
        }
        float textSize = data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity;
        float legendWidth = getWidth() / 3f;
        float radius = Math.min(getWidth() - legendWidth, getHeight() - 2 * textSize) / 2f - 4f;
        float cx = (getWidth() - legendWidth) / 2f, cy = (getHeight() - textSize) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);

        float angle = rotationAngle;
        for (int i = 0; i < set.getEntries().size(); i++) {
            PieEntry entry = set.getEntries().get(i);
            float sweep = total == 0f ? 0f : entry.getValue() / total * 360f * phase;
            if (sweep > 0f) {
                paint.setColor(set.getColor(i));
                float gap = Math.min(set.getSliceSpace(), sweep / 2f);
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
                double middle = Math.toRadians(angle + sweep / 2f);
                float tx = cx + (float) Math.cos(middle) * radius * 0.65f;
                float ty = cy + (float) Math.sin(middle) * radius * 0.65f;
                float value = usePercentValues ? entry.getValue() / total * 100f : entry.getValue();
                paint.setColor(data.getValueTextColor());
                canvas.drawText(data.format(value), tx, ty, paint);
                if (entry.getLabel() != null) {
                    canvas.drawText(entry.getLabel(), tx, ty + textSize, paint);
                }
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        float x = getWidth() - legendWidth + legend.getXEntrySpace();
        float y = cy - set.getEntries().size() * (textSize + legend.getYEntrySpace()) / 2f;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < set.getEntries().size(); i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + textSize, y + textSize, paint);
            paint.setColor(Color.BLACK);
            String label = set.getEntries().get(i).getLabel();
            canvas.drawText(label == null ? "" : label, x + textSize + legend.getXEntrySpace(), y + textSize, paint);
            y += textSize + legend.getYEntrySpace();
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, getWidth() - 4f, getHeight() - 4f, paint);
    }
}
