/*
 * Shows a titled page with an image above a text block drawn in a WebView. onCreateView reads the
 * title, image URL and text as Strings from childParameters slots 0, 1 and 2. It gives the image
 * area a third of the screen height and wraps the text in a fixed HTML template before loading it.
 * Activity results are passed on to the active Facebook session.
 */
package com.bradato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Session;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;

import java.net.URLEncoder;
import java.text.MessageFormat;

public class SingleViewFragment extends ICustomFragment {

	private String title;
	private String text;
	private TextView txtView;
	private RelativeLayout rl_view;
	private ImageView viewImage;
	private String viewImageURL;
	private WebView webview;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		container.removeAllViews();

		title = (String) CommonStateParams.childParameters[0];
		viewImageURL = (String) CommonStateParams.childParameters[1];
		text = (String) CommonStateParams.childParameters[2];

		_view = inflater.inflate(R.layout.singleview, container, false);

		rl_view = (RelativeLayout) _view.findViewById(R.id.rl_view);

		viewImage = (ImageView) rl_view.findViewById(R.id.iv_view_img);

		txtView = (TextView) _view.findViewById(R.id.tv_description_page);
		webview = (WebView) _view.findViewById(R.id.wv_description);

		// For example, a screen height of 1200 gives an image area 400 high and a scrollHeight of
		// 800.
		int height = CommonUtil.getHeight(getActivity()) / 3;
		rl_view.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, height));

		int scrollHeight = (CommonUtil.getHeight(getActivity()) - height);
		// Only {2} appears in the template, so the text is the only MessageFormat argument placed
		// on the page. Keep apostrophes and other braces out of this pattern, because
		// MessageFormat treats them as syntax.
		String html = "<html><body ><table style=\"table-layout: fixed; width: 100%; height:100%\" border=\"0\" cellspacing=\"3\" cellpadding=\"0\"><tr><td valign=\"top\" align=\"justify\"><span style=\"float:left; margin-right:5px;\"></span>{2}</td></tr></table></body></html>";
		int width = CommonUtil.getWidth(getActivity());
		LogHelper.handleLog(Log.DEBUG,
				"************SingleRecord - -onCreateView**",
				"********width **" + width);
		html = MessageFormat.format(html, String.valueOf(width),
				String.valueOf(scrollHeight), text);
		LogHelper.handleLog(Log.DEBUG,
				"************SingleRecord - -url**", html);
		// The one-argument URLEncoder.encode turns spaces into '+', which loadData does not
		// decode, so those are turned back into spaces. A real '+' is already "%2B" and is left
		// alone: "a+b c" becomes "a%2Bb+c", then "a%2Bb c".
		webview.loadData(URLEncoder.encode(html).replaceAll("\\+", " "),
				"text/html", "utf-8");

		ConfigurationParams.imgLoader.DisplayImage(viewImageURL, viewImage);
		ConfigurationParams.setBackgroundColor(webview, false);
		// The screen title comes from slot 0 of the parameters.
		_parentActivity.setFragmentTitle(title);
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] == null) {
			return;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the active Facebook session so a login or permission flow started
		// from this screen can finish.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode,
				resultCode, data);
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void actionclicked() {

		super.actionclicked();
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		;
	}
}
