/*
 * Runs one of several request kinds, picked by the type constant, on a worker thread and hands the
 * result to a fragment's reloadFragment. fetchSavedState and fetchLatestState switch on the same
 * constants. BLOG_TYPE has a real saved state, a feed parsed from the saved blog URL; every other
 * listed kind returns false, so when online doInBackground goes on to the network call. The
 * varargs params and url carry the per-kind request data. When a saved blog feed is shown, a
 * second thread reloads the latest state and drops the result.
 */
package com.bradato.AsyncTasks;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bradato.JSONParser.CommentsParser;
import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.RssFeedParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Blog;

public class CommonTask extends AsyncTask<Object, Void, Object>
{
	/**
	 * These codes drive both switch statements; a kind with no case in them gets null from each.
	 */
	public static final int MAILILNG_LIST_TYPE = 0;
	public static final int BLOG_TYPE = 1;
	public static final int COMMENT_TYPE = 2;
	public static final int OFFER_REDEEM_TYPE = 3;
	public static final int RSVP_PAYMENT_CONFIRMATION = 4;
	public static final int SHOPPING_CART_CONFIRMATION = 5;
	public static final int PRODUCT_RATING = 6;
	public static final int GPS_COUPON_REDEEM = 7;
	public static final int QR_COUPON_REDEEM = 8;
	/**
	 * Static flag shared by all instances, raised after any OFFER_REDEEM_TYPE task finishes,
	 * whatever the result.
	 */
	public static boolean showLoyaltyShareDialog=false;
	
	private ICustomFragment customFragment;
	private NavigationActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	private Handler _handler = new Handler();
	private CustomProgressDialog _progressDialog;
	private int type;
	/**
	 * Positional request arguments; fetchLatestState shows the types each kind expects.
	 */
	private Object[] params;
	private String url;
	
	public CommonTask(ICustomFragment customFragment,boolean forcefullyRefresh, NavigationActivity activity, int type, String url, Object...params)
	{
		_activity=activity;
		this.customFragment=customFragment;
		this.params = params;
		this.type = type;
		this.url = url;
		this.forcefullyRefresh = forcefullyRefresh;
	}
	
	@Override
	protected Object doInBackground(Object... args)
	{
		Object temp=null;
		try
		{
			if(!CommonUtil.isInternetConnectionAvailable(_activity))
			{
				CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.no_internet_available));
				showingSavedState = false;
				// Offline, non-blog kinds hand the false placeholder to the fragment.
				temp = fetchSavedState();
			}
			else
			{
				if(forcefullyRefresh)
				{
					showingSavedState = false;
					temp = fetchLatestState();
				}
				else
				{
					temp = fetchSavedState();
					showingSavedState=true;
					LogHelper.handleLog(Log.DEBUG,"temp","temp:"+temp.hashCode());
					// The false placeholder, or an empty list (hash code 1), triggers the network fetch.
					if(Boolean.FALSE.equals(temp) || temp.hashCode()==1) 
					{
						showingSavedState = false;
						temp=fetchLatestState();
					} 
				}
			}
		}
		catch (Exception e)
		{
			CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.invalid_response));
			e.printStackTrace();
		}
		// After an exception, temp keeps whatever it last held, which may be null, false or the
		// saved feed.
		return temp;
	}
	

	private Object fetchSavedState() throws Exception 
	{
		Object obj = null;
		switch (type) 
		{
		case MAILILNG_LIST_TYPE:
			obj = false;
			break;
		case BLOG_TYPE:
			Blog blog = CommonParser.fetchBlogSavedState(_activity);
			LogHelper.handleLog(Log.DEBUG,"URL","blog.url:"+blog.url);
			// The saved blog only supplies the URL; the feed itself is parsed by RssFeedParser in
			// both methods.
			obj = new RssFeedParser().parseFeed(_activity, blog.url);
			
			break;
		case COMMENT_TYPE:
			obj = false;
			break;
		case OFFER_REDEEM_TYPE:
			obj = false;
			break;
		case RSVP_PAYMENT_CONFIRMATION:
			obj = false;
			break;
		case SHOPPING_CART_CONFIRMATION:
			obj = false;
			break;
		case PRODUCT_RATING:
			obj = false;
			break;
		case GPS_COUPON_REDEEM:
			obj = false;
			break;
		case QR_COUPON_REDEEM:
			obj = false;
			break;
		default:
			obj = null;
			break;
		}
		return obj;
	}

	private Object fetchLatestState() throws Exception
	{
		Object obj = null;
		switch (type) 
		{
		case MAILILNG_LIST_TYPE:
			// The mailing-list, RSVP, shopping-cart and both coupon kinds send only the url given
			// to the constructor.
			obj = CommonParser.commonPushRequest(url);
			break;
		case BLOG_TYPE:
			Blog blog = CommonParser.fetchBlog(_activity);
			obj = new RssFeedParser().parseFeed(_activity, blog.url);
			break;
		case COMMENT_TYPE:
			// COMMENT_TYPE expects params[0] as an Integer, params[1] to params[6] as Strings and
			// params[7] as a Bitmap. If params[6] equals fanwall, ignoring case, the post goes to
			// postFanwall; anything else goes to postComment.
			if(((String) params[6]).equalsIgnoreCase("fanwall"))
				obj = CommentsParser.postFanwall(_activity, (Integer) params[0], (String) params[1], 
						(String) params[2],(String) params[3],(String) params[4],(String) params[5],(String) params[6], (Bitmap) params[7]);
			else
				obj = CommentsParser.postComment(_activity, (Integer) params[0], (String) params[1],
						(String) params[2],(String) params[3],(String) params[4],(String) params[5],(String) params[6], (Bitmap) params[7]);
			break;
		case OFFER_REDEEM_TYPE:
			// OFFER_REDEEM_TYPE expects an Integer then a Long; PRODUCT_RATING below expects an
			// Integer then a Float.
			obj = CommonParser.redeemOfferRequest((Integer) params[0], (Long) params[1]) ;
			break;
		case RSVP_PAYMENT_CONFIRMATION:
			obj = CommonParser.commonPushRequest(url) ;
			break;
		case SHOPPING_CART_CONFIRMATION:
			obj = CommonParser.commonPushRequest(url) ;
			break;
		case PRODUCT_RATING:
			obj = CommonParser.rateProductRequest((Integer) params[0], (Float) params[1]);
			break;
		case GPS_COUPON_REDEEM:
			obj = CommonParser.commonPushRequest(url);
			break;
		case QR_COUPON_REDEEM:
			obj = CommonParser.commonPushRequest(url);
			break;
		default:
			obj = null;
			break;
		}
		return obj;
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
	protected void onPostExecute(final Object obj)
	{
		_progressDialog.dismiss();
		_progressDialog=null;
		// The share flag is raised before the finishing check, so it is set even if the fragment
		// is never reloaded.
		if(type==CommonTask.OFFER_REDEEM_TYPE){
			System.out.println("Yes!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			CommonTask.showLoyaltyShareDialog=true;
		}
		if(_activity.isFinishing()){
			LogHelper.handleLog(Log.DEBUG,"_activity.isFinishing()","_activity.isFinishing"+_activity.isFinishing());
		}
		else{
			LogHelper.handleLog(Log.DEBUG,"_activity.isFinishing()>>","_activity.isFinishing>>"+_activity.isFinishing()+"obj"+obj);
			customFragment.reloadFragment(obj);
			// For a blog feed shown from saved state, this re-runs fetchLatestState on a plain
			// thread and discards its result.
			if(showingSavedState)
			{
				Thread t = new Thread()
				{
					public void run()
					{
						try
						{
							fetchLatestState();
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
