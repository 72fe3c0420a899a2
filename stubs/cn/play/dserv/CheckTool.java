// Stand-in for China Telecom's exit dialog (not rebuilt): logs under tag "CheckTool" and asks in
// a plain dialog whose buttons answer exit and cancel.
package cn.play.dserv;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class CheckTool {
	public static void exit(Activity activity, final ExitCallBack callBack) {
		Log.i("CheckTool", "exit");
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", (d, w) -> callBack.exit())
				.setNegativeButton("Cancel", (d, w) -> callBack.cancel()).show();
	}
}
