/*
 * Lists a book's purchase links and opens a tapped link in a web view child screen. The Book comes
 * from the first entry of CommonStateParams.childParameters, read once in onCreateView through
 * reloadFragment; nothing is fetched, so handleResponse is empty.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.BookPurchaseAdapter;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;
import com.bradato.model.Link;
import com.bradato.util.Constant;

import java.util.Vector;

public class BookPurchaseDetailFragment extends ICustomFragment{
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
				"******************************BookPurchaseDetailFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		// childParameters must already hold a Book at index 0 when this view is created; a null
		// first entry leaves the list with no adapter.
		reloadFragment(CommonStateParams.childParameters);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		if (params[0] != null) {
			bookObj = (Book) params[0];
			// The listener indexes the same Vector the adapter shows, so a tapped position maps
			// straight to its Link.
			final Vector<Link> links=bookObj.purchaseLinks;
			BookPurchaseAdapter ia = new BookPurchaseAdapter(_parentActivity, R.layout.links_list_items, links);
			lv.setAdapter(ia);
			 lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						final Link item=links.get(position);
						_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", item.url,String.valueOf(Constant.WEB_LINK_URL),"false");
					}
				});
		}	
	}
	
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		// The background comes from the currently selected configuration item, not from the Book.
		_parentActivity.setBackgroundPath(ConfigurationParams.currentSelectedItem.bgimg);
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
	}
}
