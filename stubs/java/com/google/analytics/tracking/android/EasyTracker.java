/*
 * Stand-in for Google Analytics' EasyTracker (not served by the registries here): it tracks
 * nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

	private static final EasyTracker TRACKER = new EasyTracker();

	/**
	 * The context is ignored; the library reads its settings through it.
	 */
	public static EasyTracker getInstance(Context context) {
		return TRACKER;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
