/*
 * Opens the app from a notification: when this is the only activity in its task, it starts
 * HomeActivity and then MainActivity on top with the notification's extras. In every case it
 * finishes itself.
 */
package com.renvoto.patient.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvoto.patient.HomeActivity;
import com.renvoto.patient.MainActivity;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isTaskRoot()) {
			Intent home = new Intent(this, HomeActivity.class);
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent main = new Intent(this, MainActivity.class);
			main.putExtras(getIntent().getExtras());
			this.startActivities(new Intent[]{home, main});
		}
		finish();
	}
}
