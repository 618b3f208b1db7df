/*
 * Replacement for AChartEngine's PointStyle.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
