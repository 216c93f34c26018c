package com.milerel.kclientlibv50;

import androidx.annotation.NonNull;

import com.androidplot.ui.SeriesRenderer;
import com.androidplot.xy.BarFormatter;
import com.androidplot.xy.XYPlot;

/**
 * Bar formatter whose renderer colors each bar from a per-series color list.
 */
class ColoredBarFormatter extends BarFormatter {
    SeriesColorEntry[] seriesColors;

    public ColoredBarFormatter(int fillColor, int borderColor, SeriesColorEntry[] seriesColors) {
        super(fillColor, borderColor);
        this.seriesColors = seriesColors;
    }

    @Override
    @NonNull
    public SeriesRenderer getRendererInstance(@NonNull XYPlot plot) {
        // The color list is passed on so the renderer can pick a color per bar.
        return new ColoredBarRenderer(plot, this.seriesColors);
    }

    @Override
    @NonNull
    public Class<? extends SeriesRenderer> getRendererClass() {
        return ColoredBarRenderer.class;
    }
}
