package com.bradato.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images over HTTP and decodes them into bitmaps.
 */
public class ImageLoaderUtility {
		
	  /**
			  * Downloads and decodes the image at the given URL.
			  *
			  * @param imageUrl the image URL
			  * @return the decoded bitmap, or null if it could not be loaded
			  */
			 public static Bitmap getImageBitmap(String imageUrl){
				 // Every failure path leaves this null, so a null return covers bad URLs, non-200
				 // responses, I/O errors and decode failures alike.
				 Bitmap bitmap = null;
				  InputStream is = null;
				  HttpURLConnection urlConnection = null;
						try{ 
						  // Trimming first lets a URL with stray leading or trailing whitespace
						  // still parse.
						  URL url = new URL(imageUrl.trim());
						  urlConnection = (HttpURLConnection) url.openConnection();

					    urlConnection.setRequestMethod("GET");
						// Both timeouts are in milliseconds, so connecting and each read may each
						// wait up to 30 seconds.
						urlConnection.setConnectTimeout(30000);
						urlConnection.setReadTimeout(30000);
					    int responseCode = urlConnection.getResponseCode();
					    
					    // Any status other than 200, including redirects the connection did not
					    // follow, yields null without reading a body.
					    if(HttpURLConnection.HTTP_OK == responseCode){
					     is = urlConnection.getInputStream();
					     
					     try{
									         BitmapFactory.Options options = new BitmapFactory.Options();
									         bitmap = BitmapFactory.decodeStream(is, null, options);
					     }catch(OutOfMemoryError  ex){
							         // retry with a downsampled image, read again from the start
							         is.close();
							         urlConnection.disconnect();
							         urlConnection = (HttpURLConnection) url.openConnection();
							         urlConnection.setConnectTimeout(30000);
							         urlConnection.setReadTimeout(30000);
							         is = urlConnection.getInputStream();
							         BitmapFactory.Options options = new BitmapFactory.Options();
							         options.inSampleSize = 3;
							         bitmap = BitmapFactory.decodeStream(is, null, options);
					     }
					    }
					   } catch (IllegalArgumentException e) { 
						e.printStackTrace(); 
					}catch (IOException e) {
						e.printStackTrace();
					}catch (Throwable e) {
						// Catching Throwable also swallows Errors thrown outside the decode, so
						// the caller only ever sees null.
						e.printStackTrace();
					}finally{
						try{
							  // The stream is closed before the connection is disconnected, and
							  // each is closed only if it was opened.
							  if(is != null)
							   is.close();
							  if(urlConnection != null)
							   urlConnection.disconnect();
							}catch (IOException e) { 
								e.printStackTrace(); 
							}
					}
				 return bitmap;
			 }
	
	
}
