// Stand-in for the Localytics analytics session: it records the tagged events, and upload writes
// them to the Android log.
package com.localytics.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocalyticsSession {
	private static final String TAG = "Localytics";
	private List<String> events = new ArrayList<String>();

	public LocalyticsSession(Context context) {
	}

	public void open() {
		Log.i(TAG, "open");
	}

	public void close() {
		Log.i(TAG, "close");
	}

	public void tagEvent(String event) {
		events.add(event);
	}

	public void upload() {
		Log.i(TAG, "upload " + events);
		events.clear();
	}
}
