// Stand-in for China Telecom's billing SDK (not rebuilt): each call is logged under tag
// "EgamePay". A payment answers unpaid (payFailed) with the params it was given, unless a test's
// own call sets success or cancel.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int FAILED = 0, SUCCESS = 1, CANCEL = 2;
	private static final String TAG = "EgamePay";
	private static int answer = FAILED;

	/** For tests only: how the next payments answer. */
	public static void setAnswer(int what) {
		answer = what;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params + " -> " + answer);
		if (answer == SUCCESS) {
			listener.paySuccess(params);
		} else if (answer == CANCEL) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, -1);
		}
	}
}
