/*
 * Rewrites YouTube watch links into the direct video link form, taking the video id from the "?v="
 * parameter, and main prints one sample rewrite.
 */
package com.bradato.util;

public class YouTubeLoaderUtil {

	private static final String VIDEO_LINK = "http://www.youtube.com/v/";
	private static final String VIDEOID = "?v=";
	private static final String YOUTUBELINK = "youtube.com";

	public static String getYouTubeVideoURL(String strURL) {
		int nYTIndex;
		String strVideoID = null;
		// The host test ignores case but "?v=" must match exactly, and any URL failing either test
		// is returned unchanged.
		if (strURL.toLowerCase().indexOf(YOUTUBELINK) != -1) {
			nYTIndex = strURL.indexOf(VIDEOID);
			// The id ends at the first '&' after "?v=", or at the string end, so
			// "watch?v=8qSYCwq-o7U&feature=youtu.be" yields "8qSYCwq-o7U".
			int nAmp = strURL.indexOf('&', nYTIndex);

			if (nYTIndex != -1) {
				if (nAmp == -1) {
					nAmp = strURL.length();
				}
				strVideoID = strURL.substring(nYTIndex + VIDEOID.length(), nAmp);
				strURL = VIDEO_LINK + strVideoID;
			}
		}
		return strURL;
	}
	
	public static void main(String[] args) {
		String url=getYouTubeVideoURL("http://www.youtube.com/watch?v=8qSYCwq-o7U&feature=youtu.be");
System.out.println(url);

	}

}
