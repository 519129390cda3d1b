package com.bradato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.PhotoParser;
import com.bradato.activity.FullPhotoActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.PhotoFullThumbAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Photo;
import com.bradato.model.Photos;
import com.bradato.util.Constant;

import java.util.List;
import java.util.Vector;

/**
 * Shows photos as a large picture above a pageable strip of thumbnails. As the "photos" menu
 * screen it fetches the photo section; with isGallery set it shows the album passed by the
 * gallery as its first child parameter. Tapping a thumbnail or the picture opens the full-screen
 * viewer at that photo.
 */
public class PhotoFragment extends ICustomFragment
{
	/**
	 * Set by ChildFragmentFactory for the gallery's album listing, before onCreate.
	 */
	public boolean isGallery = false;

	/**
	 * Index in the shown list of the photo last tapped.
	 */
	public int selectedPhoto = 0;

	/**
	 * The list on screen; selectedPhoto indexes photos.lstPhoto.
	 */
	private Photos photos;
	private ViewPager vp_thumbs;
	private ImageView iv_full;
	private TextView tv_title;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************PhotoFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.photo_full_thumb, container, false);
		tv_title = (TextView) _view.findViewById(R.id.tv_photo_title);
		iv_full = (ImageView) _view.findViewById(R.id.iv_photo_full);
		vp_thumbs = (ViewPager) _view.findViewById(R.id.vp_photo_thumbs);
		setTitleTextViewColor(tv_title, 0);
		iv_full.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Guards taps made before any list is loaded or after a shorter list replaced the
				// old one.
				if (photos != null && selectedPhoto < photos.lstPhoto.size())
					showFullImage(photos.lstPhoto.get(selectedPhoto));
			}
		});

		NavigationNode tempNode = NavigationManager.lastElement();

		// Params already stored on the node take priority over both the gallery path and the menu
		// path.
		if (tempNode.loadedParams != null)
		{
			reloadFragment(tempNode.loadedParams);
		}
		else if (isGallery)
		{
			// The gallery passes the chosen album as a Photos whose lstPhoto is that album.
			reloadFragment(CommonStateParams.childParameters);
		}
		else
		{
			// The cached JSON is shown first and a fresh fetch always follows.
			try
			{
				Photos savedPhotos = PhotoParser.fetchPhotosSavedState(_parentActivity);
				if (savedPhotos.lstPhoto.isEmpty())
				{
					CommonParser.showProgressBar(_parentActivity);
					fetchPhotos();
				}
				else
				{
					reloadFragment(savedPhotos);
					fetchPhotos();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fetchPhotos();
			}
		}
		return _view;
	}

	private void fetchPhotos()
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.PHOTOS_URL);
		LogHelper.handleLog(Log.DEBUG, "Photo fragment", "Photo tempStr" + tempStr);

		CommonParser.fetchData(this, tempStr, 0);
	}

	private Photos getPhotos()
	{
		Photos localPhotos;
		try
		{
			localPhotos = PhotoParser.fetchPhotosSavedState(_parentActivity);
		}
		catch (Exception ex)
		{
			showInvalidResponseMessage();
			ex.printStackTrace();
			// On failure an empty list is shown, which clears the picture and the title.
			localPhotos = new Photos(0, new Vector<Photo>());
		}
		return localPhotos;
	}

	public void reloadFragment(Object... obj)
	{
		if (obj == null || obj.length == 0 || obj[0] == null)
			return;
		NavigationNode curNode = NavigationManager.lastElement();
		curNode.loadedParams = obj;
		photos = (Photos) obj[0];
		List<Photo> lstPhoto = photos.lstPhoto;

		// As many 104 dp cells as fit the screen width go on each page of the strip.
		int padding = CommonUtil.convertDPtoPx(2, _parentActivity);
		// With padding 4 px and 104 dp as 208 px, a cell is 216 px wide, so a 1080 px width gives
		// 5 columns.
		int cellWidth = CommonUtil.convertDPtoPx(104, _parentActivity) + 2 * padding;
		// At least one column, even on a screen narrower than one cell, so the division below
		// never divides by zero.
		int cols = Math.max(1, CommonUtil.getWidth(_parentActivity) / cellWidth);
		int size = lstPhoto.size();
		// Rounds up: 12 photos in 5 columns give 3 pages holding 5, 5 and 2.
		int noOfPages = size / cols + (size % cols == 0 ? 0 : 1);
		List<List<Photo>> pages = new Vector<List<Photo>>(noOfPages);
		for (int start = 0; start < size; start += cols)
		{
			int end = start + cols > size ? size : start + cols;
			// Each page gets its own copy of its slice, not a view onto lstPhoto.
			pages.add(new Vector<Photo>(lstPhoto.subList(start, end)));
		}
		vp_thumbs.setAdapter(new PhotoFullThumbAdaptar(_parentActivity, pages, cols, padding, this));

		// An index kept from a longer list falls back to the first photo.
		if (selectedPhoto >= size)
			selectedPhoto = 0;
		if (size > 0)
		{
			showPhoto(lstPhoto.get(selectedPhoto));
			// Opens the strip at the page that holds the selection: photo 7 with 5 columns is on
			// page 1.
			vp_thumbs.setCurrentItem(selectedPhoto / cols);
		}
		else
		{
			tv_title.setText("");
			iv_full.setImageDrawable(null);
		}
	}

	/**
	 * Shows the photo in the large picture and opens the full-screen viewer at it.
	 */
	public void showFullImage(Photo photo)
	{
		showPhoto(photo);
		// The viewer takes the index and the list through passOnParameter, and the index again as
		// the intent extra.
		CommonStateParams.passOnParameter = new Object[] { Integer.valueOf(selectedPhoto), photos.lstPhoto };
		Intent intent = new Intent(getActivity(), FullPhotoActivity.class);
		intent.putExtra(FullPhotoActivity.EXTRA_IMAGE, selectedPhoto);
		startActivity(intent);
	}

	private void showPhoto(Photo photo)
	{
		tv_title.setText(photo.title == null ? "" : photo.title);
		ConfigurationParams.imgLoader.DisplayImage(photo.photourl, iv_full);
	}

	public void screenSettings()
	{
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// item is only set for the menu screen, not for the gallery's album listing.
		if (!isGallery && item != null)
			_parentActivity.setBackgroundPath(item.bgimg);
	}

	public void handleResponse(final String response, int typeOfData)
	{
		// PhotoParser reads the saved copy, so the response is stored first.
		GeneralDAO.saveJSON(Constant.PHOTOS_JSON_DB_KEY, response.toString());
		Photos temp = getPhotos();
		// The response can arrive after onDestroy cleared _parentActivity; only the saved copy is
		// updated then.
		if (_parentActivity != null)
			reloadFragment(temp);
	}

}
