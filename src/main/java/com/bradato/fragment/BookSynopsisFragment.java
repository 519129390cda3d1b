/*
 * Shows a Book's synopsis header image and its text, with the text scrollable inside its TextView.
 * The Book comes from CommonStateParams.childParameters[0] when the view is created; there is no
 * network work, so handleResponse is empty.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;

public class BookSynopsisFragment extends ICustomFragment{
	private TextView description;
	private ImageView iv;

	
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
		_view = inflater.inflate(R.layout.synopsis, container, false);
		description=(TextView) _view.findViewById(R.id.tv_synopsis_description);
		// Lets the TextView scroll text taller than itself without a surrounding ScrollView.
		description.setMovementMethod(new ScrollingMovementMethod());
		iv=(ImageView)_view.findViewById(R.id.iv_synopsis_image);
		
		reloadFragment(CommonStateParams.childParameters);
		
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		
		if(params[0]!=null){
			Book bookObj =  (Book)params[0];
			// The header image is loaded through the shared imgLoader straight from
			// synopsisHeader, without the encodeXMLString step used for the cover in
			// BooksDetailFragment.
			ConfigurationParams.imgLoader.DisplayImage(bookObj.synopsisHeader, iv);
			description.setText(bookObj.synopsisText);
		}
			
	}
	
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		_parentActivity.setFragmentTitle("Synopsis");
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
		
	}

}
