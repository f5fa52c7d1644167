// Stand-in for MPAndroidChart 3.0.x (ILineDataSet): the type a LineData holds; LineDataSet is the one implementation.
package com.github.mikephil.charting.interfaces.datasets;

public interface ILineDataSet {
}
