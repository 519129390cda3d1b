/*
 * Lists the reviews of a Book in a themed ListView. The Book comes from
 * CommonStateParams.childParameters[0] when the view is created; rows have no click handler and
 * nothing is fetched, so handleResponse is empty.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradato.config.CommonStateParams;
import com.bradato.custom.BookReviewAdapter;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;
import com.bradato.model.Review;

import java.util.Vector;

public class BookReviewFragment extends ICustomFragment{
	 private ListView lv;
	 Book bookObj;
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************GuestListFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.listview, container, false);
		
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme separator is a hex colour without its hash; "#" is prepended so
		// Color.parseColor accepts it, e.g. "cccccc" becomes "#cccccc".
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		reloadFragment(CommonStateParams.childParameters);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		
		// A null first parameter skips setting an adapter, leaving the list empty.
		if (params[0] != null) {
			bookObj = (Book) params[0];
			final Vector<Review> reviews=bookObj.reviewsArr;
			BookReviewAdapter ia = new BookReviewAdapter(_parentActivity, R.layout.review_list, reviews);
			lv.setAdapter(ia);
		}	
	}
	
	
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
	}
}
