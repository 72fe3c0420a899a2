/*
 * Connects a Unity game to one of two carrier billing helpers, chosen once in onCreate from the
 * prefix of the SIM's subscriber ID. Unity calls the public methods by name. Each one forwards to
 * PayAndGame when phone_flag is 1 and to PayIGame1 for any other value, and results go back to
 * Unity through UnitySendMessage. Pause and resume are forwarded the same way, so only the helper
 * created in onCreate is ever used and the other field stays null.
 */
package com.galmerex.dj.xjbb.andgame;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
	private static final String TAG_STRING = "AndGame_IGame1";	// 日志输出标志
	private PayAndGame payandgame = null;  //移动fee
	private PayIGame1 payigame = null;     //电信play id
	/**
	 * Static and assigned only in onCreate, and every dispatch below reads it, so the helper
	 * picked at start stays in use even if CheckPhoneState later reports a different value.
	 */
	private static int phone_flag = 0;     //phone flag 0:其它 1=移动，2=联通,3=电信
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		phone_flag = getPhoneState();
		// Only 1 selects PayAndGame; 2, 3 and 0 (including a null subscriber ID) all select
		// PayIGame1.
		if( phone_flag == 1 )
		{
			payandgame = new PayAndGame();
			Log.e(TAG_STRING, "init PayAndGame  ===========");
			payandgame.init(this);
		}
		else
		{
			payigame = new PayIGame1();
			Log.e(TAG_STRING, "init PayIGame1 ===========");
			payigame.init(this);
		}
		
	}
	public void init_sdk()
	{
		Log.e(TAG_STRING, "init_sdk ---1-----------");
	}

	//外部调用 _checkphone id state;其它:0   移动：1 电信:3   联通:2
	public void CheckPhoneState(String callBack)
    {
		Log.e(TAG_STRING, "CheckPhoneState ---1-----------");
		// Reports the current reading; phone_flag keeps the SDK that onCreate created.
		String flag = Integer.toString(getPhoneState());
		Log.e(TAG_STRING, "CheckPhoneState ---1----------- flag:"+flag);
		UnityPlayer.UnitySendMessage(callBack, "CheckPhoneStateCallBack", flag);
    }
	
	public void order(String payCode,String callBack)
	{
		if( phone_flag == 1 )
		{
			payandgame.order(payCode,callBack);
			Log.e(TAG_STRING, "payandgame order payCode:"+payCode+" callBack:"+callBack);
		}
		else
		{
			payigame.order(payCode,callBack);
			Log.e(TAG_STRING, "payigame order payCode:"+payCode+" callBack:"+callBack);
		}
	}
	public void CheckSoundState(String callBack)
    {
		if( phone_flag == 1 )
		{
			payandgame.CheckSoundState(callBack);
		}
		else
		{
			payigame.CheckSoundState(callBack);
		}
    }
	public void OpenSDKMoreGame(String callBack)
    {
		if( phone_flag == 1 )
		{
			payandgame.OpenSDKMoreGame(callBack);
		}
		else
		{
			payigame.OpenSDKMoreGame(callBack);
		}
    }
	
	public void Close(String callBack)
    {
		Log.e(TAG_STRING, "Close");
		if( phone_flag == 1 )
		{
			payandgame.exitGame(callBack);
		}
		else
		{
			payigame.exitGame(callBack);
		}
    }
	@Override
	protected void onDestroy() 
	{
        super.onDestroy();
        // Kills the whole process after the activity is destroyed, so phone_flag and the helpers'
        // static fields do not carry over into a later launch.
        System.exit(0);
    }
	@Override
	protected void onPause() {
		super.onPause();
		if( phone_flag == 1 )
		{
			payandgame.OnPause();
		}
		else
		{
			payigame.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if( phone_flag == 1 )
		{
			payandgame.OnResume();
		}
		else
		{
			payigame.OnResume();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.e(TAG_STRING, "dispatchKeyEvent KeyEvent:" + event);

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 返回键交给unity处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG_STRING, "onKeyDown keyCode:" + keyCode);
		boolean isStop = false;
		// The back key is consumed by returning true and is reported to the Unity object
		// "GameContraller" as KeyCodeBack with "1", so the system never handles back itself; other
		// keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.e(TAG_STRING, "onKeyDown KeyEvent.KEYCODE_BACK");
			isStop = true;
			UnityPlayer.UnitySendMessage("GameContraller", "KeyCodeBack", "1");
		} else {
			isStop = super.onKeyDown(keyCode, event);
		}

		return isStop;
	}
	/**
	 * Maps the subscriber ID prefix to the flag: "46000" or "46002" gives 1, "46001" gives 2 and
	 * "46003" gives 3, while a null ID or any other prefix leaves 0.
	 */
	public int getPhoneState(){
		int out = 0;
		TelephonyManager telManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telManager.getSubscriberId();
		if (null != imsi) {
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				// 移动
				out = 1;
			} else if (imsi.startsWith("46001")) {
				// 联通
				out = 2;
			} else if (imsi.startsWith("46003")) {
				// 电信
				out = 3;
			} 
		}
		return out;
	}
}
