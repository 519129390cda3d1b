/*
 * Shows the details of one cast member: the name as the screen title, an image in the ImageView
 * and the member's text as HTML in a WebView. The Cast comes from
 * CommonStateParams.childParameters when the view is created. The fragment makes no request of its
 * own, and handleResponse does nothing.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Cast;

import java.net.URLEncoder;
import java.text.MessageFormat;

public class CastDetailsFragment extends ICustomFragment {
	private ImageView icon;
	private WebView webView_details;
	Cast castObj;
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************SpeakerFragment - -onCreateView**","*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.cast_details, container,false);
		  
		icon = (ImageView)_view.findViewById(R.id.iv_disco_icon);
		webView_details = (WebView)_view.findViewById(R.id.wv_details);
		

		// childParameters[0] must hold the Cast chosen on the previous screen. A null first entry
		// leaves the view empty and the title unchanged.
		reloadFragment(CommonStateParams.childParameters);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		if(params[0]!=null){
			castObj = (Cast) params[0];
			
			_parentActivity.setFragmentTitle(castObj.name);
			ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(castObj.img), icon);
			ConfigurationParams.setBackgroundColor(webView_details, true);
			webView_details.getSettings().setJavaScriptEnabled(true);
			webView_details.setVerticalScrollBarEnabled(true);
			String html = "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=ISO-8859-1'></head><body>{0}</body></html>";
			// MessageFormat puts castObj.text in place of {0}, inside the body element.
			html = MessageFormat.format(html,castObj.text);
			LogHelper.handleLog(Log.DEBUG, "******************************SpeakerFragment - -onCreateView**","*****************************"+html);
			// URLEncoder percent-encodes characters such as '#' and '%' so loadData does not treat
			// them as URL syntax. It also turns spaces into '+', which replaceAll turns back into
			// spaces. For example "a+b c" becomes "a%2Bb+c" and then "a%2Bb c", so a literal plus
			// survives.
			webView_details.loadData(URLEncoder.encode(html).replaceAll("\\+", " "),"text/html", "utf-8");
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
