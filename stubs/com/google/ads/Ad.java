// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads;

/**
 * An ad; passed to the listener callbacks.
 */
public interface Ad {
}
