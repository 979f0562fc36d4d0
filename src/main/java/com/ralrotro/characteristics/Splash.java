package com.ralrotro.characteristics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity implements Runnable {
	Thread thread;

	public Splash() {
		thread = new Thread(this);
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		thread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		thread.interrupt();
	}

	/**
	 * Runs on the worker thread. It waits two seconds, then closes the splash and opens
	 * StartActivity. An interrupt, sent when the splash is destroyed first, skips both.
	 */
	public void run() {

		try {
			synchronized (this) {
				wait(2000);
				finish();
				Intent open = new Intent();
				open.setClass(Splash.this, StartActivity.class);
				startActivity(open);
			}
		} catch (InterruptedException e) {
		}
	}
}
