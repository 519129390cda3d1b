package com.bradato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class FileSystemUtility {

	private static final String TAG = FileSystemUtility.class.toString();

	/**
	 * Returns null for an empty URL or any parse failure. Callers that join the result into a path
	 * then get a literal "null" segment.
	 */
	public static String getEndingFileOrFolderName(String url) {
		if (CommonUtil.isEmptyString(url)) {
			return null;
		}
		// Encoding runs before the split, so the saved name holds the encoded characters. Callers
		// building a path from the same URL must go through this method to match.
		url = CommonUtil.encodeXMLString(url);
		String finalString = null;
		try {

			int idx = url.lastIndexOf("?");
			if (idx != -1)
				url = url.substring(0, idx);
			// With no '/' in the URL, idx is -1 and substring(0, -1) throws, so the catch returns
			// null instead of a name.
			idx = url.lastIndexOf("/");
			String rurl = url.substring(0, idx);
			// The name joins the last folder and the file with '_'. For example, "a/b/c.png"
			// becomes "b_c.png", so equal file names in different folders stay apart.
			if (rurl.lastIndexOf("/") != -1) {
				finalString = rurl.substring(rurl.lastIndexOf("/") + 1,
						rurl.length())
						+ "_" + url.substring(idx + 1, url.length());
			} else
				finalString = url.substring(idx + 1, url.length());

			LogHelper.handleLog(
					Log.DEBUG,
					TAG,
					"**********getEndingFileOrFolderName*************"
							+ finalString + " : orginal URL : " + url);
			// Only the last 30 characters are kept, so the extension survives. A 40-character name
			// loses its first 10 characters, and two long names that share their last 30
			// characters map to one file.
			if (finalString.length() > 30) {
				finalString = finalString.substring(finalString.length() - 30);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.handleLog(Log.ERROR, TAG, e.toString());
			finalString = null;
		}

		return finalString;
	}

	/**
	 * This method applies the same rules as getEndingFileOrFolderName and differs only in its log
	 * text. A change to one must be copied to the other, or the names stored for music and images
	 * drift apart.
	 */
	public static String getEndingFileOrFolderNameForMusicFiles(String url) {
		if (CommonUtil.isEmptyString(url)) {
			return null;
		}
		url = CommonUtil.encodeXMLString(url);
		String finalString = null;
		try {

			int idx = url.lastIndexOf("?");
			if (idx != -1)
				url = url.substring(0, idx);
			idx = url.lastIndexOf("/");
			String rurl = url.substring(0, idx);
			if (rurl.lastIndexOf("/") != -1) {
				finalString = rurl.substring(rurl.lastIndexOf("/") + 1,
						rurl.length())
						+ "_" + url.substring(idx + 1, url.length());
			} else
				finalString = url.substring(idx + 1, url.length());

			LogHelper
					.handleLog(Log.DEBUG, TAG,
							"**********getEndingFileOrFolderNameMusicFile*************"
									+ finalString + " : orginal URL : " + url);
			if (finalString.length() > 30) {
				finalString = finalString.substring(finalString.length() - 30);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.handleLog(Log.ERROR, TAG, e.toString());
			finalString = null;
		}

		return finalString;
	}

	/**
	 * get the file path
	 * 
	 * @param name
	 *            , context
	 * @return the path of the file inside the given folder
	 */

	public static String getPathOfFile(String name, Context context,
			String forlderName) {
		return getChildDirectoryPath(forlderName, context) + "/" + name;
	}

	/**
	 * Creates the specified <code>forlderName </code> if it does not exist.
	 * 
	 * @param forlderName
	 *            to create.
	 * @return true if the directory did not exist before.
	 */
	public static boolean createDirectory(String location, String forlderName) {

		File file = null;
		if (location == null)
			file = new File(forlderName);
		else
			file = new File(location, forlderName);

		boolean result;
		if (file.isDirectory()) {
			result = false;

		} else {
			// The result of mkdir is ignored, so true means only that no directory existed before
			// the call, not that one exists now. A missing parent directory makes mkdir fail
			// silently.
			file.mkdir();
			result = true;
		}
		return result;
	}

	/**
	 * To check if the file exists
	 * 
	 * @param path
	 *            to check
	 * @return a boolean indicating if the file exists
	 */
	public static boolean checkIfFileExists(String path) {
		return new File(path).exists();
	}

	public static boolean createChildDirectory(String folderName,
			Context context) {

		String path = getParentFolderPath(context);
		return createDirectory(path, folderName);

	}

	public static void removeChildDirectory(Context context,
			String folderName) {
		String path = getChildDirectoryPath(folderName, context);
		File folder = new File(path);

		if (folder.isDirectory()) {
			// File.delete removes only an empty directory, so a folder that still holds files
			// stays in place.
			folder.delete();
		}
	}

	public static void removeParentDirectory(Context context) {
		String path = getParentFolderPath(context);
		File folder = new File(path);

		if (folder.isDirectory()) {
			folder.delete();
		}
	}

	public static String getChildDirectoryPath(String folderName,
			Context context) {
		String path = getParentFolderPath(context) + File.separator
				+ folderName;
		return path;
	}

	/**
	 * Returns the content of the file pointed to by <code> filePath</code> as a
	 * String.
	 * 
	 * @param filePath
	 *            is the path of the file to read.
	 */

	public static String getTxtOfFile(Context context, String filePath) {

		StringBuffer fileData = new StringBuffer();
		FileInputStream myFile = null;
		try {
			myFile = new FileInputStream(filePath);
		} catch (Exception e) {
			e.printStackTrace();
			return fileData.toString();
		}
		try {

			int ch;
			// The bytes are decoded as UTF-8. On a read error or OutOfMemoryError, the text read so
			// far is returned.
			InputStreamReader reader = new InputStreamReader(myFile, StandardCharsets.UTF_8);
			while (true) {
				ch = reader.read();
				if (ch == -1)
					break;
				fileData.append((char) ch);

			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (myFile != null) {
				try {
					myFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return fileData.toString();

	}

	/**
	 * @param fileName
	 *            : Absolute path of the file
	 * @return image bitmap
	 */
	public static Bitmap getImage(String fileName) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(fileName);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return bm;
	}

	public static Bitmap getImage(Context context, String fileName) {
		return getImage(fileName);

	}

	public static String getUrl(String purl) {
		try {
			URL url = new URL(purl);
			HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
			// The read timeout is 1000 ms. No connect timeout is set, so a slow host can still
			// stall this call.
			ucon.setReadTimeout(1000);
			ucon.setInstanceFollowRedirects(false);
			// The Location header is read without a response-code check. With no redirect the
			// header is null, the URL constructor throws, and the original URL is returned.
			URL secondURL = new URL(ucon.getHeaderField("Location"));

			purl = secondURL.toString();

		} catch (Exception ex) {
			// no redirect target: keep the original URL
		}
		return purl;
	}

	public static Bitmap getImage(Context context, String fileName,
			String imageName) {

		fileName = FileSystemUtility.getChildDirectoryPath(fileName, context)
				+ "/" + FileSystemUtility.getEndingFileOrFolderName(imageName);

		return getImage(context, fileName);
	}

	public static Bitmap getMusicImage(Context context, String fileName,
			String musicName) {

		fileName = FileSystemUtility.getChildDirectoryPath(fileName, context)
				+ "/"
				+ FileSystemUtility.getEndingFileOrFolderNameForMusicFiles(musicName);

		return getImage(context, fileName);
	}

	public static String getFilePath(Context context, String folderName,
			String fileUrl) {

		return FileSystemUtility.getChildDirectoryPath(folderName, context) + "/"
				+ FileSystemUtility.getEndingFileOrFolderName(fileUrl);
	}

	public static InputStream getFileStream(Context context, String fileName) {

		FileInputStream myFile = null;
		try {
			// Returns null when the file cannot be opened. The caller owns the stream and must
			// close it.
			myFile = new FileInputStream(fileName);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return myFile;
	}

	public static String getParentFolderPath(Context context) {
		return context.getApplicationContext().getFilesDir() + File.separator
				+ "emulator";

	}

	/*
	 * Returns the path where the public magazines will be saved /First checks
	 * if the device has external memory. If external memory is not available,
	 * it will return the internal memory folder path.
	 */
	public static String getPublicParentMagazineFolderPath(Context context) {
		// The external path is used only while the medium is mounted. The same magazine can
		// therefore resolve to a different folder after the storage state changes.
		String path = FileSystemUtility.chkExternalMemory() ? Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "emulator" : context.getApplicationContext().getFilesDir()
				+ File.separator + "emulator";
		return path;
	}

	/*
	 * Method checks if an external memory is available in the device.
	 * Otherwise internal memory will be taken.
	 */
	public static boolean chkExternalMemory() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// external memory exists and writable
			return true;
		} else {
			// external memory not available
			return false;
		}
	}
}
