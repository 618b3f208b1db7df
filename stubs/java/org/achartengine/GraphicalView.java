/*
 * Replacement for AChartEngine's GraphicalView: a View that draws its chart.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.chart.TimeChart;

public class GraphicalView extends View {

	private final TimeChart chart;

	/**
	 * It takes only a TimeChart, while the library's view takes any chart and handles zoom.
	 */
	public GraphicalView(Context context, TimeChart chart) {
		super(context);
		this.chart = chart;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, getWidth(), getHeight());
	}
}
