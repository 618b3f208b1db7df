/*
 * Stand-in for the Samsung SDK's visual view package: initialize fails as on a device without the
 * SDK.
 */
package com.samsung.android.sdk.visualview;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class SV {

	/**
	 * The context is ignored, and every call throws.
	 */
	public void initialize(Context context) throws SsdkUnsupportedException {
		throw new SsdkUnsupportedException("Samsung SDK not available on this device");
	}
}
