/*
 * Wraps the EgamePay billing SDK and the CheckTool exit dialog for Unity; GameActivity uses it for
 * every phone flag other than 1. order stores the target object, pay code and a timestamp order ID
 * in static fields and passes a listener whose three outcomes each send a JSON PayResult. Calls
 * that open UI are posted to the activity's UI thread. init must run before order, the UI calls or
 * the lifecycle methods, because they all use m_context.
 */
package com.galmerex.dj.xjbb.andgame;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PayIGame1 {

	private static final String TAG_STRING = "IGame1";// 日志输出标志
	private static String m_objName = "GameContraller";
	private static String m_payCode = "";
	private static String m_orderId = "";
	private GameActivity m_context = null;

	public void init(GameActivity con) {
		m_context = con;
		Log.e(TAG_STRING, "init 123");
		EgamePay.init(m_context);
	}
	public void order(String payCode,String callBack) {
		// 订单号为毫秒时间戳
		m_objName = callBack;
		m_payCode = payCode;
		Date now = new Date();
		long time = now.getTime();
		// Unlike PayAndGame, the order ID here is the raw millisecond timestamp with no padding to
		// 16 digits.
		m_orderId = Long.toString(time);
		HashMap<String, String> payParams = new HashMap<String, String>();
		// The pay code is sent to the SDK under the key "toolsAlias"; no other parameters are
		// passed.
		payParams.put("toolsAlias", m_payCode);
		EgamePay.pay(m_context, payParams, new EgamePayListener(){
			@Override
			public void paySuccess(Map<String, String> params) {
				String json_data = "{\"fun_name\": \"OnOrderSuccess\",\"orderID\":\""+m_orderId+"\",\"payCode\":\""+m_payCode+"\"}";
				UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
				Log.e(TAG_STRING, "payCallback-OnOrderSuccess:" + json_data);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				String json_data = "{\"fun_name\": \"OnOrderFailed\"}";
				UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
				Log.e(TAG_STRING, "payCallback-OnOrderFailed:" + json_data+" errorInt:"+errorInt);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				String json_data = "{\"fun_name\": \"OnOrderCancel\"}";
				UnityPlayer.UnitySendMessage(m_objName, "PayResult", json_data);
				Log.e(TAG_STRING, "payCallback-OnOrderCancel:" + json_data);
			}

		});
	}
	//返回声音开关状态
	public void CheckSoundState(String callBack) {
		//接口未定义

	}
	//打开电信MIC游戏
	public void OpenSDKMoreGame(String callBack){
		Log.e(TAG_STRING, "OpenSDKMoreGame 1 ");
		// Starting the view activity runs on the UI thread whatever thread Unity calls from. Any
		// failure to start it, such as no handler for the link, is caught and only logged.
		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.e(TAG_STRING, "OpenSDKMoreGame 2");
				try {
					Uri uri = Uri.parse("http://wapgame.189.cn/c/index.html");
					Intent in = new Intent(Intent.ACTION_VIEW, uri);// 跳转到MIC的
					m_context.startActivity(in);
				}
				catch( Exception e1 )
				{
					Log.e(TAG_STRING, e1.toString());
				}
			
			}
		});

    }
	//结束游戏 电信
	public void exitGame(final String callBack) {

		m_context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only a confirmed exit does anything: the activity is finished, Unity's callBack
				// object gets KeyCodeBack with an empty string, and the process is killed. Cancel
				// leaves the game running.
				CheckTool.exit(m_context, new ExitCallBack() {

					@Override
					public void exit() {

						m_context.finish();

						// unity必须有这个Message的接收
						UnityPlayer.UnitySendMessage(callBack, "KeyCodeBack",
								"");
						Log.e(TAG_STRING, "KeyCodeBack!");
						System.exit(0);
					}

					@Override
					public void cancel() {
					}
				});
			}
		});

    }


	public void OnResume(){
		EgameAgent.onResume(m_context);
	}

	public void onPause(){
		// PauseCallBack goes to m_objName, which is "GameContraller" until order sets it to the
		// latest callBack.
		EgameAgent.onPause(m_context);
		// unity必须有这个Message的接收
		UnityPlayer.UnitySendMessage(m_objName, "PauseCallBack", "");
	}

}
