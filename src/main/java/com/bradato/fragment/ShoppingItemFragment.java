/*
 * Lists the shopping items of one category. onCreateView reads the category from childParameters
 * slot 0 and the payment information from slot 1. If the current navigation node has no cached
 * result, it starts a ShoppingCartItemTask for the category's id. Otherwise it replays the cached
 * arguments through reloadFragment. reloadFragment either shows a String message or caches the
 * ShoppingItems on the node and binds them to the list with a ShoppingCartItemAdapter, which is
 * given this fragment.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.AsyncTasks.ShoppingCartItemTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.custom.ShoppingCartItemAdapter;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.ShoppingCartCategory;
import com.bradato.model.ShoppingItem;
import com.bradato.model.ShoppingItems;
import com.bradato.model.ShoppingPaymentInformation;

public class ShoppingItemFragment extends ICustomFragment {

	private ListView lv;
	private ShoppingItems shoppingItems;
	private ShoppingPaymentInformation shoppingPaymentInformation;
	private ShoppingCartCategory shoppingCartCategory;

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
				"******************************ShoppingItemFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.listview, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		shoppingCartCategory = (ShoppingCartCategory) CommonStateParams.childParameters[0];
		shoppingPaymentInformation = (ShoppingPaymentInformation) CommonStateParams.childParameters[1];
		NavigationNode lastElement = NavigationManager.lastElement();
		// The result is cached on the navigation node, so coming back to this screen reuses it
		// instead of fetching again.
		if (lastElement.loadedParams == null) {
			new ShoppingCartItemTask(this, _parentActivity, true,
					shoppingCartCategory.id).execute();
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] == null) {
			return;
		}
		// A String in slot 0 is a message: it is shown if not empty, and the list and the cache
		// stay as they were.
		if (obj[0] instanceof String) {
			String str = (String) obj[0];
			if (!CommonUtil.isEmptyString(str)) {
				CommonUtil.showAlertBox(str, CommonUtil
						.loadStringResource(_parentActivity, R.string.app_name),
						_parentActivity);
			}
			return;
		}
		NavigationNode lastElement = NavigationManager.lastElement();
		// The whole argument array is cached, so onCreateView can later pass it back to
		// reloadFragment unchanged.
		lastElement.loadedParams = obj;
		shoppingItems = (ShoppingItems) obj[0];
		LogHelper.handleLog(Log.DEBUG,
				"******************************ShoppingItemFragment - -reloadFragment**",
				"*****************************"
						+ shoppingItems.shoppingItems.size());
		lv.setAdapter(new ShoppingCartItemAdapter(_parentActivity, this,
				R.layout.shoppingitem, shoppingItems.shoppingItems));

	}

	public void onItemClick(ShoppingItem shoppingItem) {
		// Passes the item and then the payment information, the same slot order
		// ShoppingDetailFragment reads from childParameters.
		_parentActivity.loadChildFragment("SHOPPING_ITEM_DETAIL", shoppingItem,
				shoppingPaymentInformation);
	}

	public void rateItem(ShoppingItem shoppingItem, float rating) {
		// The rating is sent as a PRODUCT_RATING task with the item's id and the rating value.
		new CommonTask(this, true, _parentActivity, CommonTask.PRODUCT_RATING,
				null, shoppingItem.id, rating).execute();
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// No handling here; the list is filled through reloadFragment.
		;
	}
}
