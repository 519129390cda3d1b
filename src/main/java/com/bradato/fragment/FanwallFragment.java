/*
 * Displays a fan wall of posts fetched from the server for the current item, as a list of all
 * posts or as a grid of only the posts that carry an image, switched by two buttons. onCreateView
 * shows any saved copy from FanwallParser.fetchSavedState at once and then calls fetchFanwall.
 * handleResponse stores the reply through GeneralDAO, re-reads it with getFanwall and passes the
 * vector to reloadFragment, which builds both adapters. The grid's ImageAdapter and the list's
 * FanwallItemAdaptar share one ImageFetcher whose source is listFanwallOnlyImage. Posting a
 * comment takes user details from a stored JSON string, CommonUtil or a Facebook session, then
 * opens a child fragment.
 */
package com.bradato.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.FanwallParser;
import com.bradato.activity.FanwallFullPhotoActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.FanwallItemAdaptar;
import com.bradato.db.DBSaveManager;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;
import com.bradato.util.ImageCache;
import com.bradato.util.ImageFetcher;
import com.bradato.util.ImageResizer;
import com.bradato.util.ImageWorker;
import com.bradato.util.Utils;

import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the fan wall either as a list of posts or as a grid of the posted
 * images.
 */
public class FanwallFragment extends ICustomFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "FanWallImageGridFragment";
	/**
	 * Name given to ImageCacheParams for the thumbnail cache set up in reloadFragment.
	 */
	private static final String IMAGE_CACHE_DIR = "thumbs";
	private ImageResizer mImageWorker;
	private GridView gridView;
	/**
	 * Pixel sizes read from dimension resources in reloadFragment; the global layout listener
	 * divides the grid width by their sum to choose the column count.
	 */
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	private Button btn_wall, btn_photo;
	private String id;
	private String gender;
	private String name;
	/**
	 * Key under which DBSaveManager keeps the user JSON once a non-empty validatedId has been read
	 * from it, so later posts skip the user lookup.
	 */
	private static final String FB_JSON = "FB_JSON";
	/**
	 * When true, postComment skips every lookup and opens the post screen with fixed gender, name
	 * and id values.
	 */
	private boolean test = false;
	/**
	 * The main adapter that backs the GridView. This is fully backed by a
	 * {@link ImageFetcher} which may not contain actual images only placeholder
	 * images and will instead load images in the background.
	 */
	private ImageAdapter mAdapter;

	private ListView fanwallItems;
	
	/**
	 * All posts from the last reloadFragment; listFanwallOnlyImage keeps, in the same order, only
	 * those with a non-empty image, and is the list that the grid, the image worker and the
	 * full-photo screen index into.
	 */
	private List<FanWallComment> listfanwallComment;
	private List<FanWallComment> listFanwallOnlyImage;


	@Override
	public void onDestroy() {
		super.onDestroy();
		// handleResponse checks _parentActivity for null, so a reply arriving after this point
		// does not rebuild the views.
		_view = null;
		_parentActivity =  null;
	}

	/**
	 * This method is called when fragment object is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Inflates the fan wall layout and loads either the saved state or the
	 * fan wall from the server.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(
				Log.DEBUG,
				"******************************FanwallFragment - -onCreateView**",
				"*****************************");

		// The view is inflated without attaching (false) because the fragment returns it and the
		// framework adds it.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.fanwall, container, false);
	
		gridView = (GridView)_view.findViewById(R.id.gridView);
		fanwallItems = (ListView)_view.findViewById(R.id.listnewsitemslayout);
		
		btn_wall = (Button) _view.findViewById(R.id.btn_wall);
		btn_photo = (Button) _view.findViewById(R.id.btn_photos);
		btn_photo.setOnClickListener(this);
		btn_wall.setOnClickListener(this);
		NavigationNode element = NavigationManager.lastElement();

		// reloadFragment stores its arguments on the navigation node, so when they are present the
		// earlier posts are drawn again without a network request.
		if (element.loadedParams == null) {
			try {
				// With no saved copy a progress bar is shown during the fetch; otherwise saved
				// posts are drawn first and then refreshed. Any exception while reading saved
				// state still leads to a fetch.
				if (FanwallParser.fetchSavedState(_parentActivity,item.iconid).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchFanwall();
				} else {
					reloadFragment(FanwallParser.fetchSavedState(_parentActivity,item.iconid));
					fetchFanwall();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchFanwall();
			}
		} else {
			reloadFragment(element.loadedParams);
		}
		
	return _view;
	}

	@Override
	public void onClick(View v) {
		// The two views are switched by visibility only; the chosen button gets the
		// drop_tail_button drawable and the other a flat dark colour.
		if(v.getId() == R.id.btn_wall){
			btn_wall.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			btn_photo.setBackgroundColor(Color.parseColor("#ff333333"));
			fanwallItems.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		}else if(v.getId() == R.id.btn_photos){
			btn_wall.setBackgroundColor(Color.parseColor("#ff333333"));
			btn_photo.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			fanwallItems.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * This method is called when fragment is refreshed.
	 * 
	 * @see com.bradato.fragment.ICustomFragment#reloadFragment(java.lang
	 *      .Object[])
	 */
	@Override
	public void reloadFragment(Object... obj) {
		// Takes two argument shapes: an Integer in obj[0] with a JSON string in obj[1] posts a
		// comment with that user data; anything else must be a Vector of FanWallComment, which is
		// saved on the navigation node and drawn. A null obj[0] does nothing.
		if (obj[0] != null) {
			if (obj[0] instanceof Integer) {
				postComment((String) obj[1]);

			} else {
				NavigationNode element = NavigationManager.lastElement();
				element.loadedParams = obj;
				listfanwallComment = (Vector<FanWallComment>) obj[0];
				listFanwallOnlyImage = new Vector<FanWallComment>();
				// Example: posts A (with image), B (empty image) and C (with image) give
				// listFanwallOnlyImage [A, C], so grid image 1 is C.
				for(FanWallComment fanwallcomment : listfanwallComment){
					if(!CommonUtil.isEmptyString(fanwallcomment.image)){
						listFanwallOnlyImage.add(fanwallcomment);
					}
				}
				mImageThumbSize = getResources().getDimensionPixelSize(
						R.dimen.image_thumbnail_size);
				mImageThumbSpacing = getResources().getDimensionPixelSize(
						R.dimen.image_thumbnail_spacing);
						
				mAdapter = new ImageAdapter(getActivity());

				ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
						IMAGE_CACHE_DIR);
				// A third of the value from Utils.getMemoryClass times 1024 * 1024; a value of 48
				// gives 1024 * 1024 * 48 / 3 = 16777216.
				cacheParams.memCacheSize = 1024 * 1024
						* Utils.getMemoryClass(getActivity()) / 3;

				mImageWorker = new ImageFetcher(getActivity(),
						mImageThumbSize);
				// The worker maps index n to the image of the nth image post and returns null past
				// the end; ImageAdapter.getCount and getItem read through this adapter.
				mImageWorker
						.setAdapter(new ImageWorker.ImageWorkerAdapter() {
							@Override
							public int getSize() {
								return listFanwallOnlyImage.size();
							}

							@Override
							public Object getItem(int num) {
								return num >= listFanwallOnlyImage.size() ? null
										: listFanwallOnlyImage.get(num).image;
							}
						});
				// The list gets every post, not only the image posts, and shares the same image
				// worker as the grid.
				fanwallItems.setAdapter(new FanwallItemAdaptar(this,_parentActivity,R.layout.wall_item,listfanwallComment,mImageWorker));
				
				mImageWorker.setLoadingImage(R.drawable.empty_photo1);
				mImageWorker.setImageCache(ImageCache.findOrCreateCache(
						getActivity(), cacheParams));
				gridView.setAdapter(mAdapter);
				gridView.setOnItemClickListener(this);
				// This listener is used to get the final width of the GridView and then calculate the number
			    // of columns and the width of each column. The width of each column is variable so that the
			    // GridView will always fill the width of the screen.
			    gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			            // Runs on every layout pass but sets columns only while mNumColumns is
			            // still 0; a zero width gives 0 columns and waits for a later pass.
			            // Example: width 720, thumb 100, spacing 4 gives 720 / 104 = 6 columns by
			            // integer division, each 720 / 6 - 4 = 116 pixels high.
			            if (mAdapter.getNumColumns() == 0) {
			                final int numColumns = (int) Math.floor(
			                    gridView.getWidth() / (mImageThumbSize + mImageThumbSpacing));
			                if (numColumns > 0) {
			                    final int columnWidth = (gridView.getWidth() / numColumns) - mImageThumbSpacing;
			                    mAdapter.setNumColumns(numColumns);
			                    mAdapter.setItemHeight(columnWidth);
			                }
			            }
			        }
			    });
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results on to the active Facebook session so the login opened by
		// postOnfacebook can complete.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode,
				resultCode, data);
	}

	public void openCommentPost(FanWallComment fanwallObj) {
		_parentActivity.loadChildFragment(
				FragmentType.FANWALL_COMMENT_TYPE, fanwallObj);
	}
  
	private void openInFullView(Integer pos){
		// The full-photo activity gets the image list through the static
		// CommonStateParams.passOnParameter; pos is an index into listFanwallOnlyImage and is also
		// sent as extra_image.
		CommonStateParams.passOnParameter = new Object[]{pos,listFanwallOnlyImage};
		Intent intent = new Intent(getActivity(), FanwallFullPhotoActivity.class);
        intent.putExtra("extra_image", pos.intValue());
        startActivity(intent);
        
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The worker exists only after reloadFragment, so it may be null here; onPause tells it to
		// exit tasks early and this clears that flag and redraws the grid.
		if(mImageWorker != null){
			mImageWorker.setExitTasksEarly(false);
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mImageWorker != null){
			mImageWorker.setExitTasksEarly(true);
		}

	}


	@Override
	public void screenSettings() {
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.showActionButton(R.drawable.post_button, "");
		_parentActivity.setBackgroundPath(item.bgimg);
		// A post made elsewhere sets isMsgPosted; the wall is fetched again once and the flag
		// cleared so later visits do not refetch.
		if(CommonStateParams.isMsgPosted){
			fetchFanwall();
			CommonStateParams.isMsgPosted = false;
		}
	}

	@Override
	public void actionclicked() {
		super.actionclicked();
		postComment();
	}

	public void postComment() {
		if (test) {
			gender = "male";
			name = "test";
			id = "1";
			testpostComment();
		} else {

			// Uses the user JSON saved by an earlier successful post when present, otherwise the
			// details CommonUtil returns for the activity.
			String json = DBSaveManager.fetchString(FB_JSON);
			if (!CommonUtil.isEmptyString(json))
				postComment(json);
			else {
					String userData = CommonUtil
							.getFacebookUserDetails(_parentActivity);
					postComment(userData);
			}
		}
	}

	private void testpostComment(){
		_parentActivity.loadChildFragment(
				FragmentType.POST_COMMENT_TYPE, gender,name,id,"facebook",-1,"fanwall",true);
	}
	
	
	public void postOnfacebook() {
		// Opens a session with the login prompt allowed, then requests the current user and passes
		// that user's JSON to postComment(String); an unopened session or a null user ends without
		// posting.
		Session.openActiveSession(FanwallFragment.this.getActivity(),
				FanwallFragment.this, true, new Session.StatusCallback() {

					// callback when session changes state
					@Override
					public void call(Session session, SessionState state,
							Exception exception) {
						if (session.isOpened()) {
							// make request to the /me API
							Request.executeMeRequestAsync(session,
									new Request.GraphUserCallback() {

										// callback after Graph API
										// response with user
										// object
										@Override
										public void onCompleted(GraphUser user,
												Response response) {
											if (user != null) {
												postComment(user
														.getInnerJSONObject()
														.toString());
											}
										}
									});
						}
					}
				});
	}

	private void postComment(String json) {
		try {
			// validatedId and fullName must be present; a missing key throws JSONException, which
			// is printed, and nothing opens. gender defaults to male. An empty id neither saves
			// the JSON nor opens the post screen.
			JSONObject jsonObject = new JSONObject(json);
			id = jsonObject.getString("validatedId");
			name = jsonObject.getString("fullName");
			if (jsonObject.has("gender")) {
				gender = jsonObject.getString("gender");
			} else {
				gender = "male";
			}
			if (!CommonUtil.isEmptyString(id)) {
				DBSaveManager.saveString(FB_JSON, json);
				_parentActivity.loadChildFragment(
						FragmentType.POST_COMMENT_TYPE, gender,name,id,"facebook",-1,"fanwall",true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void fetchFanwall() {
		// The item's iconid fills RequestURL.FANWALL_URL; the 0 passed as data type is not read by
		// handleResponse.
		String tempStr = CommonUtil.formatMessage(RequestURL.FANWALL_URL,item.iconid);
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:" + tempStr);
		CommonParser.fetchData(this, tempStr,0);
	}

	private Vector<FanWallComment> getFanwall() {
		Vector<FanWallComment> fanwall = null;
		// On any error while reading, shows the invalid-response message and returns an empty
		// vector instead of the failed result.
		try {
			fanwall = FanwallParser
					.fetchSavedState(_parentActivity,item.iconid);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			fanwall = new Vector<FanWallComment>();
		}
		return fanwall;
	}
	
	
	 /**
     * The main adapter that backs the GridView. This is fully backed by async tasks that will query
     * the internal storage for files.
     *
     */
    private class ImageAdapter extends BaseAdapter {

        private final Context mContext;
        private int mItemHeight = 0;
        /**
         * Stays 0 until the layout listener sets it; it is both the column count and the number of
         * spacer cells in the top row, so every image index is shifted by it.
         */
        private int mNumColumns = 0;
        /**
         * -1 means the action bar height is not yet resolved; getView computes it once and reuses
         * it.
         */
        private int mActionBarHeight = -1;
        private GridView.LayoutParams mImageViewLayoutParams;


        public ImageAdapter(Context context) {
            super();
            mContext = context;
            mImageViewLayoutParams = new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                    GridView.LayoutParams.MATCH_PARENT);
        }

        @Override
        public int getCount() {
            // Size + number of columns for top empty row
            return mImageWorker.getAdapter().getSize() +mNumColumns;
        }

        @Override
        public Object getItem(int position) {
            // Example: with 3 columns, positions 0 to 2 are spacers (null) and position 3 is image
            // post 0.
            return position < mNumColumns ?
                    null : mImageWorker.getAdapter().getItem(position - mNumColumns);
        }

        @Override
        public long getItemId(int position) {
            // The id is the index into listFanwallOnlyImage that onItemClick passes on; spacer
            // cells have id 0.
            return position < mNumColumns ? 0 : position - mNumColumns;
        }

        @Override
        public int getViewTypeCount() {
            // Two types of views, the normal ImageView and the top row of empty views
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is a spacer and type 0 an image, matching the two types above so recycled
            // views stay within their own kind.
            return (position < mNumColumns) ? 1 : 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // First check if this is the top row
            if (position < mNumColumns) {
                if (convertView == null) {
                    convertView = new View(mContext);
                }
                // Set empty view with height of ActionBar
                if (mActionBarHeight < 0) {
    				TypedValue tv = new TypedValue();
					// With no actionBarSize in the theme the height falls back to 0, so the spacer
					// row takes no height.
					if (mContext.getTheme().resolveAttribute(
									android.R.attr.actionBarSize, tv, true)) {
						mActionBarHeight = TypedValue
								.complexToDimensionPixelSize(
										tv.data,
										mContext.getResources()
												.getDisplayMetrics());
					} else
						mActionBarHeight = 0;
				}
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mActionBarHeight));
                return convertView;
            }

            // Now handle the main ImageView thumbnails
            ImageView imageView;
            if (convertView == null) { // if it's not recycled, instantiate and initialize
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(mImageViewLayoutParams);
            } else { // Otherwise re-use the converted view
                imageView = (ImageView) convertView;
            }

            // Check the height matches our calculated column width
            if (imageView.getLayoutParams().height != mItemHeight) {
                // setItemHeight replaces mImageViewLayoutParams, so a recycled view still holding
                // the old height gets the new params here.
                imageView.setLayoutParams(mImageViewLayoutParams);
            }

            // Finally load the image asynchronously into the ImageView, this also takes care of
            // setting a placeholder image while the background thread runs
            mImageWorker.loadImage(position - mNumColumns, imageView);
            return imageView;
        }


        /**
         * Sets the item height. Useful for when we know the column width so the height can be set
         * to match.
         *
         * @param height
         */
        public void setItemHeight(int height) {
            // An unchanged height does nothing; otherwise it updates the params, tells the worker
            // the new target size and redraws the grid.
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            mImageViewLayoutParams =
                    new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, mItemHeight);
            mImageWorker.setImageSize(height);
            notifyDataSetChanged();

        }

        /**
         * Does not refresh the grid itself; the layout listener calls setItemHeight right after,
         * which does.
         */
        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// id comes from getItemId, already shifted past the spacer row, so it indexes
		// listFanwallOnlyImage directly.
		openInFullView((int)id);

	}

	@Override
	public void handleResponse(String data, int typeOfData) {
		  // The raw reply is saved under a key per iconid and read back through getFanwall, the
		  // same parse used at startup; reloading is skipped once onDestroy has cleared the
		  // activity.
		  GeneralDAO.saveJSON("Fanwall_JSON_" +
					item.iconid, data.toString());
		  Vector<FanWallComment> temp = getFanwall();
		if (_parentActivity != null) {
			reloadFragment(temp);
			}
	}
}
