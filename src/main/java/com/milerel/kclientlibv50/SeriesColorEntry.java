package com.milerel.kclientlibv50;

import com.androidplot.xy.XYSeries;

/**
 * Pairs a plot series with one color per bar of that series.
 */
class SeriesColorEntry {
    public XYSeries series;
    public int[] colors;

    public SeriesColorEntry(XYSeries series, int[] colors) {
        this.series = series;
        this.colors = colors;
    }
}
