/*
 * On each minute time-tick broadcast, scans the running services for one whose class name matches
 * the download service and records the result in a local flag.
 */
package com.ixneren.dxkt.component.download;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isServiceRunning = false;
		if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){  
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			// Integer.MAX_VALUE puts no practical limit on how many running services are listed.
			for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {  
				if ("com.ixneren.dxkt.component.download.DownloadService".equals(service.service.getClassName()))  
					isServiceRunning = true;  
			}  
		}
	}

}
