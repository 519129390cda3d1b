/*
 * Shows one discography entry: title, year and label, cover image, a tappable link row and an HTML
 * description rendered into a TextView. onCreateView inflates the layout and binds every view
 * field, then calls reloadFragment with the shared CommonStateParams.childParameters, whose first
 * element is cast to Discography. The views must be bound before that call because reloadFragment
 * writes into them. Tapping the link row hands the entry's itunesurl to the parent activity's
 * generic web view child fragment. A custom Html.TagHandler turns ul, ol and li tags in the
 * description into bullet or numbered lines.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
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
import com.bradato.model.Discography;
import com.bradato.util.Constant;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.XMLReader;

public class DiscographyDetailsFragment extends ICustomFragment
{

	/**
	 * Entry being shown, set by reloadFragment and read again later by the link row's click
	 * listener.
	 */
	Discography discoObj;
	private TextView tv_discoTitle, tv_disco_year, tv_details, tv_disco_link;
	private ImageView icon;
	private RelativeLayout rl_link_row,rl_header;

	public DiscographyDetailsFragment()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG,"******************************SpeakerFragment - -onCreateView**", "*****************************");
		// Empties the container before this layout is inflated for it without attaching, so only
		// the returned view ends up shown.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.discography_details, container, false);
		tv_discoTitle = (TextView) _view.findViewById(R.id.tv_disco_title);
		tv_disco_year = (TextView) _view.findViewById(R.id.tv_disco_venue);
		tv_disco_link = (TextView) _view.findViewById(R.id.tv_disco_linktitle);
		rl_link_row = (RelativeLayout) _view.findViewById(R.id.disco_url_list);
		icon = (ImageView) _view.findViewById(R.id.iv_disco_icon);
		tv_details = (TextView) _view.findViewById(R.id.tv_description);
		rl_header = (RelativeLayout) _view.findViewById(R.id.rl);
		reloadFragment(CommonStateParams.childParameters);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params)
	{
		// When the first parameter is null, the inflated views stay empty and no click listener is
		// wired.
		if (params[0] != null)
		{
			discoObj = (Discography) params[0];
			_parentActivity.setFragmentTitle(discoObj.name);
			tv_discoTitle.setText(discoObj.name);
			// The leading empty string makes the whole expression a String concatenation, so
			// setText receives text even when year is numeric.
			tv_disco_year.setText("" + (discoObj.year) + " " + discoObj.label);

			// Fixed 350 by 350 size, in pixels, because RelativeLayout.LayoutParams takes pixel
			// values.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(350, 350);

			icon.setLayoutParams(layoutParams);
			// The image reference goes through CommonUtil.encodeXMLString before the shared image
			// loader fetches it into the icon.
			ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(discoObj.img), icon);
			
			rl_link_row.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", discoObj.itunesurl, String.valueOf(Constant.WEB_LINK_URL), String.valueOf(false));
				}
			});
			
			// Color.parseColor reads "#AARRGGBB", so with a six-digit theme colour the "a0" prefix
			// becomes the alpha, 0xa0 = 160 of 255, and the panel is partly see-through; header
			// and description use the even-row colour, the link row the odd-row colour.
			rl_header.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
			rl_link_row.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.oddrow));
			tv_details.setBackgroundColor(Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow));
			tv_details.setVerticalScrollBarEnabled(true);
			tv_details.setText(Html.fromHtml(discoObj.desc, null, new Html.TagHandler()
			{
				private List<Object> _format_stack = new LinkedList<Object>();
				// handleTag runs for both the opening and the closing tag, and this flag flips on
				// every li call, so only alternate calls append a marker; the open_tag argument is
				// not consulted.
				boolean first = true;
				String parent = null;

				// Next number for ordered-list items, increased after each number is written; for
				// <ol><li>a</li><li>b</li></ol> the text gets "\n\t1. a" then "\n\t2. b".
				int index = 1;

				@Override
				public void handleTag(boolean open_tag, String tag, Editable output, XMLReader reader)
				{
					// Remembers the most recent list kind seen, so later li tags get a bullet
					// after a ul and a number after an ol.
					if (tag.equals("ul"))
					{
						parent = "ul";
					}

					else if (tag.equals("ol"))
					{
						parent = "ol";
					}
					if (tag.equals("li"))
					{
						if (parent.equals("ul"))
						{
							if (first)
							{
								output.append("\n\t\u2022");
								first = false;
							}
							else
							{
								first = true;
							}
						}

						else
						{
							if (first)
							{
								output.append("\n\t" + index + ". ");
								first = false;
								index++;
							}
							else
							{
								first = true;
							}
						}
					}
				}
			}));

		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		
	}
}
