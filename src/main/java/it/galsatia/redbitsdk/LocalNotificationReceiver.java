/*
 * Turns a broadcast that carries a "message" string and an optional "soundId" int extra into a
 * notification, which reopens the app's launcher activity when tapped. The launcher activity class
 * is found by name through the package manager. If that class cannot be loaded, the broadcast is
 * dropped and no notification is posted. Every notification is posted under ID 0, so a new one
 * replaces any earlier one still shown.
 */
package it.galsatia.redbitsdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

/**
 * The Class LocalNotificationReceiver.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
	
	/*
	 * (non-Javadoc)
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
					
		RBUtils.debugLog("LocalNotificationReceiver::onReceive");
		
		NotificationCompat.Builder mBuilder;
		PendingIntent contentIntent;
		Intent resultIntent;
		
		try {
			resultIntent = new Intent(context, Class.forName(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName()));
		} catch (ClassNotFoundException e) {
			RBUtils.debugLog("LocalNotificationReceiver::onReceive " + e.getMessage());
			e.printStackTrace();
			return;
		}
		
		// Request code 0 with FLAG_UPDATE_CURRENT makes all notifications share one PendingIntent
		// instead of creating a new one each time.
		contentIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);      	    	    	
		
        mBuilder = new NotificationCompat.Builder(context);
        
        mBuilder.
        setAutoCancel(true).            
        setContentTitle("Cookie Clickers").
        setContentText(intent.getExtras().getString("message")).
        setSmallIcon(R.drawable.icon_notification).
        setColor(ContextCompat.getColor(context, R.color.notification_color_accent)).
        setContentIntent(contentIntent);
       
        // A nonzero soundId is used as a resource ID and played through an android.resource URI.
        // In that case only vibration and lights use the defaults, because DEFAULT_ALL would also
        // turn on the default sound.
        if(intent.getExtras().getInt("soundId") != 0)
        {
            mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"+intent.getExtras().getInt("soundId")));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        else
        {
        	mBuilder.setDefaults(Notification.DEFAULT_ALL);
        }
        
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().
                bigText(intent.getExtras().getString("message")));
        
        NotificationManager mNotificationManager =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        mNotificationManager.notify(0, mBuilder.build());				      		         
						
	}

}
