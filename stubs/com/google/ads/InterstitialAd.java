// Stand-in for the ad service's SDK (com.google.ads): a full-screen ad. It loads at once, shows
// once per load and is closed by the user as soon as it shows.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String publisherId) {
	}

	/**
	 * Reports the load on the main thread, to the listener set by then.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				if (listener != null)
					listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * An ad that is not loaded, or already shown, does not show.
	 */
	public void show() {
		if (!ready)
			return;
		ready = false;
		listener.onPresentScreen(this);
		listener.onDismissScreen(this);
	}
}
