/*
 * Runs an in-app update flow. tryCheckUpdate compares a requested version code with the installed
 * one and, when it is newer, builds an UpdateManager on the UI thread that asks the user to
 * download. The download runs on a background thread into the external download folder and reports
 * progress and its outcome as Handler messages. The nested handler turns these into progress-bar
 * updates, retry or failure dialogs, or the next step. A full APK is installed directly; a file
 * whose URL ends in "patch" is first merged with the installed package by GDiff on another thread.
 * The paths, names, sizes and progress views live in fields shared across these threads and steps.
 */
package com.symelor.updater;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.symelor.Util;
import com.symelor.cmge.R;
import com.symelor.downloader.DownloadProgressListner;
import com.symelor.downloader.FileDownLoader;
import com.nothome.delta.GDiffPatcher;
import com.nothome.delta.ProgressListener;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public class UpdateManager{
	/**
	 * Message codes posted from the worker threads to UpdateMessageHandler; each one selects a
	 * branch in handleMessage.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_FAILED = 3;
	private static final int SPACE_FAILED = 4;
	private static final int MERGE_FAILED = 5;
	private String apkName;
	private String dowloadUrl;
	private ProgressBar progressBar;
	private Dialog downloadDialog;
	private String saveDestPath;
	private Context appContext;
	/**
	 * Progress in units of 1000 bytes, written by the download thread and read by the handler.
	 */
	private int downloadedSize;
	private int totalSize;
	private TextView textProgress;
	private FileDownLoader downloader;
	/**
	 * When true, DOWNLOAD_FINISH leads to startMerge instead of installApk.
	 */
	private boolean isPatching;
	private String patchName;
	
	/**
	 * Bound to the thread that builds the manager. tryCheckUpdate builds it on the UI thread, so
	 * messages from the worker threads are handled there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new UpdateMessageHandler(this);
	 
	
	public UpdateManager(Context context)
	{
		this.appContext = context;
	}

	/**
	 * Returns true only when version is strictly greater than the installed code, e.g. 12 against
	 * 11. An equal or lower version shows a no-update toast and returns false. The dialog work is
	 * posted, so the method returns before anything appears.
	 */
	public static boolean tryCheckUpdate(final int version,final String url,
			String additionStr)
	{
		boolean ret = false;
		
		int curVer = UpdateManager.getVersionCode();
		if(additionStr != null)
			Util.parseAddtionInfo(additionStr);
		
		Log.i("updater", "check version, old version is " + curVer);
		if(version > curVer)
		{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run()
				{
					UpdateManager updater = new UpdateManager(UnityPlayer.currentActivity);
					updater.checkUpdate(version, url);
				}
			});
			ret = true;
		}else{
			UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(UnityPlayer.currentActivity, R.string.soft_update_no, Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		return ret;
	}
	
	public boolean checkUpdate(int newVersion, String url)
	{
		dowloadUrl = url;
		
		// Example: ".../game_v2.patch" gives patchName "game_v2.patch" and apkName "game_v2.apk";
		// ".../game.apk" gives apkName "game.apk".
		if(url.endsWith("patch"))
		{
			this.patchName = getPathName(url);
			this.apkName = this.patchName.replace(".patch", ".apk");
			isPatching = true;
		}else
		{
			this.apkName = getPathName(url);
			isPatching = false;
		}

		showNoticeDialog();
		return true;
	}

	/**
	 * Falls back to 0 when the package lookup fails, so any positive requested version then counts
	 * as newer.
	 */
	public static int getVersionCode() {
		int versionCode = 0;
		try {
			versionCode = UnityPlayer.currentActivity
					.getPackageManager()
					.getPackageInfo(UnityPlayer.currentActivity.getPackageName(),
							0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}	
	

	private void showNoticeDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// It cannot be cancelled and has only a positive button, so this dialog offers no way to
		// skip the update.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showFailDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// After a failure, sends "continueExit" to the Unity object SdkHandler.
						UnityPlayer.UnitySendMessage("SdkHandler", "continueExit", "");
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	private void showRetryDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
					}
				});

		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Declining the retry finishes the Unity activity.
						UnityPlayer.currentActivity.finish();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	@SuppressLint("InflateParams")
	private void showDownloadDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(R.string.soft_updating);
		builder.setCancelable(false);

		final LayoutInflater inflater = LayoutInflater.from(appContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// The progress views are replaced each time a dialog is built, so the handler updates the
		// latest one.
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		
		textProgress = (TextView) v.findViewById(R.id.textProgress);
		builder.setView(v);

		downloadDialog = builder.create();
		downloadDialog.show();

		downloadApk();
	}

	/** 下载文件线程 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			// Created on the first run and reused on later retries.
			if (downloader == null)
			{
				downloader = new FileDownLoader();
			}
			
			// The downloaded file is kept in this folder, and startMerge and installApk read it
			// from here again.
			saveDestPath = Environment.getExternalStorageDirectory() + "/download";
			File saveFile = new File(saveDestPath);
			if (!saveFile.exists())
				saveFile.mkdir();
			
			final int downloadingSize = downloader.init(UnityPlayer.currentActivity,
					dowloadUrl, saveDestPath + File.separator
							+ (isPatching ? patchName : apkName), 5);
			// -1 posts SPACE_FAILED, 0 posts DOWNLOAD_FAILED, and any other value is treated as
			// the expected byte count.
			if (downloadingSize == -1) {
				mHandler.sendEmptyMessage(SPACE_FAILED);
			} else if (downloadingSize == 0) {
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} else {

				int retSize = downloader
						.download(new DownloadProgressListner() {
							@Override
							public void onDownloadSize(int downloadedsize) {
								totalSize = downloadingSize / 1000;
								downloadedSize = downloadedsize / 1000;
								mHandler.sendEmptyMessage(DOWNLOAD);
							}
						});
				
				// A result smaller than the expected size counts as failed and offers a retry.
				if(retSize < downloadingSize)
				{
					mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
				}else
				{
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				}
			}
			// 取消下载对话框显示
			downloadDialog.dismiss();
		}
	}
	
	/*
	 * 开启线程合并
	 */
	private void startMerge()
	{
		// Shows a second progress dialog and runs the merge on a maximum-priority thread. Each of
		// the thread's three outcomes (no space, merge error, success) dismisses that dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle(R.string.soft_merge_title);
		builder.setCancelable(false);

		final LayoutInflater inflater = LayoutInflater.from(appContext);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		
		textProgress = (TextView) v.findViewById(R.id.textProgress);
		builder.setView(v);

		final Dialog progressDialog = builder.create();
		progressDialog.show();
		
		
		
		Thread mergeThread = new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						// Requires a reading of at least 100 from freeSDCardSpaceInMB; otherwise
						// SPACE_FAILED is posted and no merge runs.
						if (FileDownLoader.freeSDCardSpaceInMB() < 100) {
							progressDialog.dismiss();
							mHandler.sendEmptyMessage(SPACE_FAILED);
						}else
						{
							String newApkPath = saveDestPath + File.separator + apkName;
							String patchPath = saveDestPath + File.separator + patchName;
							File oldApk = new File(newApkPath);
							// Removes any earlier file with the target APK name so the patcher
							// writes a fresh one.
							if(oldApk.exists())
							{
								oldApk.delete();
							}
							
							try
							{
								GDiffPatcher patcher = new GDiffPatcher();
								// The patch is applied to the installed package file, and the
								// result is written to newApkPath.
								patcher.patch(new File(UnityPlayer.currentActivity.getPackageResourcePath()),
										new File(patchPath),
										new File(newApkPath),
										new ProgressListener()
								{
									@Override
									public void OnProgress(final int curVal,final int total)
									{
										UnityPlayer.currentActivity.runOnUiThread(new Runnable()
										{
											@Override
											public void run()
											{
												// Progress is clamped to total and shown in
												// thousands, e.g. curVal 3,000,000 of 6,000,000
												// gives 3000K/6000K and 50 percent.
												int cur = curVal > total ? total : curVal;
												int curV = cur / 1000;int totalV = total /1000;
												progressBar.setProgress(curV * 100 / totalV);
												textProgress.setText(curV + "K/"+totalV+ "K");
											}
										});
									}
								});
							}catch(Exception e)
							{
								Log.e("PATCHER", "merge failed", e);
								progressDialog.dismiss();
								mHandler.sendEmptyMessage(MERGE_FAILED);
								// Returning here skips deleting the patch and installing.
								return;
							}
							
							// The downloaded patch is removed only after a successful merge; a
							// failure to delete is ignored.
							try{
								//删除下载的patch文件
								new File(patchPath).delete();
							}catch(Exception e)
							{
								
							}
							
							
							// Switches to the UI thread so the dialog and toast can be handled
							// before installing.
							UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
								@Override
								public void run()
								{
									progressDialog.dismiss();
									Toast.makeText(UnityPlayer.currentActivity, "打包完成，安装。。。。", 
											Toast.LENGTH_SHORT).show();
									
									File oldPatchFile = new File(patchName);
									oldPatchFile.delete();
									
									installApk();
								}
							});
							
						}
					}
				});
		mergeThread.setPriority(Thread.MAX_PRIORITY);
		mergeThread.start();
	}
	
	/**
	 * Static nested class that holds an explicit reference to its manager and reads the manager's
	 * fields directly.
	 */
	static class UpdateMessageHandler extends Handler
	{
		private UpdateManager manager;
		public UpdateMessageHandler(UpdateManager manager)
		{
			this.manager = manager;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Percent uses integer math, e.g. 2500 * 100 / 10000 = 25.
			case DOWNLOAD:
				// 设置进度条
				manager.progressBar.setProgress(manager.downloadedSize * 100 / manager.totalSize);
				manager.textProgress.setText(manager.downloadedSize + "K/"+manager.totalSize+ "K");
				break;
			// A finished patch download moves on to merging, while a full APK goes straight to
			// install.
			case DOWNLOAD_FINISH:
				// 安装文件
				if(manager.isPatching)
				{
					manager.startMerge();
				}else
				{
					manager.installApk();
				}
				break; 
			case SPACE_FAILED:
				manager.showFailDialog("磁盘空间已满，请退出后清除部分sd卡空间");
				break;
			case DOWNLOAD_FAILED:
				manager.showRetryDialog("下载失败，请重试");
				break;
			case MERGE_FAILED:
				manager.showRetryDialog("合并APK失败，可能下载出错或您本地的包被修改过，请重试");
			default:
				break;
			}
		}
	}
	
	/*
	 * 获取路径名称
	 */
	private String getPathName(String path)
	{
		// With no slash, lastIndexOf gives -1 and the whole string is returned.
		int lastPos = path.lastIndexOf('/');
		
		return path.substring(lastPos + 1);
	}

	private void downloadApk() {
		new DownloadApkThread().start();
	}
	
	private void installApk() {
		File apkfile = new File(saveDestPath, apkName);
		// When the file is missing, nothing is launched and Unity is not told to exit.
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		appContext.startActivity(i);
		
		// Sent right after the installer is launched, calling Exit on the Unity object SdkHandler.
		UnityPlayer.UnitySendMessage("SdkHandler", "Exit", "");
	}
}
