/*
 * Shows a Book's excerpt text on a translucent themed panel, scrollable inside its TextView. The
 * Book comes from CommonStateParams.childParameters[0] when the view is created; there is no
 * network work, so handleResponse is empty.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;

public class BooksExcerptFragment extends ICustomFragment{
	private TextView description;
	private LinearLayout ll;

	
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
				"******************************DirectoryDetailFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.excerpt_detail, container, false);
		ll=(LinearLayout)_view.findViewById(R.id.ll_excerpt);
		// "#a0" adds alpha 0xa0 (160 of 255) in front of the theme's even-row RGB, so the
		// background shows through the panel.
		ll.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
		
		description=(TextView) _view.findViewById(R.id.tv_excerpt_description);
		// Lets long excerpt text scroll within the TextView without a surrounding ScrollView.
		description.setMovementMethod(new ScrollingMovementMethod());

		reloadFragment(CommonStateParams.childParameters);
		
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		
		// A null first parameter leaves the text view as inflated.
		if(params[0]!=null){
			Book bookObj =  (Book)params[0];
			description.setText(bookObj.excerpt);
		}
			
	}
	
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.setFragmentTitle("Excerpt");
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
		
	}

}
