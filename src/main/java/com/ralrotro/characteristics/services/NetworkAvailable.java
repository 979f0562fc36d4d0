/*
 * Reports whether the device has any active network connection and whether a given URL answers
 * with HTTP 200. The constructor stores the context in a static field, which isNetworkAvailable
 * reads to reach the connectivity service, so an instance must exist before that call. ping runs
 * Async_ping on a background thread and then blocks the calling thread on get() until
 * doInBackground returns. Every failure along the way, whether a bad URL, an I/O error, an
 * interruption or an exception in the task, ends as false.
 */
package com.ralrotro.characteristics.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;

public class NetworkAvailable {
	
	/**
	 * Static, so all instances share it and the context passed to the most recently built instance
	 * is the one used.
	 */
	static Context myContext;

	public NetworkAvailable(Context ctx) {

		myContext = ctx;
	}

	public boolean isNetworkAvailable(boolean wifiOnly) {
		ConnectivityManager cm = (ConnectivityManager) myContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network; a connection that is
		// still being set up already counts as available.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}
	
	public boolean ping(String url){
		
		// do ping
		Async_ping ping = new Async_ping();
		ping.execute(url);
		  
		try {
			// get() waits for doInBackground to finish and yields its Boolean, so the caller is
			// held up for as long as the request takes.
			if (ping.get()) {
				return true;
			} else {
				return false;
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} catch (ExecutionException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	class Async_ping extends AsyncTask<String, Void, Boolean> {


		public Async_ping() {
		}
		

		/**
		 * Written by doInBackground on each branch and then returned, so it always holds the
		 * outcome of the latest run.
		 */
		boolean result = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			/* check if the server is reachable and log the response code */
			HttpURLConnection urlConnection;
			URL url;
			try {
				url = new URL(params[0]);
				urlConnection = (HttpURLConnection) url
						.openConnection();
				// Only the connect phase is bounded, at 500 ms; a server that does not accept in
				// time throws IOException and the result is false.
				urlConnection.setConnectTimeout(500);
				urlConnection.connect() ;
				// Only exactly 200 counts as reachable; a 204 or a 301 redirect both take the else
				// branch and give false.
				if(urlConnection.getResponseCode() == 200){
					Log.i("", "* ping  with ResponseCode: " + urlConnection.getResponseCode());
					result = true;
				}else{
					Log.i("", "* Connection is too slow with ResponseCode: " + urlConnection.getResponseCode());
					result = false;
				}
				urlConnection.disconnect();
			} catch (MalformedURLException e) {
				Log.e("", "Erroe in URL to ping" + e);
				result = false;
			} catch (IOException e) {
				Log.e("", "Error in ping" + e);
				result = false;
			}
			return result;
			
		}

		  protected Boolean onPostExecute(Void result) {
		      return this.result;
		  }
		  
	}

}
