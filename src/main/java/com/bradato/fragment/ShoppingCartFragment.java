/*
 * Lists the shopping cart categories and opens the item list of the tapped category. On creation
 * it rebuilds from params cached on the last navigation node when present. Otherwise it shows any
 * non-empty saved ShoppingCart and always requests fresh data from SHOPPING_CART_URL.
 * handleResponse stores the JSON under "ShoppingCart_JSON", re-reads it through
 * ShoppingCartParser, and calls reloadFragment, which caches the cart on the node.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.ShoppingCartParser;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.ShoppingCartCategoryAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.ShoppingCart;
import com.bradato.model.ShoppingCartCategory;

public class ShoppingCartFragment extends ICustomFragment {

	private ListView lv;
	private ShoppingCart shoppingCategories;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************ShoppingCartFragment - "
								+ "-onCreateView" + "**",
						"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.listview, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);

		NavigationNode lastElement = NavigationManager.lastElement();
		// Null means nothing has been loaded for this node yet; once set, returning here needs no
		// request.
		if (lastElement.loadedParams == null) {
			try {
				if (ShoppingCartParser.fetchSavedState(_parentActivity).categories
						.isEmpty()) {
					// The progress bar is shown only when the saved cart has no categories.
					CommonParser.showProgressBar(_parentActivity);
					fetchShoppingCartCategories();
				} else {
					reloadFragment(ShoppingCartParser
							.fetchSavedState(_parentActivity));
					fetchShoppingCartCategories();
				}

			} catch (Exception e) {
				e.printStackTrace();
				// A failure reading saved state still falls through to a network fetch.
				fetchShoppingCartCategories();
			}

		} else {
			reloadFragment(lastElement.loadedParams);
		}

		return _view;
	}

	private void fetchShoppingCartCategories() {
		String tempStr = RequestURL.SHOPPING_CART_URL;
		LogHelper.handleLog(Log.DEBUG, "if", "Cast tempStr" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}

	private ShoppingCart getShoppingCart() {
		ShoppingCart temp = null;
		try {

			temp = ShoppingCartParser.fetchSavedState(_parentActivity);

		} catch (Exception e) {
			// On failure an empty ShoppingCart is returned so reloadFragment still has an object
			// to draw.
			showInvalidResponseMessage();
			e.printStackTrace();
			temp = new ShoppingCart();
		}
		return temp;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] == null)
			return;

		NavigationNode lastElement = NavigationManager.lastElement();
		// Storing the arguments on the node is what lets onCreateView skip fetching next time.
		lastElement.loadedParams = obj;
		this.shoppingCategories = (ShoppingCart) obj[0];
		LogHelper.handleLog(Log.DEBUG,
				"******************************ShoppingCartFragment - "
						+ "-reloadFragment" + "**",
				"*****************************"
						+ this.shoppingCategories.categories.size());
		
		lv.setAdapter(new ShoppingCartCategoryAdapter(_parentActivity,
				R.layout.shoppingcategoryitem, this.shoppingCategories.categories));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long id) {
				ShoppingCartCategory item = ShoppingCartFragment.this.shoppingCategories.categories
						.get(index);
				// Along with the chosen category, the child receives the cart's payment
				// information rather than the whole cart.
				_parentActivity.loadChildFragment(
						"SHOPPING_CART_ITEMS", item, ShoppingCartFragment.this.shoppingCategories.shoppingPaymentInformation);
			}
		});

	}

	@Override
	public void screenSettings()
    {
	    _parentActivity.hideBottomBar(true);
        _parentActivity.hideShowAdvertisement(false);
        _parentActivity.hideTopBar(false);
        _parentActivity.setBackgroundPath(item.bgimg);
    }

	@Override
	public void handleResponse(String json, int typeOfData) {
		// Save to DB
        GeneralDAO.saveJSON("ShoppingCart_JSON", json.toString());
		ShoppingCart temp = getShoppingCart();
		// If the fragment was destroyed before the response arrived, the data is saved but no
		// redraw is attempted.
		if (_parentActivity != null)
			reloadFragment(temp);
	}
}
