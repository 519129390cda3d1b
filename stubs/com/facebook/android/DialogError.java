// Stand-in for the Facebook Android SDK legacy API (com.facebook.android): signs in one local stand-in user, no network.
package com.facebook.android;

/**
 * An error of the login dialog. The stand-in never raises one.
 */
public class DialogError extends Throwable {
}
