/*
 * Tests GameActivity under Robolectric by setting the SIM's subscriber ID, launching the activity,
 * calling the methods the game's scripts call, and checking the lines that the SDK stubs and
 * UnityPlayer write under their log tags. The stubs keep their answers (billing result, music
 * switch, pay answer) in static fields, so a test that changes them relies on resetBilling to
 * restore the starting values. Each start clears the log before setup, so a check sees only what
 * the latest launch and later calls wrote.
 */
package com.galmerex.dj.xjbb.andgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Drives GameActivity as the game's scripts do and reads what reached Unity from its log. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * CM starts with 46000, which CheckPhoneState reports as 1 and which selects China Mobile's
	 * SDK; TELECOM starts with 46003, reported as 3, which selects Telecom's.
	 */
	private static final String CM = "460001234567890", TELECOM = "460031234567890";
	/**
	 * Holds the most recently started activity, so pause and resume act on the launch from the
	 * latest start call.
	 */
	private ActivityController<GameActivity> controller;

	@After
	public void resetBilling() {
		// Puts back the values the stubs start with: billing answers 2 (unpaid), music on,
		// payments fail.
		GameInterface.setBillingResult(2);
		GameInterface.setMusicEnabled(true);
		EgamePay.setAnswer(EgamePay.FAILED);
	}

	private GameActivity start(String imsi) {
		// The IMSI must be set before setup, because the launch picks which SDK to initialise from
		// it.
		setImsi(imsi);
		ShadowLog.clear();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return controller.get();
	}

	private static void setImsi(String imsi) {
		// A null ID stands for no SIM.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
	}

	private static List<String> logs(String tag) {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			out.add(item.msg);
		}
		return out;
	}

	private static String last(String tag) {
		List<String> all = logs(tag);
		// Gives null when the tag has no lines, so a comparison then fails with null rather than
		// throwing.
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** Checks a success message and that its order ID is the time of the order, padded as given. */
	private static void assertSuccess(String callBack, String payCode, String padding, long before) {
		String msg = last("Unity");
		// The pattern is the quoted prefix, 13 digits captured as the time, the padding as a
		// regex, then the quoted pay code and closing brace; with padding "000" the order ID is 16
		// digits ending in 000.
		Matcher m = Pattern.compile(Pattern.quote(callBack + ".PayResult: {\"fun_name\": \"OnOrderSuccess\",\"orderID\":\"")
				+ "(\\d{13})" + padding + Pattern.quote("\",\"payCode\":\"" + payCode + "\"}")).matcher(msg);
		assertTrue(msg, m.matches());
		long time = Long.parseLong(m.group(1));
		// The time must lie between the moment before the order and now, so it was taken during
		// the order.
		assertTrue(msg, time >= before && time <= System.currentTimeMillis());
	}

	private static void answerExitDialog(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper until it is idle, so any work the button click posted has finished
		// before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startInitialisesTheCarriersSdk() {
		GameActivity a = start(CM);
		assertTrue(a.getApplication() instanceof CmgameApplication);
		assertEquals(List.of("initializeApp", "setLoginListener"), logs("GameInterface"));
		assertEquals(List.of(), logs("EgamePay"));
		// With no SIM the launch takes the Telecom path, initialising EgamePay only.
		start(null);
		assertEquals(List.of("init"), logs("EgamePay"));
		assertEquals(List.of(), logs("GameInterface"));
	}

	@Test
	public void checkPhoneStateMapsTheSubscriberPrefix() {
		GameActivity a = start(null);
		// Each pair is a subscriber ID and the code expected back; an unknown prefix or no SIM
		// gives 0.
		String[][] cases = {{"4600012", "1"}, {"4600212", "1"}, {"4600112", "2"}, {"4600312", "3"},
				{"4600712", "0"}, {null, "0"}};
		for (String[] c : cases) {
			setImsi(c[0]);
			a.CheckPhoneState("Menu");
			assertEquals("Menu.CheckPhoneStateCallBack: " + c[1], last("Unity"));
		}
		// A SIM read after start keeps orders on the SDK that start created.
		setImsi(CM);
		a.CheckPhoneState("Menu");
		a.order("5", "Shop");
		// The failure comes from EgamePay's default answer, not from GameInterface, whose default
		// is also failure.
		assertEquals("Shop.PayResult: {\"fun_name\": \"OnOrderFailed\"}", last("Unity"));
	}

	@Test
	public void chinaMobileOrderReportsTheSdkResult() {
		GameActivity a = start(CM);
		GameInterface.setBillingResult(1);
		long before = System.currentTimeMillis();
		a.order("001", "ShopA");
		// China Mobile order IDs carry "000" after the time.
		assertSuccess("ShopA", "001", "000", before);
		GameInterface.setBillingResult(2);
		a.order("002", "ShopB");
		assertEquals("ShopB.PayResult: {\"fun_name\": \"OnOrderFailed\"}", last("Unity"));
		GameInterface.setBillingResult(3);
		a.order("003", "ShopC");
		assertEquals("ShopC.PayResult: {\"fun_name\": \"OnOrderCancel\"}", last("Unity"));
	}

	@Test
	public void telecomOrderReportsTheSdkResult() {
		GameActivity a = start(TELECOM);
		EgamePay.setAnswer(EgamePay.SUCCESS);
		long before = System.currentTimeMillis();
		a.order("5", "ShopD");
		// The Telecom SDK gets the pay code as the toolsAlias parameter.
		assertEquals("pay {toolsAlias=5} -> 1", last("EgamePay"));
		// Telecom order IDs are the bare time.
		assertSuccess("ShopD", "5", "", before);
		EgamePay.setAnswer(EgamePay.FAILED);
		a.order("6", "ShopE");
		assertEquals("ShopE.PayResult: {\"fun_name\": \"OnOrderFailed\"}", last("Unity"));
		EgamePay.setAnswer(EgamePay.CANCEL);
		a.order("7", "ShopF");
		assertEquals("ShopF.PayResult: {\"fun_name\": \"OnOrderCancel\"}", last("Unity"));
	}

	@Test
	public void soundStateIsInvertedOnChinaMobileAndSilentOnTelecom() {
		GameActivity a = start(CM);
		a.CheckSoundState("Opt");
		// Music on is reported as 0 and off as 1.
		assertEquals("Opt.CheckSDKSoundStateCallBack: 0", last("Unity"));
		GameInterface.setMusicEnabled(false);
		a.CheckSoundState("Opt");
		assertEquals("Opt.CheckSDKSoundStateCallBack: 1", last("Unity"));
		start(TELECOM).CheckSoundState("Opt");
		// On Telecom nothing is sent to Unity.
		assertEquals(List.of(), logs("Unity"));
	}

	@Test
	public void moreGamesOpensTheCarriersPage() {
		GameActivity a = start(TELECOM);
		a.OpenSDKMoreGame("Menu");
		Intent in = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("http://wapgame.189.cn/c/index.html", in.getDataString());
		start(CM).OpenSDKMoreGame("Menu");
		assertEquals("viewMoreGames", last("GameInterface"));
	}

	@Test
	public void closeCancelledKeepsTheGameRunning() {
		for (String imsi : new String[] {CM, TELECOM}) {
			GameActivity a = start(imsi);
			a.Close("Ctl");
			answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
			assertFalse(a.isFinishing());
			assertEquals(List.of(), logs("Unity"));
		}
	}

	@Test
	public void closeConfirmedFinishesAndEndsTheProcess() {
		// Turns System.exit into a SecurityException carrying the status, so the test keeps
		// running; the empty checkPermission allows every other check, including the reset in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			for (String imsi : new String[] {CM, TELECOM}) {
				GameActivity a = start(imsi);
				a.Close("Ctl");
				try {
					answerExitDialog(DialogInterface.BUTTON_POSITIVE);
					fail("the process did not end");
				} catch (SecurityException e) {
					assertEquals("exit 0", e.getMessage());
				}
				assertTrue(a.isFinishing());
				// Reference comparison holds here because imsi is one of the two constants.
				if (imsi == CM) {
					assertEquals("exitApp", last("GameInterface"));
				} else {
					// On Telecom, confirming sends KeyCodeBack with an empty argument to the
					// object passed to Close.
					assertEquals(List.of("Ctl.KeyCodeBack: "), logs("Unity"));
				}
			}
		} finally {
			// Removes the manager so later tests can exit normally.
			System.setSecurityManager(null);
		}
	}

	@Test
	public void pauseReportsToTheLatestCallbackObject() {
		start(CM).order("001", "ShopG");
		// Pause reports to the callback object of the latest order.
		controller.pause();
		assertEquals("ShopG.PauseCallBack: ", last("Unity"));
		start(TELECOM).order("001", "ShopH");
		controller.pause();
		assertEquals("ShopH.PauseCallBack: ", last("Unity"));
		assertEquals("onPause", last("EgameAgent"));
		controller.resume();
		assertEquals("onResume", last("EgameAgent"));
	}

	@Test
	public void backGoesToUnityAndOtherKeysDoNot() {
		GameActivity a = start(TELECOM);
		// Back is consumed and reported as 1 to GameContraller; the count below shows the A key
		// sends nothing.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(List.of("GameContraller.KeyCodeBack: 1"), logs("Unity"));
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertEquals(1, logs("Unity").size());
	}
}
