/*
 * Replacement for AChartEngine's XYMultipleSeriesDataset: the series of one chart.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final List<TimeSeries> series = new ArrayList<TimeSeries>();

	public void addSeries(TimeSeries serie) {
		series.add(serie);
	}

	public List<TimeSeries> getSeries() {
		return series;
	}
}
