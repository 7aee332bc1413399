/*
 * Stand-in for MPAndroidChart 2.2.x (com.github.PhilJay:MPAndroidChart), a library not served
 * to this project. Written from the app's callers (PerformanceActivity, MyPerformanceFragment,
 * ChartAdapter); holds only the members the app calls, plus the getters the chart needs to draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Bars and lines over one row of x labels. It keeps the data it is given and draws it plainly:
 * bars as rectangles side by side in each label's slot, lines as polylines through the slot
 * centres. Bars are scaled to the left axis range, each line to the range of its axis (left
 * unless the set depends on the right one). An unset bound of a range is taken from the data
 * drawn against it, with 0 kept in view. Values that are not finite (e.g. a rate over 0) are left
 * out.
 */
public class CombinedChart extends View {

    private CombinedData data;
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private String description = "";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private final float density;

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * Takes effect on the next draw; callers invalidate() after it.
     */
    public void setData(CombinedData data) {
        this.data = data;
    }

    public CombinedData getData() {
        return data;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Text drawn at the bottom right.
     */
    public void setDescription(String desc) {
        description = desc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = 12f * density;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);

        if (data == null || data.getXVals() == null || data.getXVals().isEmpty()) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }

        float left = getPaddingLeft() + 40f * density;
        float right = getWidth() - getPaddingRight() - (hasRightData() ? 40f : 16f) * density;
        float top = getPaddingTop() + 16f * density;
        float bottom = getHeight() - getPaddingBottom() - 2.5f * textSize;
        if (right <= left || bottom <= top) {
            return;
        }

        List<String> xVals = data.getXVals();
        float slot = (right - left) / xVals.size();
        float[] range = range(false);
        float min = range[0];
        float max = range[1];
        float[] rightRange = range(true);

        // Axis bounds and x labels.
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(valueFormat.format(max), left - 4f * density, top + textSize / 2f, paint);
        canvas.drawText(valueFormat.format(min), left - 4f * density, bottom, paint);
        if (hasRightData()) {
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(valueFormat.format(rightRange[1]), right + 2f * density, top + textSize / 2f, paint);
            canvas.drawText(valueFormat.format(rightRange[0]), right + 2f * density, bottom, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i++) {
            if (xVals.get(i) != null) {
                canvas.drawText(xVals.get(i), left + (i + 0.5f) * slot, bottom + textSize * 1.2f, paint);
            }
        }
        if (description != null && !description.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, getHeight() - getPaddingBottom() - 2f * density, paint);
        }
        paint.setStrokeWidth(density);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);

        BarData barData = data.getBarData();
        if (barData != null && barData.getDataSets() != null && !barData.getDataSets().isEmpty()) {
            List<IBarDataSet> sets = barData.getDataSets();
            float groupWidth = slot * 0.8f;
            float barSlot = groupWidth / sets.size();
            float base = y(Math.max(min, Math.min(max, 0f)), min, max, top, bottom);
            paint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < sets.size(); j++) {
                IBarDataSet set = sets.get(j);
                float inset = barSlot * set.getBarSpace() / 2f;
                paint.setColor(set.getColor());
                for (int k = 0; k < set.getEntryCount(); k++) {
                    BarEntry e = set.getEntryForIndex(k);
                    if (isInvalid(e.getVal())) {
                        continue;
                    }
                    float x0 = left + e.getXIndex() * slot + (slot - groupWidth) / 2f + j * barSlot;
                    float yv = y(e.getVal(), min, max, top, bottom);
                    canvas.drawRect(x0 + inset, Math.min(yv, base), x0 + barSlot - inset, Math.max(yv, base), paint);
                }
            }
        }

        LineData lineData = data.getLineData();
        if (lineData != null && lineData.getDataSets() != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                if (set == null) {
                    continue;
                }
                float[] r = set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? rightRange : range;
                path.reset();
                boolean started = false;
                for (int k = 0; k < set.getEntryCount(); k++) {
                    Entry e = set.getEntryForIndex(k);
                    if (isInvalid(e.getVal())) {
                        continue;
                    }
                    float x = left + (e.getXIndex() + 0.5f) * slot;
                    float yv = y(e.getVal(), r[0], r[1], top, bottom);
                    if (started) {
                        path.lineTo(x, yv);
                    } else {
                        path.moveTo(x, yv);
                        started = true;
                    }
                }
                paint.setColor(set.getColor());
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(set.getLineWidth() * density);
                canvas.drawPath(path, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(set.getValueTextSize() * density);
                for (int k = 0; k < set.getEntryCount(); k++) {
                    Entry e = set.getEntryForIndex(k);
                    if (isInvalid(e.getVal())) {
                        continue;
                    }
                    float x = left + (e.getXIndex() + 0.5f) * slot;
                    float yv = y(e.getVal(), r[0], r[1], top, bottom);
                    if (set.getCircleRadius() > 0f) {
                        paint.setColor(set.getColor());
                        canvas.drawCircle(x, yv, set.getCircleRadius() * density, paint);
                    }
                    if (set.isDrawValuesEnabled()) {
                        paint.setColor(set.getValueTextColor());
                        canvas.drawText(valueFormat.format(e.getVal()), x, yv - 5f * density, paint);
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * The range of one axis: its set bounds, else the lowest (or 0) and highest finite value drawn
     * against it (bars always against the left one).
     */
    private float[] range(boolean right) {
        float dataMin = Float.POSITIVE_INFINITY;
        float dataMax = Float.NEGATIVE_INFINITY;
        BarData barData = data.getBarData();
        if (!right && barData != null && barData.getDataSets() != null) {
            for (IBarDataSet set : barData.getDataSets()) {
                for (int k = 0; k < set.getEntryCount(); k++) {
                    float v = set.getEntryForIndex(k).getVal();
                    if (!isInvalid(v)) {
                        dataMin = Math.min(dataMin, v);
                        dataMax = Math.max(dataMax, v);
                    }
                }
            }
        }
        LineData lineData = data.getLineData();
        if (lineData != null && lineData.getDataSets() != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                if (set == null || (set.getAxisDependency() == YAxis.AxisDependency.RIGHT) != right) {
                    continue;
                }
                for (int k = 0; k < set.getEntryCount(); k++) {
                    float v = set.getEntryForIndex(k).getVal();
                    if (!isInvalid(v)) {
                        dataMin = Math.min(dataMin, v);
                        dataMax = Math.max(dataMax, v);
                    }
                }
            }
        }
        YAxis axis = right ? axisRight : axisLeft;
        float min = Float.isNaN(axis.getAxisMinValue()) ? Math.min(0f, dataMin) : axis.getAxisMinValue();
        float max = Float.isNaN(axis.getAxisMaxValue()) ? Math.max(0f, dataMax) : axis.getAxisMaxValue();
        if (!(max > min)) {
            max = min + 1f;
        }
        return new float[]{min, max};
    }

    private boolean hasRightData() {
        LineData lineData = data.getLineData();
        if (lineData != null && lineData.getDataSets() != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                if (set != null && set.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isInvalid(float v) {
        return Float.isNaN(v) || Float.isInfinite(v);
    }

    private static float y(float v, float min, float max, float top, float bottom) {
        return bottom - (v - min) / (max - min) * (bottom - top);
    }
}
