/*
 * Book detail hub: a cover image plus four tappable rows for purchases, synopsis, reviews and
 * excerpt. reloadFragment takes the Book from CommonStateParams.childParameters[0], sets the title
 * and cover, and wires each row to push a child screen with a type key and the same Book. The
 * purchase, synopsis, review and excerpt fragments in this package read their Book from
 * childParameters[0].
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;

public class BooksDetailFragment extends ICustomFragment {
	Book bookObj;
	private  RelativeLayout rl_img;
	private  RelativeLayout rl_purchases;
	private  RelativeLayout rl_synopsis;
	private  RelativeLayout rl_reviews;
	private  RelativeLayout rl_excerpt;
	private TextView tv_purchases;
	private TextView tv_reviews;
	private TextView tv_sysnopsis;
	private TextView tv_excerpt;
	private ImageView icon;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.books_details, container, false);
		tv_purchases=(TextView)_view.findViewById(R.id.tv_book_purchase);
		tv_reviews=(TextView)_view.findViewById(R.id.tv_book_review);
		tv_sysnopsis=(TextView)_view.findViewById(R.id.tv_book_synopsis);
		tv_excerpt=(TextView)_view.findViewById(R.id.tv_book_excerpt);
		rl_img=(RelativeLayout)_view.findViewById(R.id.rl_book_img);
		rl_purchases=(RelativeLayout)_view.findViewById(R.id.rl_book_purchase);
		rl_reviews=(RelativeLayout)_view.findViewById(R.id.rl_book_review);
		rl_synopsis=(RelativeLayout)_view.findViewById(R.id.rl_book_synopsis);
		rl_excerpt=(RelativeLayout)_view.findViewById(R.id.rl_book_excerpt);
		// "#a0" puts alpha 0xa0 (160 of 255, about 63% opaque) before the theme's six-digit RGB,
		// so the rows let the background show through; even and odd colours alternate down the
		// rows.
		rl_img.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
		rl_purchases.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.oddrow));
		rl_reviews.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
		rl_synopsis.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.oddrow));
		rl_excerpt.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
		icon= (ImageView)_view.findViewById(R.id.iv_book_img);
		reloadFragment(CommonStateParams.childParameters);

		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		if (params[0] != null) {
			bookObj = (Book) params[0];
			_parentActivity.setFragmentTitle(bookObj.title);
			tv_purchases.setText("Purchases");
			tv_sysnopsis.setText("Synopsis");
			tv_reviews.setText("Reviews");
			tv_excerpt.setText("Excerpt");
			 // The cover path goes through encodeXMLString before the shared image loader fetches
			 // it into icon.
			 ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(bookObj.coverimg), icon);
			
			// The listeners read the field bookObj when tapped, so a later reloadFragment with
			// another Book changes what all four rows open.
			rl_excerpt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_parentActivity.loadChildFragment("BOOKS_EXCERPT_TYPE",bookObj);
				}
			});
			rl_purchases.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_parentActivity.loadChildFragment("BOOKS_PURCHASE_DETAIL_TYPE",bookObj);
				}
			});
			rl_synopsis.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_parentActivity.loadChildFragment("BOOKS_SYNOPSIS_TYPE",bookObj);
				}
			});
			rl_reviews.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					_parentActivity.loadChildFragment("BOOKS_REVIEW_TYPE",bookObj);
				}
			});
			
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		// The background comes from the currently selected configuration item rather than from the
		// Book.
		_parentActivity.setBackgroundPath(ConfigurationParams.currentSelectedItem.bgimg);
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
	}

}
