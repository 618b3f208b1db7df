/*
 * Replacement for AChartEngine's XYMultipleSeriesRenderer: colours, sizes and title of a chart,
 * and one XYSeriesRenderer for each series.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.BLACK;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private int gridColor = Color.GRAY;
	private boolean showGrid;
	private float labelsTextSize = 10;
	private float chartTitleTextSize = 15;
	private float legendTextSize = 12;
	private float pointSize = 3;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	private String chartTitle = "";

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	/** The chart draws no axis titles: accepted and ignored. */
	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLegendTextSize(float size) {
		legendTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	/** The chart has no zoom buttons: accepted and ignored. */
	public void setZoomButtonsVisible(boolean visible) {
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public int getGridColor() {
		return gridColor;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public float getPointSize() {
		return pointSize;
	}

	public Paint.Align getYLabelsAlign() {
		return yLabelsAlign;
	}

	public String getChartTitle() {
		return chartTitle;
	}
}
