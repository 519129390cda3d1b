/*
 * Downloads one file into a named folder on a new plain thread, then notifies the home activity.
 */
package com.bradato.AsyncTasks;

import android.util.Log;

import com.bradato.activity.HomeActivity;
import com.bradato.log.LogHelper;
import com.bradato.util.DownloadUtility;

public class IconDownloadTask {

	private String source;
	private HomeActivity context;
	private String folderName;

	public IconDownloadTask(HomeActivity ctxt, String _src, String folderName) {
 
		context = ctxt;
		source = _src;
		this.folderName = folderName;
	}
 
 
	public void runThread(){
		
		Thread thread = new Thread() {
		

			public void run()  {
			
			
				try {

					DownloadUtility.downloadFileinFolder(context, folderName, source);
					LogHelper.handleLog(Log.DEBUG,
							"*********onPostExecute******IconDownloadTask*****runThread****",
							source);
				}
				catch(Exception e)
				{
					 
					e.printStackTrace();
					
				}
				finally{
					// In finally, so the activity is told even when the download throws. It uses
					// the current static instance rather than the stored context, and skips the
					// call when that is null.
					HomeActivity activity = HomeActivity.getInstance();
					if( activity != null )
						activity.imageLoaded(); 
				}
				
			}
		};

		thread.start(); 
		
	}
	
}
