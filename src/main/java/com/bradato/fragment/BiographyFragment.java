package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bradato.JSONParser.BioParser;
import com.bradato.JSONParser.CommonParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Bio;
import com.bradato.util.Constant;

/**
 * Shows the biography page: the picture, then the name, title and text in a web view. The cached
 * copy is shown first and a fresh one is always fetched.
 */
public class BiographyFragment extends ICustomFragment {

	private ImageView icon;
	private WebView webView_details;

	@Override
	public void onDestroy(){
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************BiographyFragment - -onCreateView**","*****************************");
		// The shared container still holds the previous screen's views.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.cast_details, container,false);
		icon = (ImageView)_view.findViewById(R.id.iv_disco_icon);
		webView_details = (WebView)_view.findViewById(R.id.wv_details);

		NavigationNode lastElement = NavigationManager.lastElement();
		// loadedParams holds the Bio last shown on this navigation node; when it is set, that Bio
		// is shown again without a fetch.
		if(lastElement.loadedParams==null)
		{
			try{
				Bio bio = BioParser.fetchSavedState(_parentActivity);
				// An empty cache gives a Bio with every field null.
				if(CommonUtil.isEmptyString(bio.name) && CommonUtil.isEmptyString(bio.text)){
					// The spinner shows only when nothing is cached; otherwise the cached text
					// stays visible while the fetch runs.
					CommonParser.showProgressBar(_parentActivity);
					fetchBiography();
				}
				else {
					reloadFragment(bio);
					fetchBiography();
				}
			}catch(Exception e){e.printStackTrace();fetchBiography();}
		}
		else
			reloadFragment(lastElement.loadedParams);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		// A null first parameter leaves the screen as it is; params must have at least one
		// element.
		if(params[0]!=null){
			NavigationNode lastElement = NavigationManager.lastElement();
			// Kept on the node so that onCreateView can show this Bio again without fetching.
			lastElement.loadedParams = params;

			Bio bio = (Bio) params[0];
			if(!CommonUtil.isEmptyString(bio.image))
				ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(bio.image), icon);
			ConfigurationParams.setBackgroundColor(webView_details, true);
			webView_details.getSettings().setJavaScriptEnabled(true);
			webView_details.setVerticalScrollBarEnabled(true);
			StringBuilder body = new StringBuilder();
			// Name, title and text go into the page as markup, not as escaped text.
			if(!CommonUtil.isEmptyString(bio.name))
				body.append("<h3>").append(bio.name).append("</h3>");
			if(!CommonUtil.isEmptyString(bio.title))
				body.append("<h4>").append(bio.title).append("</h4>");
			if(bio.text!=null)
				body.append(bio.text);
			String html = "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'></head><body>"
					+ body + "</body></html>";
			// The charset is given both here and in the meta tag so non-ASCII text displays
			// correctly.
			webView_details.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// BioParser reads the saved copy, so the response is stored first.
		GeneralDAO.saveJSON(Constant.BIO_JSON_DB_KEY, response.toString());
		Bio temp = getBiography();

		// The response can arrive after onDestroy cleared _parentActivity; the saved copy is still
		// updated.
		if (_parentActivity!=null) {
			this.reloadFragment(temp);
		}
	}

	private void fetchBiography(){
		String tempStr = CommonUtil.formatMessage(RequestURL.BIOGRAPHY_URL);
		LogHelper.handleLog(Log.DEBUG, "BiographyFragment", "Biography tempStr"+tempStr);

		CommonParser.fetchData(BiographyFragment.this,tempStr,0);
	}

	private Bio getBiography(){
		Bio bio;
		try{
			bio = BioParser.fetchSavedState(_parentActivity);
		}catch(Exception e){e.printStackTrace();
			showInvalidResponseMessage();
			// After a parse failure, an empty Bio is shown, which gives an empty page.
			bio = new Bio();
		}
		return bio;
	}
}
