package com.bradato.mobilepilot;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;

import com.bradato.uicomponent.BaseScreen;

import java.util.Timer;
import java.util.TimerTask;

public class MobilePilot extends BaseScreen {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mobile_pilot);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_mobile_pilot, menu);
		return true;
	}
	
	 
	@Override
	protected void onStart() {
		super.onStart();
		// The thread only schedules a timer for two seconds later, and the timer task does nothing
		// when it runs.
		Thread t = new Thread()
		{
			public void run()
			{
				Timer t = new Timer();
				t.schedule(new MyTimerTask(), 2000);
			}
		};
		
		t.start();
	}
	
	class MyTimerTask extends TimerTask
	{
		@Override
		public void run() {
		}
	}
	
/**
 * Returns true for every key, so all key presses are consumed here and go no further.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	return true;
}


}
