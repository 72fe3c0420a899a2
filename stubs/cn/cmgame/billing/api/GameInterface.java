// Stand-in for China Mobile's billing SDK (not rebuilt): each call is logged under tag
// "GameInterface". Billing answers unpaid (code 2) and music is on, unless a test's own call
// sets otherwise; the login listener gets code 0, as with no network; exit asks in a dialog.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	private static final String TAG = "GameInterface";
	private static int billingResult = 2;
	private static boolean musicEnabled = true;

	public interface ILoginCallback {
		void onResult(int resultCode, String loginData, Object obj);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	/** For tests only: the result code that the next billings answer with. */
	public static void setBillingResult(int resultCode) {
		billingResult = resultCode;
	}

	/** For tests only: the SDK's music switch. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	public static void initializeApp(Activity activity) {
		Log.i(TAG, "initializeApp");
	}

	public static void setLoginListener(Context context, ILoginCallback callback) {
		Log.i(TAG, "setLoginListener");
		callback.onResult(0, null, null);
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.i(TAG, "doBilling " + billingIndex + " " + cpParam + " -> " + billingResult);
		callback.onResult(billingResult, billingIndex, null);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	public static void viewMoreGames(Context context) {
		Log.i(TAG, "viewMoreGames");
	}

	public static void exit(Context context, final GameExitCallback callback) {
		Log.i(TAG, "exit");
		new AlertDialog.Builder(context).setMessage("Exit the game?")
				.setPositiveButton("Exit", (d, w) -> callback.onConfirmExit())
				.setNegativeButton("Cancel", (d, w) -> callback.onCancelExit()).show();
	}

	public static void exitApp() {
		Log.i(TAG, "exitApp");
	}
}
