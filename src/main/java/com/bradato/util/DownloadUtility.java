package com.bradato.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This class represents utility class for downloading a file from web and saving
 * into SD Card. 
 */
public class DownloadUtility
{
	/**
	 * toString() yields "class com.bradato.util.DownloadUtility", not the simple name.
	 */
	private static final String TAG = DownloadUtility.class.toString();
	
	/**
	 * This method downloads a image from url, creates scaled image of same.
	 */
	public static void downloadScaledImage(final String imageUrl, final String destinationFilePath, 
	        								final int height, final int width)
	{
		// The download result is not checked. If no file was written, the decode below returns
		// null.
		downloadFile(imageUrl, destinationFilePath);
		
		//Now create a scaled version of image
		decodeScaleImageFile(new File(destinationFilePath), height, width);
	}
	
	/**
	 * This method decodes bitmap. 
	 */
	public static Bitmap decodeScaleImageFile(final File fileToDecode, final int height, final int width) 
	{
        Bitmap bitmap = null;
        
        try
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            
            //Decode image size only!
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, no pixels are allocated. Only outWidth and outHeight
            // are filled.
            BitmapFactory.decodeStream(new FileInputStream(fileToDecode), null, options);

            //Find the correct scale value. 
            int width_tmp = options.outWidth/2, height_tmp = options.outHeight/2;
            // Halving stops as soon as either half-size side reaches the target. For example,
            // 2000x1500 with a 300x300 target gives scale 4 and decodes 500x375.
            int scale = 1;
            while(true)
            {
                if(width_tmp <=width || height_tmp <= height)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }
            
            //Decode with scale factor
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(fileToDecode), null, options);
        } 
        catch (FileNotFoundException e) {}
        
        // Null when the file cannot be opened or cannot be decoded.
        return bitmap;
	}
	
	/**
	 * This method downloads a file from url and save into a folder in the sd card   
	 * @param folderName, folder in which the file is to be saved
	 * @param imageFilePath, source file url
	 * @return full path of the saved file, or null if the source url is empty
	 */
	public static String downloadFileinFolder(final Context context, final String folderName, final String imageFilePath) 
	{
		// The computed path is returned even if the download failed. It is null only for an empty
		// source.
		String fullPathOfImage = null;

		if (!CommonUtil.isEmptyString(imageFilePath))
		{
			final String url = CommonUtil.encodeXMLString(imageFilePath);
			// Get the Parent folder path, If any folder name is passed...
			final String folderPath = FileSystemUtility.getChildDirectoryPath(folderName, context);
			// Get the only image name...Spliting with "/"
			final String filename = FileSystemUtility.getEndingFileOrFolderName(url);
			// Giving the Actual Path...for file.
			fullPathOfImage = folderPath + "/" + filename;
		
			// Download the images with the full path
			downloadFile(url,fullPathOfImage);
		}
		
	   return fullPathOfImage;
	}
	
	
	public static String downloadYourFileInFolder(final Context context, final String folderName, final String imageFilePath) 
	{
		String fullPathOfImage = null;

		if (!CommonUtil.isEmptyString(imageFilePath))
		{
			final String url = CommonUtil.encodeXMLString(imageFilePath);
			final String folderPath = FileSystemUtility.getChildDirectoryPath(folderName, context);
			// Uses the music-file name extraction instead of the image one.
			final String filename = FileSystemUtility.getEndingFileOrFolderNameForMusicFiles(url);
			fullPathOfImage = folderPath + "/" + filename;
			downloadFile(url,fullPathOfImage);
		}
		
	   return fullPathOfImage;
	}
	
	public static String  checkIfFileExists(final Context context, final String folderName, final String imageFilePath) 
	{
		// Only looks at the disk and never downloads. Returns null for an empty source or a
		// missing file.
		String fullPathOfImage = null;

		if (!CommonUtil.isEmptyString(imageFilePath))
		{
			final String url = CommonUtil.encodeXMLString(imageFilePath);
			// Get the Parent folder path, If any folder name is passed...
			final String folderPath = FileSystemUtility.getChildDirectoryPath(folderName, context);
			// Get the only image name...Spliting with "/"
			final String filename = FileSystemUtility.getEndingFileOrFolderName(url);
			// Giving the Actual Path...for file.
			fullPathOfImage = folderPath + "/" + filename;
			
			final java.io.File file = new java.io.File(fullPathOfImage);
			if(null != file)
			{
				if(!file.exists()){
					fullPathOfImage = null;
				}
			}
		}
		
	   return fullPathOfImage;
	}
	
	/**
	 * This method downloads a file from url and save into a file specified by
	 * destination file path. 
	 * @param url, source file path, may be from web or from SD card directly
	 * @param destFilePath, destination file path where file is to be saved
	 * @return returns true if the file is downloaded successfully else returns false
	 */
	public static boolean downloadFile(final String url, final String destFilePath)
	{
		LogHelper.handleLog(Log.DEBUG, TAG, "downloadFile(), dest path:" + destFilePath);

		//Create all the directories necessary
		try
		{
			LogHelper.handleLog(Log.DEBUG, TAG, "Creating dummy file ..");
			
			String destValue = "";
			// The path is rebuilt from the root one segment at a time, with mkdir per level, so
			// parents exist before children. For example, /sdcard/tempimgs/a.png creates /sdcard,
			// then /sdcard/tempimgs.
			String[] splitValue = destFilePath.split("/");
			
			for (String string : splitValue) 
			{
				LogHelper.handleLog(Log.DEBUG, TAG, "FYI-PathPart:" + string);
			}
			
			for (String string : splitValue) 
			{
				LogHelper.handleLog(Log.DEBUG, TAG, "Processing dir:" + string);
				
				if(null != string){
					if(string.length() > 0){
						// Every kept segment gets a leading "/", so a relative destination
						// resolves from the filesystem root. Empty segments from "//" or a leading
						// "/" are skipped.
						destValue = destValue + "/" + string;
						
						LogHelper.handleLog(Log.DEBUG, TAG, "Now, tempPath:" + destValue);
						
						if(null != string)
						{
							if(string.length() > 0)
							{
								File checkDestFile = new File(destValue);
								
								// The full path, or any prefix containing .jpg or .png, is treated
								// as the file and is never made a directory.
								if(destValue.equals(new File(destFilePath).getPath())||destValue.contains(".jpg")||destValue.contains(".png")||destValue.contains(".JPG")||destValue.contains(".PNG"))
								{
									//FIle
									LogHelper.handleLog(Log.DEBUG, TAG, "tempPath is a file!");
								}
								else
								{
									//directory
									LogHelper.handleLog(Log.DEBUG, TAG, "tempPath is a directory!");
									
									if(!checkDestFile.exists())
									{
										// create directory, if not already created!
										LogHelper.handleLog(Log.DEBUG, TAG, "tempFile.mkdir():"+checkDestFile.mkdir());
									}
								}
							}
						}
					}
				}
			}
			
			File checkDestFile = new File(destValue);
		}
		catch (Exception e) 
		{
			// Directory errors are only printed, and the download still proceeds.
			e.printStackTrace();
		}

		//Intialize Connections
		InputStream urlInputStream 		= null;
		
		//Check if file already exists
		boolean isFilePresentNow = false;
		
		final File destFile = new File(destFilePath);
		// An existing file counts as done and returns true. It is never refreshed or checked.
		if(destFile.exists())
		{
			isFilePresentNow = true;
		}

		//Destination file is not present, download it
		FileOutputStream writeFileStream 		= null;
		boolean isConnectionStreamOpened 		= false;

		/**
		 * Since the file is not already in the system, push a new file to the file system
		 * and hand over the InputStream to it.
		 */
		if(!isFilePresentNow)
		{
			try
			{
				String encodedUrl = FileSystemUtility.getUrl(url);

				URL myFileUrl = new URL(encodedUrl);
				
				URLConnection ucon = myFileUrl.openConnection();
				
				LogHelper.handleLog(Log.DEBUG, TAG, "Downloading File: " + encodedUrl);

				urlInputStream = ucon.getInputStream();
				isConnectionStreamOpened = true;

				// The whole body is held in memory before the file is created, so a failed read
				// leaves no partial file.
				ByteArrayOutputStream content = new ByteArrayOutputStream();
				byte[] chunk = new byte[8192];
				int read;
				while ((read = urlInputStream.read(chunk)) != -1)
				{
					content.write(chunk, 0, read);
				}
				urlInputStream.close();
				isConnectionStreamOpened = false;

				byte[] buffer = content.toByteArray();
		        
				// An empty body returns false without creating the file.
				if(buffer.length <= 0)
				{
					LogHelper.handleLog(Log.ERROR, TAG, "Buffer size is zero ! & returning 'false'.......");
					return false;
				}

				// save downloaded bytes to file
				LogHelper.handleLog(Log.DEBUG, TAG, "Creating the new file..");
				destFile.createNewFile();
				
				writeFileStream = new FileOutputStream(destFile, false);

				LogHelper.handleLog(Log.DEBUG, TAG, "Writing from buffer to the new file..");
				writeFileStream.write(buffer);
				
				writeFileStream.flush();
				
				writeFileStream.close();
				

				LogHelper.handleLog(Log.DEBUG, TAG, "Created the new file & returning 'true'..");

				//Return that download went fine!
				return true;
			}
			catch (Exception e)
			{
				// Any failure ends in return false after the finally block closes the streams.
				LogHelper.handleLog(Log.ERROR, TAG, "Failed to open urlConnection/Stream the connection(From catch block) & returning 'false'..");
				e.printStackTrace();
			}
			finally
			{
				try
				{
					LogHelper.handleLog(Log.DEBUG, TAG, "Closing urlInputStream... ");
					if(isConnectionStreamOpened)
					{
						urlInputStream.close();
						isConnectionStreamOpened = false;
					}
					
					if(null != writeFileStream)
					{
						writeFileStream.close();
						writeFileStream = null;
					}
				}
				catch (Exception e)
				{
					LogHelper.handleLog(Log.ERROR, TAG, "Failed to close urlInputStream(From finally block)..");
				}
			}
		}
		else
		{
			return true;
		}

		return false;
	}

	/**
	 * Returns null on a malformed URL or a connection failure. The caller must close the returned
	 * stream.
	 */
	public static BufferedInputStream getBufferedInputStream(String urlAddress) 
	{
		LogHelper.handleLog(Log.DEBUG, TAG, "getBufferedInputStreamOfRootDocument()..");

		BufferedInputStream bufin = null;

		try
		{
			URL urladdress = null;

			urladdress = new URL(urlAddress);

			LogHelper.handleLog(Log.DEBUG, TAG, "Opening connection..");
			URLConnection urlConnection = urladdress.openConnection();			


			LogHelper.handleLog(Log.DEBUG, TAG, "Buffering the input stream..");
			bufin = new BufferedInputStream(urlConnection.getInputStream());
		}
		catch (MalformedURLException e)
		{
			LogHelper.handleLog(Log.ERROR, TAG, e.toString());
		}
		catch (IOException e)
		{
			LogHelper.handleLog(Log.ERROR, TAG, e.toString());
		}

		return bufin;
	}
}
