/*
 * Wraps the GameInterface billing SDK for Unity. init stores the activity and registers a login
 * listener. order starts a purchase, and the shared payCallback turns the SDK's result code into a
 * JSON PayResult message. The target object, pay code and order ID are held in static fields that
 * order overwrites and the callback reads later, so init must run first and each result reports
 * whatever the latest order stored.
 */
package com.galmerex.dj.xjbb.andgame;

import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class PayAndGame {

	private static final String TAG_STRING = "AndGame";	// 日志输出标志
	/**
	 * Unity object that receives PayResult, CheckSDKSoundStateCallBack and PauseCallBack; it is
	 * "GameContraller" until order or CheckSoundState replaces it.
	 */
	private static String m_objName = "GameContraller";
	private static String m_payCode = "";
	private static String m_orderId = "";

	private GameActivity m_context;

	public void init(GameActivity con)
	{
		m_context = con;
		Log.e(TAG_STRING, "init 123");
		GameInterface.initializeApp(m_context);
		GameInterface.setLoginListener(m_context, new GameInterface.ILoginCallback() {
			@Override
			public void onResult(int resultCode, String loginData, Object obj) {
				Log.e(TAG_STRING, "Login.Result="+loginData);
				// These codes are only logged; the login outcome changes no state in this class.
				if (resultCode == 2) {
					Log.e(TAG_STRING, "用户显式登录成功");
				}
				if (resultCode == 22) {
					Log.e(TAG_STRING, "用户显式登录失败");
				}
				if (resultCode == 0) {
					Log.e(TAG_STRING, "用户取消登录，或无网络状态，未触发登录");
				}
			}
		});
	}
	
	//结束游戏
	public void exitGame(final String callBack)
	{
		GameInterface.exit(m_context, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				m_context.finish();
				GameInterface.exitApp();
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});

	}
	
	public void order(String payCode,String callBack)
	{
		// 订单号为毫秒时间戳，右补0到16位
		m_objName = callBack;
		m_payCode = payCode;
		Date now = new Date(); 
		long time = now.getTime();
		String orderId = Long.toString(time);
		int n = orderId.length();
		// A 13-digit timestamp gets three zeros appended, for example "1234567890123" becomes
		// "1234567890123000"; a value that already has 16 or more digits is kept as it is.
		if( n<16 )
		{
			for( int i = 0; i < 16-n; ++i )
			{
				orderId += "0";
			}
		}
		
		m_orderId = orderId;
		Log.e(TAG_STRING, "order payCode:"+payCode+" m_orderid:"+m_orderId);
		GameInterface.doBilling(m_context, true, true, payCode, m_orderId, payCallback);
	}
	
	//返回声音开关状态
	public void CheckSoundState(String callBack)
    {
		m_objName = callBack;
    	String flag = "0";
		// "1" means the SDK reports music disabled and "0" means enabled.
		if (!GameInterface.isMusicEnabled()) {
			flag = "1";
		}
		else{
			flag = "0";
		}
    	UnityPlayer.UnitySendMessage(m_objName, "CheckSDKSoundStateCallBack", flag);
    }
	
	public void OpenSDKMoreGame(String callBack)
    {
		GameInterface.viewMoreGames(m_context);
    }
	
	public void OnPause()
	{
		// unity必须有这个Message的接收
		UnityPlayer.UnitySendMessage(m_objName, "PauseCallBack", "");
	}
	public void OnResume(){}
	
	/**
	 * Built when the instance is constructed, so it already exists when order passes it to
	 * doBilling. Code 1 sends success with the stored order ID and pay code, 2 sends failure, and
	 * any other code is treated as a cancel.
	 */
	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			String json_data;
			switch (resultCode) {
				case 1: //订购成功

					json_data = "{\"fun_name\": \"OnOrderSuccess\",\"orderID\":\""+m_orderId+"\",\"payCode\":\""+m_payCode+"\"}";
					UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
					Log.e(TAG_STRING, "payCallback-OnOrderSuccess:"+json_data);
					break;
				case 2:  //订购失败
					json_data = "{\"fun_name\": \"OnOrderFailed\"}";
					UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
					Log.e(TAG_STRING, "payCallback-OnOrderFailed:"+json_data);
					break;

				default://其它视为取消
					json_data = "{\"fun_name\": \"OnOrderCancel\"}";
					UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
					Log.e(TAG_STRING, "payCallback-OnOrderCancel:"+json_data);
					break;
			}
		}
	};

}
