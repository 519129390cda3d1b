/*
 * Progress dialog that spins without end, shows "Loading..." with an empty title, and cannot be
 * cancelled by the user.
 */
package com.bradato.custom;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Indeterminate, non-cancelable {@link ProgressDialog} showing a loading message
 * */
public class CustomProgressDialog extends ProgressDialog{
	Activity _activity;
	boolean _closeActivityOnBackKey;

	public CustomProgressDialog(Activity context,boolean closeActivityOnBackKey) {
		super(context);

		this._activity = context;
		this._closeActivityOnBackKey=closeActivityOnBackKey;
		setTitle("");
		setMessage("Loading...");
		setIndeterminate(true);
		// Not cancelable, so the back key does not dismiss it; the owner must dismiss it.
		setCancelable(false);
	}


}
