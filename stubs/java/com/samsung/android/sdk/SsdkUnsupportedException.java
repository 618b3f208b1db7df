/*
 * Stand-in for the Samsung SDK's exception for a device that lacks the SDK.
 */
package com.samsung.android.sdk;

public class SsdkUnsupportedException extends Exception {

	/**
	 * It lacks the library's error type.
	 */
	public SsdkUnsupportedException(String message) {
		super(message);
	}
}
