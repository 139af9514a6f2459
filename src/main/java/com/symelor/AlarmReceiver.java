package com.symelor;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.symelor.cmge.R;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Service that keeps the last started instance in a static field; startAlarm and cancelAll do
 * nothing until onStartCommand has run at least once.
 */
public class AlarmReceiver extends Service {
	private static AlarmReceiver instance;
	private Timer timer;
	/**
	 * Notification ids start at 1000 and grow by one per posted notification, so a new alarm never
	 * replaces one still shown.
	 */
	private int curIdx = 1000;
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		instance = this;
		if(timer == null) {
			// Daemon timer, so its thread does not keep the process alive.
			timer = new Timer(true);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	public static void startAlarm(String title, String content, int delay){
		if(instance != null) {
			instance.triggerNotification(title, content, delay);
		}
	}
	
	public static void cancelAll() {
		if(instance != null) {
			instance.deleteAllNotification();
		}
	}
	
	private void deleteAllNotification() {
		NotificationManager  mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
		mNotificationManager.cancelAll();
		// A cancelled Timer rejects further schedules, so pending tasks are dropped and a fresh
		// timer replaces it.
		timer.cancel();
		timer.purge();
		timer = new Timer(true);
	}
	
	private void triggerNotification(final String title, final String content, int delay) {
		// Delay is in seconds: 60 becomes 60000 ms. A negative delay makes schedule throw to the
		// caller.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
                // Catching everything keeps the timer thread alive; an exception escaping run
                // would kill it and make later schedules fail.
                try {
                        // Notification.Builder.build() needs API 16; older devices go through
                        // NotificationCompat.
                        if(Build.VERSION.SDK_INT >= 16){
                                NotificationManager  mNotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                                Notification.Builder builder = new Notification.Builder( UnityPlayer.currentActivity );
                                builder.setTicker( ""+title );
                                builder.setSmallIcon( R.drawable.gn_notifition_icon);
                                builder.setContentText( content );
                                builder.setContentTitle( title );
                                builder.setDefaults(Notification.DEFAULT_SOUND);

                                Intent intent = new Intent( getApplicationContext(),UnityPlayer.currentActivity.getClass() );
                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0 );
                                builder.setContentIntent( pendingIntent );
                                Notification note = builder.build();
                                if (note != null) {
                                    mNotificationManager.notify( curIdx++,note);
                                }
                        }else{
                                NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                Intent intent = new Intent(getApplicationContext(), UnityPlayer.currentActivity.getClass());
                                PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);

                                NotificationCompat.Builder notiBuider = new NotificationCompat.Builder(AlarmReceiver.this);
                                notiBuider.setSmallIcon(getResources().getIdentifier("com.symelor.cmge:drawable/app_icon", null, null))
                                .setTicker(title)
                                .setWhen(System.currentTimeMillis())
                                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)
                                .setContentTitle(title)
                                .setContentText(content)
                                .setContentIntent(pendingIntent);

                                nm.notify(curIdx++,notiBuider.build());
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
			}
		}, delay * 1000);
	}
}
