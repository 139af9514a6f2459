package com.symelor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;

import com.excelliance.lbsdk.LebianSdk;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Static bridge called from Unity; most methods act on UnityPlayer.currentActivity and hop to the
 * UI thread.
 */
public class Util {
	public static final int PERMISSION_GRANT_CODE = 1;
	public static void showCmeg() {}
	
	/**
	 *  返回资源路径
	 * */
	public static String getResPath() {
		// Prefers app-specific external storage and falls back to internal storage; the result
		// always ends with "/".
		Context context = UnityPlayer.currentActivity.getApplicationContext();
		File external = context.getExternalFilesDir(null);
		String path;
		if(external != null && external.exists())
			path = external.getAbsolutePath() + "/";
		else 
			path = context.getFilesDir().getAbsolutePath() + "/";
		return path;
	}

	public static void SendMessage(String method,String params){
		// The message goes to the GameObject named "SdkHandler" in the running Unity scene.
		UnityPlayer.UnitySendMessage("SdkHandler", method, params);
	}
	
	/**
	 * 获取本机的MAC地址
	**/
	public static String getLocalMacAddress() {
	    WifiManager wifi = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);  
	    WifiInfo info = wifi.getConnectionInfo();  
	    return info.getMacAddress();
	}
	public static void restart() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Ends the whole process with exit status 2; nothing here starts it again.
				System.exit(2);

			}
			
		});
		
	}
	public static void openUrl(final String url) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent= new Intent();     
	            intent .setAction("android.intent.action.VIEW");    
	            Uri content_url = Uri.parse(url);   
	            intent.setData(content_url);   
	            UnityPlayer.currentActivity.startActivity(intent); 
			}
		});
         
		
    }
	
	 public static Activity mActivity=null; 
	 /**
	  * If any one permission is missing, the whole array is requested again, and the answer comes
	  * back with request code 1. mActivity keeps the last non-null activity seen.
	  */
	 public static void checkAndRequestPermissions(String[] permissions) {
		 if(UnityPlayer.currentActivity != null) {
			 mActivity = UnityPlayer.currentActivity;
		 }
		 if(mActivity != null) {
			 boolean needApply = false;
			 for(String permission : permissions) {
				 if (ContextCompat.checkSelfPermission(mActivity,permission)!= PackageManager.PERMISSION_GRANTED) {	
						needApply = true;
						break;
					}
			 }
			 if(needApply) {
				 ActivityCompat.requestPermissions(mActivity,permissions,PERMISSION_GRANT_CODE);
			 }
		 }
	 }

	 private static boolean _isInPreview;
	 private static boolean _isShareEnabled;
	 /**
	  * Expects "share:preview", for example "true:false" sets share on and preview off. Anything
	  * but "true" (any case) parses as false, an empty string leaves both flags as they were,
	  * fields after the second are ignored, and null throws.
	  */
	 public static void parseAddtionInfo(String addInfo) {
		if(!addInfo.isEmpty()) {
			String[] infos = addInfo.split(":");
			if(infos.length != 0) {
				_isShareEnabled = Boolean.parseBoolean(infos[0]);
				if(infos.length > 1) {
				    _isInPreview = Boolean.parseBoolean(infos[1]);
				}
			}
		}
	 }
	 
	 public static boolean isInPreview() {
	     return _isInPreview;
	 }
	 
	 public static boolean isShareEnabled() {
		 return _isShareEnabled;
	 }
	 
	 private static UMSocialService mController;

	static private class RemoteImageShareTask implements Runnable {
        String imgUrl;
        RemoteImageShareTask(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @SuppressLint("SdCardPath")
        public void run() {
            String localFilePath= "";
            int lastIndex = imgUrl.lastIndexOf('/');
            String fileName = imgUrl.substring(lastIndex + 1);
            localFilePath = "/mnt/sdcard/" + fileName;
            try {
                URL url = new URL(imgUrl);
                HttpURLConnection conn = (HttpURLConnection )url.openConnection();
                // Gives up after 1 s to connect or 5 s without data.
                conn.setConnectTimeout(1000);
                conn.setReadTimeout(5000);
                conn.setRequestMethod("GET");
                // On any status but 200, or on any exception, nothing is shared and Unity gets no
                // message.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {

                    InputStream inputStream = conn.getInputStream();
                    BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(localFilePath));
                    byte[] bytes = new byte[1024 *10];
                    int readCount;
                    while ((readCount = inputStream.read(bytes)) != -1) {
                        writer.write(bytes, 0, readCount);
                    }
                    inputStream.close();
                    conn.disconnect();
                    writer.close();

                    final String path = localFilePath;
                    // The download is done, so sharing goes back to the UI thread.
                    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CircleShareContent circleMedia =new CircleShareContent();
                            circleMedia.setShareImage(new UMImage(UnityPlayer.currentActivity, new File(path)));
                            circleMedia.setTargetUrl("http://ca.game.example");
                            mController.setShareMedia(circleMedia);
                            mController.postShare(UnityPlayer.currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
                        }
                    });

                } else {
                    conn.disconnect();
                }
            }
            catch (Exception e){
            }
        }


    }

	/**
	 * Unity receives "shareFinished" when posting starts, not when it completes; onComplete sends
	 * nothing.
	 */
	private static SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			SendMessage("shareFinished","");
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {	 
		}
	};
	
	/**
	 * Every share method is a no-op until initShare has set mController. URLs starting with "http"
	 * are downloaded first; anything else is read as a local file path.
	 */
	public static void shareImage(final String content, final String imgurl)
	{
        if (mController != null)
        {
            if (imgurl.startsWith("http")) {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new RemoteImageShareTask(imgurl)).start();
                    }
                });
            }
            else
                {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CircleShareContent circleMedia =new CircleShareContent();
					circleMedia.setShareImage(new UMImage(UnityPlayer.currentActivity, new File(imgurl)));
					Log.e("FUCK","image path is "+imgurl+", "+ new File(imgurl).exists());
					circleMedia.setTargetUrl("http://ca.game.example");
					mController.setShareMedia(circleMedia);
					mController.postShare(UnityPlayer.currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
				}
			});
        }
        }
    }
	
	public static void shareUrl(final String content, final String imgRemotePath, final String url) {
        if (mController != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CircleShareContent circleMedia =new CircleShareContent();
					circleMedia.setAppWebSite("http://ca.game.example");
					circleMedia.setTitle(content);
					circleMedia.setShareContent(content);
					circleMedia.setShareImage(new UMImage(UnityPlayer.currentActivity,imgRemotePath));
					circleMedia.setTargetUrl(url);
					mController.setShareMedia(circleMedia);
					mController.postShare(UnityPlayer.currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
				}
			});
        }
    }

    public static void shareText(final String content) {

        if (mController != null) {
			UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CircleShareContent circleMedia =new CircleShareContent();
					circleMedia.setAppWebSite("http://ca.game.example");
					circleMedia.setShareContent(content);
					circleMedia.setTitle(content);
					circleMedia.setTargetUrl("http://ca.game.example");
					mController.setShareMedia(circleMedia);
					mController.postShare(UnityPlayer.currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE, postListener);
				}
			});
        }
    }

	public static String GetPackageName() {
		return UnityPlayer.currentActivity.getPackageName();
	}
	
	/**
	 * Reads both keys from the application meta-data. If either is absent, mController stays null
	 * and all share calls do nothing.
	 */
	public static void initShare() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String    appID    =    null;
					String    appKey    =    null;
						try {
                        ApplicationInfo    appInfo    =    UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),    PackageManager.GET_META_DATA);
										Bundle  bundle =    appInfo.metaData;
										if (bundle != null) {
                                        appID    =    bundle.getString("CA_WX_ID_YX");
                                        appKey    =    bundle.getString("CA_WX_KEY_YX");
										}
            }
						catch    (PackageManager.NameNotFoundException e)    {
            }
				 
						if(appID != null && appKey != null)
						{
							mController  =  UMServiceFactory.getUMSocialService("com.umeng.share");

							// Package names containing "huawei" get the share service without the
							// WeChat handler.
							if (!UnityPlayer.currentActivity.getPackageName().contains("huawei"))
							{
								UMWXHandler wxHandler  = new UMWXHandler(UnityPlayer.currentActivity,appID,appKey);
							    wxHandler.setToCircle(true);
								wxHandler.addToSocialSDK();
							}

							mController.registerListener(postListener);
						}

					}
			});
	}
		
	/**
	 * Must be forwarded from the activity's onActivityResult so a pending SSO login can finish;
	 * requests with no matching handler are ignored.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(mController != null) {
		    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		    if (ssoHandler != null) {
		       ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		    }
		}
	}

	public static void initVoiceChat(String account,int serverId, int roleId) {
	}

	public static void startVoiceChat(String grpId, String channelUser, int serverId, int roleId) {
	}

	public static void stopVoiceChat() {
	}

	public static void startRecordVoice() {
	}

	public static void stopRecordVoice() {
	}
	
	public static int dpi() {
		DisplayMetrics metrics = new DisplayMetrics();
		UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Returns the density bucket in dots per inch, such as 320 or 480.
		return metrics.densityDpi;
	}
	
	public static void enableShowLoadAnim(boolean val) {
		if (val) {
			Log.e("ShowLoadAnim","ShowLoadAnimtrue");
			LebianSdk.openShowLoadAnimImmediately(UnityPlayer.currentActivity);
		} else {
			Log.e("ShowLoadAnim","ShowLoadAnimfalse");
			LebianSdk.closeShowLoadAnimImmediately(UnityPlayer.currentActivity);
		}
	}
	
	public static int ensureResource(String res) {
    	// Called on the caller's thread, not the UI thread; the SDK's return code is passed
    	// through unchanged.
    	return LebianSdk.singleFileDownload(UnityPlayer.currentActivity, res);
	}	
	
	public static void checkDownload() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
      	LebianSdk.downloadFullRes(UnityPlayer.currentActivity);
			}
		});
	}

	/**
	 * Downloads are opened on the main UI and closed again by onEnterWar.
	 */
	public static void onEnterMainUI() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
          LebianSdk.openDownload(UnityPlayer.currentActivity);	
			}
		});
	}

	public static void onEnterWar() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
            LebianSdk.closeDownload(UnityPlayer.currentActivity);	
			}
		});
	}
	public static void CopyTextToClipboard(final String text){
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboardManager = (ClipboardManager) (UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE));
				// "playerId" is only the clip label; the copied text is the argument.
				ClipData clipData = ClipData.newPlainText("playerId",text);
				clipboardManager.setPrimaryClip(clipData);
			}
		});
	}
}
