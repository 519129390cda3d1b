/*
 * Loads the comments for one item and type, with a progress dialog showing until they arrive.
 * Unless a refresh is forced, the saved copy from CommentsParser is shown first, and the network
 * is used only when that copy is empty. After a non-empty saved copy is shown, a separate thread
 * fetches fresh comments, and this task ignores the result. Every load passes the same fixed
 * arguments 0 and 1000.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.CommentsParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;
import com.bradato.model.Comment;

import java.util.Vector;

public class CommentTask extends AsyncTask<Object, Void, Vector<Comment>>
{
	ICustomFragment fragment;
	Activity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	/**
	 * Created at construction, so toasts from doInBackground post to the constructing thread's
	 * looper, which should be the UI thread.
	 */
	private Handler _handler = new Handler();
	CustomProgressDialog _progressDialog;
	private int itemId;
	private String type;
	public CommentTask(ICustomFragment fragment, Activity activity, boolean forcefullyRefresh,int itemId, String type)
	{
		this.fragment = fragment;
		_activity = activity;
		this.forcefullyRefresh=forcefullyRefresh;
		this.itemId = itemId;
		this.type = type;
	}
	
	@Override
	protected Vector<Comment> doInBackground(Object... args)
	{
		Vector<Comment> vector=null;
		Vector<Comment> temp = null;
		try
		{
			if(!CommonUtil.isInternetConnectionAvailable(_activity))
			{
				CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.no_internet_available));
				showingSavedState = false;
				vector = CommentsParser.fetchSavedState(_activity, itemId, 0, 1000, type);
			}
			else
			{
				if(forcefullyRefresh)
				{
					showingSavedState = false;
					temp = CommentsParser.fetchComments(_activity, itemId, 0, 1000, type);
					vector = temp;
				}
				else
				{
					temp = CommentsParser.fetchSavedState(_activity, itemId, 0, 1000, type);
					showingSavedState=true;
					if(temp.isEmpty()) 
					{
						showingSavedState = false;
						vector = CommentsParser.fetchComments(_activity, itemId, 0, 1000, type);
					} else {
						vector=temp;
					}
				}
			}
		}
		catch (Exception e)
		{
			CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.invalid_response));
			e.printStackTrace();
			// After a failure the fragment gets an empty vector, not null.
			vector = new Vector<Comment>();
		}
		return vector;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		_progressDialog =new CustomProgressDialog(_activity, false);
		_progressDialog.show();
	}
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Vector<Comment> comments)
	{
		// Pairs with the dialog shown in onPreExecute; it is dismissed before the finishing check
		// so it never outlives the task.
		_progressDialog.dismiss();
		_progressDialog=null;
		if(!_activity.isFinishing())
		{
			fragment.reloadFragment(comments);
			// Offline and forced loads clear this flag, so they never start the extra fetch.
			if(showingSavedState)
			{
				Thread t = new Thread()
				{
					public void run()
					{
						try
						{
							CommentsParser.fetchComments(_activity,itemId,0,1000,type);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				};
				t.start();
			}
		}
	}

	
}
