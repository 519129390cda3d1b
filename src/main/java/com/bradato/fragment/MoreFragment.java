/*
 * Lists the theme's menu items beyond the first five and opens the tapped one through the parent
 * activity. The list is built once into a static Vector shared by every instance, then handed to
 * reloadFragment. reloadFragment binds it with an adapter, a themed divider and a click handler.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.config.CommonStateParams;
import com.bradato.custom.MenuItemsAdaptar;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;

import java.util.Vector;

public class MoreFragment extends ICustomFragment {

	private ListView lv;
	/**
	 * Static, and filled only while null, so it keeps the items found on the first onCreateView
	 * for the rest of the process.
	 */
	private static Vector<Item> moreItems=null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity=null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {

		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container,false);
		lv=(ListView) _view.findViewById(R.id.listmenuitem);

		// The first five theme items live in the bottom bar; the rest go here
		if(moreItems==null){
			moreItems=new Vector<Item>();
			// Starts at index 5. With eight theme items, indices 5, 6 and 7 are added; with five
			// or fewer, the list stays empty.
			for(int i=5;i<CommonStateParams.theme.item.size();i++){
				moreItems.add(CommonStateParams.theme.item.elementAt(i));
			}
		}
		reloadFragment(moreItems);
		return _view;
	}


	@Override
	public void reloadFragment(Object... obj) {
		MenuItemsAdaptar menuItemAdaptar=new MenuItemsAdaptar(_parentActivity,R.layout.list_item_more,(Vector<Item>)obj[0]);
		lv.setAdapter(menuItemAdaptar);
		// The theme stores the separator colour as hex without a leading '#', so one is prepended
		// for parseColor.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(2);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,long id) {
				// The position indexes moreItems rather than obj[0]. The two match only because
				// onCreateView passes moreItems in.
				Item item=moreItems.get(position);
				_parentActivity.loadFragment(item, null);
				
			}
		});
	}


	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(false);
		_parentActivity.hideTopBar(false, true);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);

	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}
}
