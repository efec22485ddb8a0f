// Stand-in for the ad service's SDK (com.google.ads): an ad that the listener's callbacks name.
package com.google.ads;

public interface Ad {
}
