/*
 * Replacement for AChartEngine's TimeChart: each series as a line with its points over time, in
 * its renderer's colour, on the background colour, under the chart title, with a legend.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeChart {

	private static final int LINEE_GRIGLIA = 4;

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private String dateFormat = "yyyy-MM-dd";

	public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void setDateFormat(String format) {
		dateFormat = format;
	}

	public void draw(Canvas canvas, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawColor(renderer.getMarginsColor());

		float testo = renderer.getLabelsTextSize();
		float left = testo * 3, top = renderer.getChartTitleTextSize() * 2;
		float right = width - testo, bottom = height - testo * 2 - renderer.getLegendTextSize() * 2;
		if (renderer.isApplyBackgroundColor()) {
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(left, top, right, bottom, paint);
		}

		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), width / 2f, renderer.getChartTitleTextSize() * 1.3f, paint);

		List<TimeSeries> series = dataset.getSeries();
		long minX = Long.MAX_VALUE, maxX = Long.MIN_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (TimeSeries s : series) {
			for (int i = 0; i < s.getItemCount(); i++) {
				minX = Math.min(minX, s.getX(i));
				maxX = Math.max(maxX, s.getX(i));
				minY = Math.min(minY, s.getY(i));
				maxY = Math.max(maxY, s.getY(i));
			}
		}
		if (minX > maxX) {
			minX = maxX = 0;
			minY = maxY = 0;
		}
		if (maxX == minX) {
			maxX = minX + 1;
		}
		minY -= 1;
		maxY += 1;

		paint.setTextSize(testo);
		for (int i = 0; i <= LINEE_GRIGLIA; i++) {
			float y = bottom - (bottom - top) * i / LINEE_GRIGLIA;
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getGridColor());
				canvas.drawLine(left, y, right, y, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			paint.setTextAlign(renderer.getYLabelsAlign());
			canvas.drawText(String.valueOf(Math.round(minY + (maxY - minY) * i / LINEE_GRIGLIA)),
					left - testo / 4, y, paint);
		}
		SimpleDateFormat formato = new SimpleDateFormat(dateFormat);
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(formato.format(new Date(minX)), left, bottom + testo, paint);
		paint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(formato.format(new Date(maxX)), right, bottom + testo, paint);

		paint.setTextAlign(Paint.Align.LEFT);
		float legenda = left;
		for (int n = 0; n < series.size(); n++) {
			TimeSeries s = series.get(n);
			XYSeriesRenderer r = renderer.getSeriesRendererAt(n);
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			float px = 0, py = 0;
			for (int i = 0; i < s.getItemCount(); i++) {
				float x = left + (right - left) * (s.getX(i) - minX) / (float) (maxX - minX);
				float y = (float) (bottom - (bottom - top) * (s.getY(i) - minY) / (maxY - minY));
				if (i > 0) {
					canvas.drawLine(px, py, x, y, paint);
				}
				if (r.getPointStyle() == PointStyle.CIRCLE) {
					paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(x, y, renderer.getPointSize(), paint);
					paint.setStyle(Paint.Style.FILL);
				}
				px = x;
				py = y;
			}
			paint.setTextSize(renderer.getLegendTextSize());
			float riga = height - renderer.getLegendTextSize();
			canvas.drawRect(legenda, riga - renderer.getLegendTextSize() / 2, legenda + 20, riga, paint);
			canvas.drawText(s.getTitle(), legenda + 25, riga, paint);
			legenda += 40 + paint.measureText(s.getTitle());
			paint.setTextSize(testo);
		}
	}
}
