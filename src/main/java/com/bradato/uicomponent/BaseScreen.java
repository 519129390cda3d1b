/*
 * An Activity base class whose onStart only calls the platform implementation.
 */
package com.bradato.uicomponent;

import android.app.Activity;

public class BaseScreen extends Activity{
	@Override
	protected void onStart() {
		super.onStart();
	}
}
