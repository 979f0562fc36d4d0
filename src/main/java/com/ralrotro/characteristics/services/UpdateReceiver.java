/*
 * Checks for a newer app version when a broadcast arrives and posts a notification offering the
 * update. notification first reads the installed version code through getInstalledApps, then, if
 * NetworkAvailable reports a connection, runs getDetail against the server text file and blocks on
 * get() for the number it parses. Both numbers live in fields of the receiver instance, so
 * versionNum must be filled before the comparison. When the server number is higher, a
 * notification is posted whose tap sends a broadcast to Update carrying that number; on API levels
 * below 11 nothing is posted.
 */
package com.ralrotro.characteristics.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import com.ralrotro.characteristics.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class UpdateReceiver extends BroadcastReceiver{

	/**
	 * Fixed id, so a later update notice replaces an earlier one instead of stacking.
	 */
	int NOTIFICATION_ID = 123456789;


	String unicUrl = "http://www.pipeapp.example/App/request.txt";
	/**
	 * Both start at 0; if get() throws, newVersion keeps that value and no notification follows.
	 */
	int newVersion, versionNum;

	private NotificationManager mNotificationManager;
	private Notification mNotification;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Here Class for making notification
		notification(ctx);
	}

	/* make notification */
	private void notification(Context ctx) {

		NetworkAvailable isNet = new NetworkAvailable(ctx);
		getInstalledApps(ctx);
		// wifiOnly is passed as false, so any active connection lets the check proceed.
		if (isNet.isNetworkAvailable(false)) {

			getDetail gDetail = new getDetail(ctx);
			gDetail.execute(unicUrl);

			try {
				// Blocks this receiver until doInBackground returns; it yields 0 on any download
				// or parse failure.
				newVersion = gDetail.get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}

			// Example: installed code 5 and server 6 posts the notice; a server value of 5, or 0
			// after a failure, posts nothing.
			if (versionNum < newVersion) {

				mNotificationManager = (NotificationManager) ctx
						.getSystemService(Context.NOTIFICATION_SERVICE);

				Intent notificationIntent = new Intent();
				notificationIntent.setClass(ctx, Update.class);
				// The key must match the one Update.onReceive reads; with FLAG_UPDATE_CURRENT an
				// existing pending intent for request code 0 gets this newer extra instead of
				// keeping an older one.
				notificationIntent.putExtra("bndl_broadCast_newVersion", newVersion);
				/* make pending intent for notification */
				PendingIntent contentIntent = PendingIntent.getBroadcast(
						ctx, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				long when = System.currentTimeMillis();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mNotificationManager = (NotificationManager) ctx
							.getSystemService(Context.NOTIFICATION_SERVICE);
					mNotification = new Notification(R.drawable.logo,
							"نسخه جدید نرم افزار در دسترس است. جهت بروزرسانی کلیک کنید",
							when);
					// A custom layout carries the text, filled through the txt_notify and
					// txt_title_notify views.
					RemoteViews contentView = new RemoteViews(
							"com.ralrotro.characteristics",
							R.layout.noti);
					contentView.setTextViewText(R.id.txt_notify,
							"نسخه جدید نرم افزار در دسترس است. جهت بروزرسانی کلیک کنید");
					contentView.setTextViewText(R.id.txt_title_notify, "بروزرسانی"
							+ ":");
					mNotification.contentView = contentView;
					mNotification.contentIntent = contentIntent;
					// Auto-cancel removes the notice once the user taps it and the broadcast is
					// sent.
					mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					mNotificationManager.notify(NOTIFICATION_ID,
							mNotification);
				}
			}
		}
	}

	/* get installed version code of this application */
	private void getInstalledApps(Context ctx) {
		PackageManager packageManager = ctx.getPackageManager();
		// Flag 0 asks for no extra package detail; if this app's package is not in the list,
		// versionNum keeps its previous value.
		List<PackageInfo> packs = packageManager.getInstalledPackages(0);

		for (int i = 0; i < packs.size(); i++) {

			PackageInfo p = packs.get(i);

			if ("com.ralrotro.characteristics".equals(p.packageName)) {

				versionNum = p.versionCode;
			}
		}
	}

	/* get detail of application from SERVER */
	public class getDetail extends AsyncTask<String, Void, Integer> {

		Context context;

		public getDetail(Context context) {
			super();
			this.context = context;
		}

		/* before running */
		protected synchronized void onPreExecute() {
		}

		/* background process */
		@Override
		protected synchronized Integer doInBackground(String... url) {

			String response = "";
			try {

				URL PHP_URL = new URL(url[0]);
				URLConnection connection = PHP_URL.openConnection();
				// Both connect and read are limited to 5 seconds, after which an IOException
				// leaves response empty.
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				try {
					// Only the first line is used; at end of stream readLine returns null, which
					// parseInt rejects.
					response = reader.readLine();
				} finally {
					reader.close();
				}
			} catch (MalformedURLException e) {
				System.out.println(e.getMessage());
			} catch (IOException e) {
				System.out.println(e.getMessage());
			}
			try {
				// The line must be a plain integer: "7" gives 7, while " 7" or "7.1" throw and
				// fall through to 0.
				return Integer.parseInt(response);
			} catch (NumberFormatException e) {
				// 0 is never greater than an installed version code of 0 or more, so a failed
				// check posts no notification.
				return 0;
			}

		}

		protected void onProgressUpdate(Void unsued) {
		}

		protected synchronized void onPostExecute(Void sResponse) {
		}
	}

}
