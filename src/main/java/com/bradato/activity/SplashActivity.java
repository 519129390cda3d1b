/*
 * Shows a full-screen splash layout, then after a short delay opens the home screen when an
 * application code is stored and the login screen when it is not. onCreate sets up the window and
 * shared preferences; onStart starts a thread that schedules a 50 ms timer task. That task reads
 * the code, copies it into ConfigurationParams.APP_CODE, starts the chosen activity and finishes
 * this one.
 */
package com.bradato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.DBSaveManager;
import com.bradato.db.LoginDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * @class description
 * 		  Handles the DB settings updation along with UI effects for
 * 		  Splash Screen Activity.
 */
public class SplashActivity extends Activity {

	 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView below, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_login);
        // Runs in onCreate, so it completes before the timer task scheduled from onStart reads the
        // app code.
        DBSaveManager.initializeSharedPreferences(SplashActivity.this);
       
    }
    
	@Override
	protected void onStart() {
		super.onStart();
		// The thread only schedules the timer and then ends; the task itself runs 50 ms later on
		// the Timer's own background thread.
		Thread t=new Thread(){
			@Override
			public void run() {
				Timer t=new Timer();
				t.schedule(new MyTimerTask(), 50);
			}
		};
		t.start();
	}
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Go to home if an application code is stored, otherwise to login, and keep the code.
			LogHelper.handleLog(Log.DEBUG, "Splash activyt - mytimertask", "**********inside mytimertask ************");
			
			Class takeMeTo=HomeActivity.class;
			String appCode = LoginDAO.getAppCode();
			if (CommonUtil.isEmptyString(appCode)) {
				takeMeTo=LoginActivity.class;
			}
			ConfigurationParams.APP_CODE = appCode;
			startActivity(new Intent(SplashActivity.this, takeMeTo));
			// Finishing removes the splash from the back stack, so pressing back on the next
			// screen does not return here.
			finish();
		}

	}
    
}
