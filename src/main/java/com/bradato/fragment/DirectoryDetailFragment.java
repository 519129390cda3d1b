/*
 * Shows a single directory entry (image, title, subtext and HTML description) taken from
 * CommonStateParams.childParameters each time the view is created. It makes no request and never
 * writes NavigationNode.loadedParams, so every view creation redraws from whatever childParameters
 * holds at that moment.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.text.Html;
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
import com.bradato.model.Directory;

public class DirectoryDetailFragment extends ICustomFragment {

	private ImageView itemImage;
	private TextView itemTitle, itemSubtext, itemDescription;
	private RelativeLayout rl_details;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		container.removeAllViews();
		_view = inflater.inflate(R.layout.directories_details, container, false);

		rl_details = (RelativeLayout) _view.findViewById(R.id.rl_details);

		LogHelper.handleLog(Log.DEBUG, "******DirectoryDetailFragment - -onCreateView", "**rl_details = " + rl_details);

		itemImage = (ImageView) _view.findViewById(R.id.iv_item_image);
		itemTitle = (TextView) _view.findViewById(R.id.tv_item_quantity);
		itemSubtext = (TextView) _view.findViewById(R.id.tv_item_price);
		itemDescription = (TextView) _view.findViewById(R.id.tv_item_description);

		ConfigurationParams.setBackgroundColor(rl_details, true);
		ConfigurationParams.setBackgroundColor(itemDescription, false);

		// childParameters must be set before this fragment is shown, with a Directory as its first
		// element; any other type throws ClassCastException in reloadFragment.
		reloadFragment(CommonStateParams.childParameters);

		return _view;
	}

	@Override
	public void reloadFragment(Object... objects) {
		if (objects[0] != null) {

			Directory directoryObj = (Directory) objects[0];

			// The size is a fixed 350 by 350 in pixels, so the image's physical size changes with
			// screen density.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(350, 350);
			itemImage.setLayoutParams(params);

			// The image path goes through encodeXMLString before it is handed to the image loader.
			ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(directoryObj.image), itemImage);

			itemTitle.setText(directoryObj.title);
			itemSubtext.setText(directoryObj.subtext);

			// Html.fromHtml turns markup in the text into styled spans, so tags are rendered
			// rather than shown literally.
			itemDescription.setText(Html.fromHtml(directoryObj.text));
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}
}
