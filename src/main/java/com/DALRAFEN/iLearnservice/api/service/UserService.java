/*
 * Started service that, for a non-null intent, stores the start id and the "service_type" extra
 * (-1 when absent), then stops itself for that start id.
 */
package com.DALRAFEN.iLearnservice.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserService extends Service {
	public static final String TAG = UserService.class.getName();
	private int serviceType;
	private int startId;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused; Router.startUserService starts it instead.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			this.startId = startId;
			serviceType = intent.getIntExtra("service_type", -1);
		}
		// Nothing is left to do, so the service stops itself.
		stopSelf(startId);
		return START_REDELIVER_INTENT;
	}

}
