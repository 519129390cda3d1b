package com.bradato.JSONParser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.bradato.log.LogHelper;
import com.bradato.model.RssFeed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an RSS 2.0 feed into RssFeed items.
 */
public class RssFeedParser {
	private static final String TAG = "RssFeedParser";

	/**
	 * Downloads and parses the feed at feedUrl. Texts are trimmed; pubDate is kept as written.
	 * 
	 * @return the items in feed order; empty (never null) when the feed cannot be read, or the
	 *         items read before a parse error
	 */
	public List<RssFeed> parseFeed(Context ctx, String feedUrl) {
		List<RssFeed> items = new ArrayList<RssFeed>();
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// A null or malformed feedUrl throws inside the try, so it ends in the catch below and
			// an empty list is returned.
			conn = (HttpURLConnection) new URL(feedUrl.trim()).openConnection();
			// Connecting and each read wait at most 30 s before throwing, which also ends in the
			// catch.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogHelper.handleLog(Log.ERROR, TAG, "HTTP " + conn.getResponseCode()
						+ " for " + feedUrl);
				return items;
			}
			is = conn.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			// Without namespace processing the name of <content:encoded> keeps its prefix.
			parser.setInput(is, null);
			// Non-null only between <item> and </item>, so the channel's own title, link and
			// description are skipped.
			RssFeed item = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					if ("item".equals(name)) {
						item = new RssFeed();
					} else if (item != null) {
						if ("title".equals(name)) {
							// nextText leaves the parser on the closing tag; an element that holds
							// child elements throws and ends the parse.
							item.title = parser.nextText().trim();
						} else if ("link".equals(name)) {
							item.link = parser.nextText().trim();
						} else if ("pubDate".equals(name)) {
							item.pubDate = parser.nextText().trim();
						} else if ("description".equals(name)) {
							item.description = parser.nextText().trim();
						} else if ("content:encoded".equals(name)) {
							item.encodedContent = parser.nextText().trim();
						}
					}
				} else if (event == XmlPullParser.END_TAG && item != null
						&& "item".equals(parser.getName())) {
					// An item is kept only at its closing tag, so a cut-off last item is dropped.
					items.add(item);
					item = null;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			LogHelper.handleLog(Log.ERROR, TAG, "Feed " + feedUrl + ": " + e);
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null)
				conn.disconnect();
		}
		return items;
	}
}
