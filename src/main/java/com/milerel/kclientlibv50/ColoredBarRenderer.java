package com.milerel.kclientlibv50;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidplot.xy.BarRenderer;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

/**
 * Bar renderer choosing each bar's fill and border from the color table of its series.
 */
class ColoredBarRenderer extends BarRenderer<ColoredBarFormatter> {
    SeriesColorEntry[] seriesColors;

    public ColoredBarRenderer(@NonNull XYPlot plot, SeriesColorEntry[] seriesColors) {
        super(plot);
        this.seriesColors = seriesColors;
    }

    @Override
    @Nullable
    public ColoredBarFormatter getFormatter(int x, @NonNull XYSeries xys) {
        try {
            for (int i = 0; i < this.seriesColors.length; i++)
                if (this.seriesColors[i].series == xys)
                    return new ColoredBarFormatter(this.seriesColors[i].colors[x], this.seriesColors[i].colors[x], this.seriesColors);
        } catch (Exception e) {
            // Missing colors or series list: fall back to the default color
            return new ColoredBarFormatter(Color.BLUE, Color.BLUE, null);
        }

        // Series not in the table draw blue.
        return new ColoredBarFormatter(Color.BLUE, Color.BLUE, null);
    }
}
