package com.dorrovik.xrck.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorrovik.xrck.dialog.MyDialog;

/**
 * Stand-in for the carrier billing services, which are not rebuilt here. Nothing is set up and no
 * purchase screen shows: every purchase is answered as unpaid, on the UI thread. Only a test's own
 * call may set {@link #answer} to "success".
 */
public class Pay {

	/** The order is fixed: ShareResource stores the ordinal. */
	public enum PayType {
		PAY_BY_WAPY, PAY_BY_MM, PAY_BY_INTER
	}

	/** What every purchase is answered with; anything but "success" is unpaid. */
	public static String answer = "unpaid";

	/** The pay code of the last purchase asked for, null before the first. */
	public static String lastPayCode;

	public static void initPay(Activity activity) {
	}

	public static void pay(Context context, final MyDialog.CallBack callback, String payCode, PayType payType) {
		lastPayCode = payCode;
		final String result = answer;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.callBack(true, result);
			}
		});
	}
}
