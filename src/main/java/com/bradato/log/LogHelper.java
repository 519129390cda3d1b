/*
 * Routes app log messages to android.util.Log by level, gated by static flags. Each per-level flag
 * copies isLoggingEnabled, so one switch turns all logging on or off.
 */
package com.bradato.log;

import android.util.Log;

/**
 * This class used for handling application Logger.
 */
public final class LogHelper
{
	/**
	 * False here, so handleLog returns without writing anything.
	 */
	private static final Boolean isLoggingEnabled = false;
	private static final Boolean isErrorLoggingEnabled=isLoggingEnabled;
	private static final Boolean isWarnLoggingEnabled=isLoggingEnabled;
	public static final Boolean isDebugLoggingEnabled=isLoggingEnabled;
	private static final Boolean isInfoLoggingEnabled=isLoggingEnabled;

	public static final void handleLog(int level, String className, String value)
	{
		 //if log is enabled then do logging. 
		if(isLoggingEnabled)
		{
			// When logging is enabled, every message is preceded by a debug-level separator line.
			handleDebugLogging("------", "------------------------------------------");
		 switch(level)
		 {
			case Log.ERROR:
				if(isErrorLoggingEnabled)
				{
					handleErrorLogging(className,value);
				}
				break;
			case Log.WARN:
				if(isWarnLoggingEnabled)
				{
					handleWarnLogging(className,value);
				}
				break;
			case Log.DEBUG:
				if(isDebugLoggingEnabled)
				{
					handleDebugLogging(className,value);
				}
				break;
			case Log.INFO:
				if(isInfoLoggingEnabled)
				{
					handleInfoLogging(className,value);
				}
				break;
			
			// Levels other than error, warn, debug and info are written as errors, such as the
			// level 1 passed from the options dialog.
			default:
				if(isErrorLoggingEnabled)
				{
					handleErrorLogging(className,value);
				}
				break;
		 }
		}
	}
	
	private static void handleErrorLogging(String className, String value)
	{
		Log.e(className, value);
	}
	private static void handleWarnLogging(String className, String value)
	{
		Log.w(className, value);
	}
	
	private static void handleDebugLogging(String className, String value)
	{
		Log.d(className, value);
	}
	private static void handleInfoLogging(String className, String value)
	{
		Log.i(className, value);
	}
}
