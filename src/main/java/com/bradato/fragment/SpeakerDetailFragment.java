/*
 * Shows one speaker's detail page. onCreateView inflates the layout, colours the views through
 * ConfigurationParams, and then calls reloadFragment with CommonStateParams.childParameters, so
 * the views must be bound before that call. reloadFragment fills in the name and the company with
 * the group, asks the shared image loader for the photo, and wraps the speaker text in an HTML
 * page for the WebView.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Speaker;

import java.net.URLEncoder;
import java.text.MessageFormat;

public class SpeakerDetailFragment extends ICustomFragment {
	/** Component initialization */
	private ImageView icon;
	private TextView name;
	private TextView company;
	private WebView desc;
	private RelativeLayout rl_detail;
	
	// Lifecycle Methods Start
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing both references after destruction means the fragment no longer keeps its view
		// tree or activity.
		_view = null;
		_parentActivity = null;
	}

	// View oriented operations
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		// The container is emptied first so only this fragment's view ends up inside it; inflate
		// gets attachToRoot false and the view is returned instead.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.speakerdetail, container, false);
		icon = (ImageView) _view.findViewById(R.id.iv_speaker_icon);
		name = (TextView) _view.findViewById(R.id.tv_speaker_name);
		company = (TextView) _view.findViewById(R.id.tv_speaker_company);
		desc = (WebView) _view.findViewById(R.id.tv_speaker_description);
		
		rl_detail = (RelativeLayout) _view.findViewById(R.id.rl_speaker_detail);
		ConfigurationParams.setBackgroundColor(rl_detail,true);
		ConfigurationParams.setBackgroundColor(desc, false);
		
		ConfigurationParams.setCellTitleColor(name, true);
        ConfigurationParams.setCellSubTitleColor(company, false);
		reloadFragment(CommonStateParams.childParameters);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// obj must hold at least one element; a null first element leaves the views as they were.
		if (obj[0] != null) {
			Speaker speakerObj = (Speaker) obj[0];
			name.setText(speakerObj.name);
			company.setText(
					speakerObj.company + "(" + speakerObj.group + ")");
			ConfigurationParams.imgLoader.DisplayImage(
					CommonUtil.encodeXMLString(speakerObj.img), icon);
			String html = "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'></head><body>{0}</body></html>";
			// The {0} slot in the template receives the speaker text, so any markup in it lands
			// inside the body element.
			html = MessageFormat.format(html, speakerObj.text);
			LogHelper.handleLog(Log.DEBUG,
					"******************************SpeakerFragment - -onCreateView**",
					"*****************************" + speakerObj.text);
			// URLEncoder turns spaces into plus signs, which loadData would show literally, so
			// they are turned back into spaces. A real plus in the text was already encoded as %2B
			// and is left alone. For example, "Hi there" becomes "Hi+there" and then "Hi there".
			desc.loadData(URLEncoder.encode(html)
					.replaceAll("\\+", " "), "text/html", "utf-8");

		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideShowAdvertisement(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(CommonStateParams.selectedMenuItem
				.bgimg);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}
}
