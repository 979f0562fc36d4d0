/*
 * Downloads a newer package of the app to external storage and opens the system installer for it,
 * but only when that archive has the same package name and signatures as the installed app.
 * onReceive reads the target version from the broadcast extra and starts DownloadFile. Its
 * onPreExecute creates the PipeUpdates folder and, if a file for that version is already present
 * and passes the check, opens the installer and cancels the task. Otherwise doInBackground streams
 * the file and onPostExecute passes it to runApk. The version field set in onReceive names the
 * file in every step, so it must be set before the task starts.
 */
package com.ralrotro.characteristics.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

public class Update extends BroadcastReceiver {

	Context context;
	int newVersion;
	/**
	 * Bytes written so far; zero means the file is truncated when opened, any other value means
	 * new data is appended.
	 */
	int downloaded = 0;

	@Override
	public void onReceive(Context ctx, Intent intent) {
		context = ctx;
		// Bundle.getInt returns 0 when the key is missing, in which case every path below uses a
		// file named with version 0.
		newVersion = intent.getExtras().getInt("bndl_broadCast_newVersion");
		new DownloadFile()
				.execute("http://www.pipeapp.example/App/PipeCharacteristics.apk");
	}

	private boolean runApk(File root) {
		File apk = new File(root,
				"PipeUpdates/PipeCharacteristics_" + newVersion + ".apk");
		// The signature check runs before every install attempt, both for a file already on disk
		// and for a freshly downloaded one.
		if (!hasSameSignature(apk)) {
			Log.e("Update", "Downloaded package does not match the installed application");
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		// Required because a receiver's context is not an Activity, so the installer must start in
		// a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	private boolean hasSameSignature(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		// getPackageArchiveInfo yields null for a file that cannot be parsed; an archive with no
		// signatures or a different package name is rejected as well.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature arrays element by element, so both count and
			// order must match.
			return installed.signatures != null
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	class DownloadFile extends AsyncTask<String, String, String> {

		File root = Environment.getExternalStorageDirectory();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			File f = new File(root, "PipeUpdates");
			boolean folderReady = true;

			if (!f.exists()) {
				folderReady = f.mkdir();
			}

			// Short-circuit evaluation means runApk only runs when the folder is ready and the
			// file exists; cancel(false) then makes AsyncTask call onCancelled instead of
			// onPostExecute, so the installer is not opened twice.
			if (folderReady && new File(root, "PipeUpdates/PipeCharacteristics_"
					+ newVersion + ".apk").exists() && runApk(root)) {
				cancel(false);
			}
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;

			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();
				// The stream is opened through the URL again; the earlier connection is only used
				// for the content length.
				InputStream input = new BufferedInputStream(url.openStream(),
						8192);

				File file = new File(root,
						"PipeUpdates/PipeCharacteristics_" + newVersion
								+ ".apk");

				OutputStream output;

				if (downloaded == 0) {
					output = new FileOutputStream(file);
				} else {
					output = new FileOutputStream(file, true);
				}

				byte data[] = new byte[1024];

				while ((count = input.read(data)) != -1) {
					System.out.println(count);
					downloaded += count;

					// Percentage as text, for example 512000 of 1024000 bytes gives 51200000 /
					// 1024000 = 50.
					publishProgress("" + ((downloaded * 100) / lenghtOfFile));
					output.write(data, 0, count);
					
					// Checked after the write, so a chunk that has been read is stored before the
					// loop stops.
					if (isCancelled()) {
						break;
					}
				}

				output.flush();

				output.close();
				input.close();
			} catch (Exception e) {
				Log.e("Error: ", e.getMessage());
				System.out.println("************************" + e.getMessage());
				// Cancelling here means onPostExecute, and with it runApk, is skipped after a
				// failed download.
				cancel(false);
			}
			return null;

		}

		@Override
		protected void onPostExecute(String result) {
			// runApk verifies the signature again, so a partial or foreign file is not offered to
			// the installer.
			runApk(root);
			super.onPostExecute(result);
		}

	}
}
