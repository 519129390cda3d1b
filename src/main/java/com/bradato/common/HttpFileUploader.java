package com.bradato.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Uploads a bitmap to the server with a multipart/form-data POST.
 */
public class HttpFileUploader {

	/**
	 * The boundary must not occur inside any part, since the JPEG bytes and the form values are
	 * written as they are.
	 */
	private static final String BOUNDARY = "----HttpFileUploaderBoundary7MA4YWxkTrZu0gW";
	/**
	 * Multipart framing needs CRLF line ends on every platform.
	 */
	private static final String LINE_END = "\r\n";

	/**
	 * POSTs the bitmap, as a JPEG file part "image" named fileName, to url. The query parameters of
	 * url stay in the URL and are also sent as form fields.
	 * 
	 * @return the response body
	 * @throws Exception
	 *             on a network error or a status other than 200
	 */
	public static String sendPostWithBitmap(String url, String fileName,
			Bitmap bitmap) throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		// The whole JPEG, at quality 90 of 100, is held in memory before the connection opens.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, image);

		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL target = new URL(url.trim());
			conn = (HttpURLConnection) target.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"multipart/form-data; boundary=" + BOUNDARY);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			String query = target.getQuery();
			if (query != null) {
				// For "a=1&&b", the empty piece is skipped and the fields sent are a="1" and b="".
				for (String pair : query.split("&")) {
					if (pair.length() == 0) {
						continue;
					}
					int idx = pair.indexOf('=');
					String name = idx == -1 ? pair : pair.substring(0, idx);
					String value = idx == -1 ? "" : pair.substring(idx + 1);
					// writeBytes keeps only the low byte of each char, so it carries only ASCII
					// framing; decoded names and values go through UTF-8.
					out.writeBytes("--" + BOUNDARY + LINE_END);
					out.write(("Content-Disposition: form-data; name=\""
							+ URLDecoder.decode(name, "UTF-8") + "\"" + LINE_END
							+ LINE_END + URLDecoder.decode(value, "UTF-8") + LINE_END)
							.getBytes("UTF-8"));
				}
			}
			out.writeBytes("--" + BOUNDARY + LINE_END);
			out.write(("Content-Disposition: form-data; name=\"image\"; filename=\""
					+ fileName + "\"" + LINE_END).getBytes("UTF-8"));
			out.writeBytes("Content-Type: image/jpeg" + LINE_END + LINE_END);
			image.writeTo(out);
			out.writeBytes(LINE_END + "--" + BOUNDARY + "--" + LINE_END);
			out.flush();
			out.close();

			// The body must be complete and the stream closed before the status is read.
			int responseCode = conn.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				throw new Exception("Upload failed with HTTP " + responseCode);
			}
			is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			// The body is decoded as UTF-8 whatever charset the response declares.
			return body.toString("UTF-8");
		} finally {
			if (is != null) {
				is.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
