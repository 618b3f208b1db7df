/*
 * Replacement for AChartEngine's ChartFactory (not served by the registries here).
 */
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * The chart-activity intent in its plainest form: no chart activity stands behind it here,
	 * the charts are shown through GraphicalView.
	 */
	public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		// The dataset and renderer are dropped; the library's intent carries a chart built from
		// them.
		return new Intent();
	}
}
