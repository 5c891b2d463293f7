// Stand-in for MPAndroidChart's Highlight: the chart's selected point, handed to a marker.
package com.github.mikephil.charting.highlight;

/**
 * Empty in this stub; MPAndroidChart's Highlight carries the point's x, y and data set index.
 */
public class Highlight {
}
