// Stand-in for the Unity engine's player (Unity is not rebuilt): UnitySendMessage logs what the
// game would receive, under tag "Unity", as "object.method: argument".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String obj, String method, String arg) {
		Log.i("Unity", obj + "." + method + ": " + arg);
	}
}
