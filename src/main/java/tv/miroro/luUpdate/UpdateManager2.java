/*
 * Downloads an update APK in the background and reports progress and the outcome to an
 * IUpdateListener. The first getInstance call creates the one shared UpdateManager2 and stores
 * that call's activity and type. Callers set pluginId and the listener before running a
 * DownloadTask. Its background step streams the URL into a file named with the plugin number, and
 * its UI-thread steps forward progress and report the result.
 */
package tv.miroro.luUpdate;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import cstv.plugin.CstvPluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateManager2 {

	private File downloadedFile;

	private Activity activity = null;

	private int type;
	
	private boolean cancelled;
	
	private int progress;
	private IUpdateListener listener = null;


	private int pluginId=0;

	private static UpdateManager2 instance = null;
	public static UpdateManager2 getInstance(Activity activity)
	{
		return getInstance(activity, 0);
	}
	
	/**
	 * Only the first call sets activity and type; later arguments are ignored, so setType is the
	 * way to change the type afterwards.
	 */
	public static UpdateManager2 getInstance(Activity activity, int type)
	{
		if(instance == null)
		{
			instance = new UpdateManager2();
			instance.activity = activity;
			instance.type = type;
		}
		return instance;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void setPluginId(int pluginId)
	{
		this.pluginId = pluginId;
	}

	public void setUpdateListener(IUpdateListener listener) {
		if(instance != null)
		{
			instance.listener = listener;
		}
	}
	
	/**
	 * A path ending in a slash is the directory itself; any other path is treated as a file, so
	 * /sdcard/up/app.apk creates /sdcard/up.
	 */
	private File ensureParentDir(String path)
	{
		File dir = null;
		if(!path.endsWith("/"))
		{
			dir = new File(path).getParentFile();
		}
		else
		{
			dir = new File(path);
		}
		if(!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * 下载 strings[0] 到由 strings[1] 派生出的带插件号的 apk 路径
	 */
	public class DownloadTask extends AsyncTask<String, String, String> {

		double totalLength;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d("UpdateManager", "onPreExecute: ");
			cancelled = false;
		}

		@Override
		protected String doInBackground(String... strings) {
			Log.d("UpdateManager", "doInBackground: ");
			String path = null;
			URL url;
			InputStream is = null;
			FileOutputStream fos = null;
			HttpURLConnection conn;
			try {

				ensureParentDir(strings[1]);

				url = new URL(strings[0]);
				conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				totalLength = conn.getContentLength();
				path = strings[1];
				// The underscore search covers only the last path segment. With pluginId 3,
				// /sdcard/up/app.apk has no underscore and becomes /sdcard/up/app_3.apk.
				// /sdcard/up/app_7.apk is cut at its underscore and also becomes
				// /sdcard/up/app_3.apk.
				int index = path.indexOf("_", path.lastIndexOf('/'));
				if(index < 0) {
					path = path.replace(".apk", String.format("_%d.apk", pluginId));
				}else{
					path = path.substring(0, index) + String.format("_%d.apk", pluginId);
				}
				downloadedFile = new File(path);
				fos = new FileOutputStream(downloadedFile);

				byte[] buf = new byte[1024];
				double length = 0;
				int temp;
				int preProgress = 0;
				// The flag is checked before every 1024-byte read, so setting it stops the copy
				// and leaves a partial file.
				while (cancelled == false) {
					if((temp = is.read(buf))<=0)
						break;
					fos.write(buf,0,temp);
					length += temp;
					// For 512 of 2048 bytes this gives 25, and a value is published only when the
					// whole percentage rises. With an unknown length of -1 the value stays
					// negative, so nothing is published.
					progress = (int) ((length / totalLength) * 100);
					if (progress > preProgress) {
						publishProgress(progress + "");
						preProgress = progress;
					}
				}
				// Without a length from the server, a read that reached the end is the whole file.
				if (totalLength < 0 && !cancelled)
					totalLength = length;
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try{
					if(is!=null)
						is.close();
					if(fos!=null)
						fos.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Reports the shared progress field rather than the published string, so it may
			// already be ahead of the value that triggered this call.
			Log.d("UpdateManager", "onProgressUpdate: "+progress);
			if(listener!=null)
				listener.onPorgress(progress);
		}

		@Override
		protected void onPostExecute(String s) {
			try{
				// Success requires the file size to equal totalLength. Only a positive pluginId
				// leads to registering the plugin and passing the file to onResult.
				if(downloadedFile.exists() && downloadedFile.length()==totalLength){
					listener.onPorgress(100);
					if(pluginId>0){
						CstvPluginManager.addUpdatedInstall("CSTVRecPlugin",pluginId);
						listener.onResult(downloadedFile);
					}
				}else{
					listener.onFailed();
				}
				cancelled = true;
			}catch(Exception e){
				listener.onFailed();
			}
		}
	}

}
