/*
 * Bridges a proxy SDK to the host application. onCreate starts the proxy with the Application;
 * init stores a message sink and registers one listener whose callbacks go out as named string
 * messages. Only three callbacks produce messages: the proxy not being detected, an order
 * confirmed with 1, and real-time traffic results, which are parsed from JSON into a
 * comma-separated string. queryRealTimeTraffic asks for such a result, which arrives later through
 * the listener. showTmMainPage reaches the open UnicomActivity through its static instance.
 */
package com.symelor.network;

import android.app.Application;
import android.util.Log;

import com.tm.sdk.proxy.Proxy;
import com.tm.sdk.proxy.TMCPListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UnicomAdapter {
	public interface IMessagePost
	{
		void sendMessage(String function, String param);
	}
	
	public static IMessagePost iMessagePost = null;
	private static String TAG = "UnicomAdapter";
	
	public static void onCreate(final Application app) {
		Proxy.start(app);
	}

	public static void init(final IMessagePost iMessagePost){
		// Assigned before setTMCPListener, so callbacks delivered right after registration already
		// find the sink.
		UnicomAdapter.iMessagePost = iMessagePost;
		Proxy.setTMCPListener(new TMCPListener() {
			
			@Override
			public void onSimStatusCheckCallback(int status) {
				
			}
			
			@Override
			public void onServiceStatusChanged(boolean running) {
				
			}
			
			@Override
			public void onProxyDetected(boolean bDetected) {				
				// Only the false case is reported, with an empty parameter.
				if(!bDetected){
					UnicomAdapter.iMessagePost.sendMessage("OnTrafficFreeStatusChanged", "");
				}
			}
			
			
			@Override
			public void onWspxEventCallback(String event) {

			}
			
			@Override
			public void onQueryRealTimeTrafficCallBack(String json) {
				Log.i(TAG, "UnicomAdapter.onRealTimeTraffic:" + json);
				onRealTimeTraffic(json);
			}
			
			@Override
			public void onRealtimeTrafficAlert(String json) {
				onRealTimeTraffic(json);
			}
			
			@Override
			public void onCheckPrivilegeCallback(String privilege) {

			}
			
			@Override
			public void onOrderCheckCallback(int ordered) {
				//查询订购回调
				if(ordered == 1){
					// Any other value of ordered is ignored.
					UnicomAdapter.iMessagePost.sendMessage("OnTrafficFreeOrderSuccess", "");
				}
			}
		});
	}
	
	/**
	 * Only returnCode 1 is forwarded. Other codes and malformed JSON send nothing; malformed JSON
	 * is only logged. Example: content {flowSize: 2048, flowStatus: "A", totalSize: 10240} is sent
	 * as "A,2048,10240", with flowStatus first, then flowSize, then totalSize.
	 */
	private static void onRealTimeTraffic(final String json) {
		try{
			JSONObject obj = new JSONObject(json);
			int returnCode = obj.getInt("returnCode");
			if(returnCode == 1){
				Log.i(TAG, "returnCode=" + returnCode);
				JSONObject contObj = (JSONObject) obj.get("content");
				long traffic = contObj.getLong("flowSize");
				String unit = contObj.getString("flowStatus");
				long used = contObj.getLong("totalSize");
				iMessagePost.sendMessage("OnRealTimeTrafficQuery", unit + "," + traffic + "," + used);
			}
		}catch(JSONException e){
			Log.e(TAG, "json parse error", e);
		}

	}
	
	public static void queryRealTimeTraffic(){
		Log.i(TAG, "Proxy.queryRealTimeTraffic");
		// The result comes back later through onQueryRealTimeTrafficCallBack, not as a return
		// value.
		Proxy.queryRealTimeTraffic();
	}
	
	public static int getStatus(){
		return Proxy.getWspxStatus();
	}
	
	public static void showTmMainPage(int index){
		// Works only while UnicomActivity is open, since instace is set just between its onCreate
		// and onDestroy.
		UnicomActivity.instace.showTmPage(index);
	}

	public static void sendMessage(String function, String param){
		// Drops the message when init has not stored a sink yet.
		if(iMessagePost != null){
			iMessagePost.sendMessage(function, param);
		}
	}
}
