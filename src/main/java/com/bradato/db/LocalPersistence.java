/*
 * Stores one object per file by Java serialization, in the folder given by
 * FileSystemUtility.getParentFolderPath. Each write replaces the file's contents. Each read
 * returns the stored object, or null if the file is missing or cannot be read or deserialized.
 * Errors are printed or logged rather than thrown.
 */
package com.bradato.db;

import android.content.Context;
import android.util.Log;

import com.bradato.log.LogHelper;
import com.bradato.util.FileSystemUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LocalPersistence {

	public static void deleteContent(Context currentActivity, String fileName) {
		new File(FileSystemUtility.getParentFolderPath(currentActivity), fileName).delete();
	}

	/**
	 * The object must be Serializable; otherwise writeObject throws NotSerializableException, an
	 * IOException, which is caught and printed here.
	 */
	public static void witeObjectToFile(Context context, Object object,
			String filename) {
		FileOutputStream fileOut = null;
		ObjectOutputStream objectOut = null;
		try {
			File file = new File(FileSystemUtility.getParentFolderPath(context), filename);
			file.deleteOnExit();
			file.createNewFile();

			fileOut = new FileOutputStream(file, false);

			objectOut = new ObjectOutputStream(fileOut);
			objectOut.writeObject(object);
			// Forces the written bytes to the device before the streams are closed.
			fileOut.getFD().sync();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileOut != null) {
					fileOut.close();
				}
				if (objectOut != null) {
					objectOut.close();
				}
			} catch (IOException e) {
				LogHelper.handleLog(Log.ERROR,"LocalPersistance - witeObjectToFile",e.toString());
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns an Object, which the caller must cast to the type that was written under this file
	 * name.
	 */
	public static Object readObjectFromFile(Context context,String fileName) {
		Object object = null;
		FileInputStream fileIn = null;
		ObjectInputStream objectIn = null;
		try {
			fileIn = new FileInputStream(new File(FileSystemUtility.getParentFolderPath(context), fileName));
			objectIn = new ObjectInputStream(fileIn);
			object = objectIn.readObject();
		} catch (FileNotFoundException e) {
			// a missing file just yields null
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileIn != null) {
					fileIn.close();
				}
				if (objectIn != null) {
					objectIn.close();
				}
			} catch (IOException e) {
				LogHelper.handleLog(Log.ERROR,"LocalPersistance - readObjectFromFile",e.toString());
				e.printStackTrace();
			}
		}
		return object;
	}

}
