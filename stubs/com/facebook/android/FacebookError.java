// Stand-in for the Facebook Android SDK legacy API (com.facebook.android): signs in one local stand-in user, no network.
package com.facebook.android;

/**
 * An error reported by Facebook. The stand-in never raises one.
 */
public class FacebookError extends RuntimeException {
}
