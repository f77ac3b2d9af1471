/*
 * Records crashes to external storage for the whole process and offers static helpers for storage,
 * network and device queries. Its constructor stores the instance for getApp and installs itself
 * as the default uncaught-exception handler, keeping the handler it replaces. On a crash,
 * uncaughtException writes a file under getExternalRoot that holds a logcat dump followed by the
 * stack trace, then passes the exception to the saved handler. openNet is a shared flag:
 * LogoActivity.onDestroy reads it to switch mobile data off through setMobileDataEnabled.
 */
package com.dorrovik.wyfb;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class App extends Application implements UncaughtExceptionHandler {

	/**
	 * The default handler that was installed before this one; uncaughtException forwards every
	 * exception to it, so the platform's usual crash handling still runs.
	 */
	private final UncaughtExceptionHandler originalHandler;

	private static App app = null;
	
	public static boolean openNet = false;

	/**
	 * The handler is swapped in the constructor rather than in onCreate, so it is in place as soon
	 * as the Application object exists.
	 */
	public App() {
		app = this;
		originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static App getApp() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * Returns a directory named after the package inside external storage and creates it on first
	 * use. It returns null when mkdir fails, so callers must handle null.
	 */
	public File getExternalRoot() {

		File retVal = Environment.getExternalStorageDirectory();
		if (retVal != null) {
			retVal = new File(retVal, getPackageName());
			if (!retVal.exists()) {
				if (!retVal.mkdir()) {
					retVal = null;
				}
			}
		}

		return retVal;
	}

	public boolean isExternalStorageEnough(int desSize) {

		boolean retval = false;

		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {

			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			int bSize = sf.getBlockSize();
			int bAvailableCount = sf.getAvailableBlocks();

			// Both factors are widened to long before multiplying, because the product can
			// overflow int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes,
			// which is above Integer.MAX_VALUE. desSize is in bytes and must be strictly smaller
			// than this total; storage that is not mounted gives false.
			long temp_size = ((long) bSize) * ((long) bAvailableCount);

			if (desSize < temp_size) {
				retval = true;
			} else {
				retval = false;
			}
		}
		return retval;
	}
	/**
	 * 设置网络连接的打开
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(CONNECTIVITY_SERVICE);
		try {
			// Calls a hidden ConnectivityManager method found by reflection. Any failure, such as
			// the method being absent, is logged and swallowed, so the caller gets no sign that
			// the data state stayed unchanged.
			Method setMobileDataEnabled = connectivityManager.getClass()
					.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabled.setAccessible(true);
			setMobileDataEnabled.invoke(connectivityManager, enabled);
		} catch (Exception e) {
			Log.e("setMobileDataEnabled", e.getMessage(), e);
		}
	}
	
	public static boolean isNetworkAvailable(Context context){
		return false;
	}
	private void logcat(PrintWriter ps) {
		try {
			ArrayList<String> commandLine = new ArrayList<String>();
	        commandLine.add("logcat");
	        // The -d flag makes logcat dump its current buffer and exit, which lets the read loop
	        // below reach the end of the stream. Together, -v long and *:V include every tag at
	        // every priority.
	        commandLine.add("-d");
	        commandLine.add("-v");
	        commandLine.add("long");
	        commandLine.add("*:V");

	        Process process = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			String line = null;
			String ls = System.getProperty("line.separator");
			while ((line = bufferedReader.readLine()) != null) {
				ps.append(line);
				ps.append(ls);
			}
			bufferedReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			File fold = getExternalRoot();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH.mm.ss.SSS", Locale.CHINA);

			// The name is "crash " plus a timestamp down to the millisecond, so two crashes close
			// together get separate files.
			String fileName = "crash " + sdf.format(new Date());
			File file = new File(fold, fileName);
			FileOutputStream fos = new FileOutputStream(file);
			PrintWriter ps = new PrintWriter(fos);

			logcat(ps);
			ex.printStackTrace(ps);
			ps.close();

		} catch (Exception e) {
			Log.e(Application.class.getName(), "Can not save exception.", e);
		} finally {
			// This sits in finally, so it runs whether or not the file was written, and the
			// original handler still gets the exception.
			if (originalHandler != null) {
				originalHandler.uncaughtException(thread, ex);
			} else {
				Log.e(getPackageName(), "Thread " + thread.getName()
						+ "uncaught exception.", ex);
			}
		}
	}
	/**
	 * 获得手机Mac地址
	 * @param context
	 * @return Mac
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		return wifiInfo.getMacAddress();
	}
	
	public static String getCellInfo(Context context) {
		StringBuilder cellInfo_s = new StringBuilder();
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Each neighbouring cell becomes one bracketed record of Cid, Lac, NetworkType, Psc
			// and Rssi, with no separators between the fields. Any exception, including one from a
			// null list, is swallowed and leaves an empty string.
			List<NeighboringCellInfo> list = manager.getNeighboringCellInfo();
			for (NeighboringCellInfo cell : list){
				cellInfo_s.append("[Cid:");
				cellInfo_s.append(cell.getCid());
				cellInfo_s.append("Lac:");
				cellInfo_s.append(cell.getLac());
				cellInfo_s.append("NetworkType:");
				cellInfo_s.append(cell.getNetworkType());
				cellInfo_s.append("Psc:");
				cellInfo_s.append(cell.getPsc());
				cellInfo_s.append("Rssi:");
				cellInfo_s.append(cell.getRssi());
				cellInfo_s.append("]");
			}
		}catch (Exception e) {
		
		}
		if(cellInfo_s.toString() == null){cellInfo_s.append("null"); };
		return cellInfo_s.toString();
	}
	/**
	* 获取当前连接类型
	* @param context
	* @return NetworkInfo.getTypeName()
	*/
	public static String getConnectedType(Context context) {
	// Returns the active network's type name, such as "WIFI" or "MOBILE". It returns an empty
	// string when the context is null or no available network is active.
	if (context != null) {
	ConnectivityManager connectivityManager = (ConnectivityManager) context
	.getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
	if (networkInfo != null && networkInfo.isAvailable()) {
	return networkInfo.getTypeName();
	}
	return "";
	}
	return "";
	}
}
