package com.galmerex.dj.xjbb.andgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches GameActivity under Robolectric and plays the part of the game's Unity
 * scripts, printing every log line, among them each message that reaches Unity (tag Unity).
 * Inputs: -Dimsi (the SIM's subscriber ID; none: no SIM), -Dpay (pay codes, comma-separated),
 * -Dobj (the callback object, default GameContraller). Not an assertion-checking test.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		ShadowLog.stream = System.out;
		String imsi = System.getProperty("imsi", "");
		String obj = System.getProperty("obj", "GameContraller");
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setSubscriberId(imsi.isEmpty() ? null : imsi);
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		game.CheckPhoneState(obj);
		game.CheckSoundState(obj);
		for (String payCode : System.getProperty("pay", "").split(",")) {
			if (!payCode.isEmpty()) {
				game.order(payCode, obj);
			}
		}
		game.OpenSDKMoreGame(obj);
		Intent started = shadowOf(game).getNextStartedActivity();
		System.out.println("Started activity: " + (started == null ? "none" : started.getAction() + " " + started.getData()));
		controller.pause().resume();
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.Close(obj);
		System.out.println("Exit dialog: answered with cancel");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
