// Stand-in for the ad service's SDK (com.google.ads): a request for an ad, and why one failed.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
