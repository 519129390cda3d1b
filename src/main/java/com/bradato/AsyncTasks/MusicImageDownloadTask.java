/*
 * Downloads one file through downloadYourFileInFolder into a named folder on a new plain thread,
 * then notifies the home activity. It mirrors IconDownloadTask apart from the download call.
 */
package com.bradato.AsyncTasks;

import android.util.Log;

import com.bradato.activity.HomeActivity;
import com.bradato.log.LogHelper;
import com.bradato.util.DownloadUtility;

public class MusicImageDownloadTask {

	private String source;
	private HomeActivity context;
	private String folderName;

	public MusicImageDownloadTask(HomeActivity ctxt, String _src,
			String folderName) {

		context = ctxt;
		source = _src;
		this.folderName = folderName;
	}

	public void runThread(){

		Thread thread = new Thread() {

			public void run()  {
 
				try {

					DownloadUtility.downloadYourFileInFolder(context, folderName,
							source);
					LogHelper.handleLog(Log.DEBUG,
							"*********onPostExecute******IconDownloadTask*****runThread****",
							source);
				}
				catch(Exception e)
				{ 
					e.printStackTrace(); 
				}
				finally{
					// Runs in finally, so imageLoaded is also called after failures, on whatever
					// instance HomeActivity currently exposes.
					HomeActivity activity = HomeActivity.getInstance();
					if( activity != null )
						activity.imageLoaded(); 
				}

			}
		};

		thread.start(); 
	}
}
