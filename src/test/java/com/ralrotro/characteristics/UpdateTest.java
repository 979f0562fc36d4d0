/*
 * Tests the update check, the notification and the download against a local HTTP server that
 * serves a temporary folder. Before each test the server starts with the package file in App, and
 * the JVM's HTTP proxy properties send plain HTTP requests to it. checkForUpdate sets the version
 * the server reports, fires a connectivity broadcast to start the check and returns the
 * notifications posted so far.
 */
package com.ralrotro.characteristics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.ralrotro.characteristics.services.NetworkAvailable;
import com.ralrotro.characteristics.services.Update;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * These bytes are not a real package, so the download can be compared byte for byte and the
	 * last test can expect no install to start.
	 */
	private final byte[] apk = "no package of this app".getBytes(StandardCharsets.UTF_8);
	private UpdateServer server;

	@Before
	public void serve() throws Exception {
		File dir = folder.newFolder("App");
		Files.write(new File(dir, "PipeCharacteristics.apk").toPath(), apk);
		// Port 0 lets the system pick a free port, which port() reads back.
		server = new UpdateServer(0, folder.getRoot());
		// http.proxyHost and http.proxyPort route the JVM's plain HTTP connections to the local
		// server, whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stop() {
		server.stop();
		// Cleared so the proxy does not outlast this test.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private List<Notification> checkForUpdate(String newest) throws Exception {
		Files.write(new File(folder.getRoot(), "App/request.txt").toPath(), newest.getBytes(StandardCharsets.UTF_8));
		// Idling delivers the broadcast on the main looper before the notifications are read.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void newerVersionPostsNotificationToUpdate() throws Exception {
		List<Notification> posted = checkForUpdate("2");
		assertEquals(1, posted.size());
		assertEquals(R.layout.noti, posted.get(0).contentView.getLayoutId());
		Intent intent = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(Update.class.getName(), intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("bndl_broadCast_newVersion", 0));
	}

	@Test
	public void noNotificationWhenNotNewerEmptyOfflineOrServerDown() throws Exception {
		// Any uncaught exception on any thread counts the latch down; the one-second wait gives
		// background work time to fail before the handler is restored.
		CountDownLatch crashed = new CountDownLatch(1);
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashed.countDown());
		// The expected silent cases, in turn: a version that is not newer, an empty reply, no
		// active network and a stopped server.
		assertTrue(checkForUpdate("1").isEmpty());
		assertTrue(checkForUpdate("").isEmpty());
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertTrue(checkForUpdate("2").isEmpty());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		server.stop();
		assertTrue(checkForUpdate("2").isEmpty());
		boolean crash = crashed.await(1, TimeUnit.SECONDS);
		Thread.setDefaultUncaughtExceptionHandler(previous);
		assertFalse(crash);
	}

	@Test
	public void silentServerHoldsTheCheckAFewSecondsAtMost() throws Exception {
		// With backlog 1 and no accept, the connection is queued but never answered, so only a
		// timeout in the app ends the check.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
		// The daemon timer closes the socket after 10 s so a hung check is released; the 8000 ms
		// bound lies before that.
		new Timer(true).schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					silent.close();
				} catch (IOException e) {
				}
			}
		}, 10000);
		long start = System.currentTimeMillis();
		assertTrue(checkForUpdate("2").isEmpty());
		assertTrue(System.currentTimeMillis() - start < 8000);
	}

	@Test
	public void notificationDownloadsPackageAndRefusesAForeignOne() throws Exception {
		checkForUpdate("2").get(0).contentIntent.send();
		long end = System.currentTimeMillis() + 10000;
		// Polls for up to 10 s, idling the looper each time, until something is logged under the
		// Update tag.
		while (ShadowLog.getLogsForTag("Update").isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The expected file name carries the version 2 that the server reported.
		File file = new File(Environment.getExternalStorageDirectory(), "PipeUpdates/PipeCharacteristics_2.apk");
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertFalse(ShadowLog.getLogsForTag("Update").isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void pingIsTrueOnlyForAServedFile() {
		NetworkAvailable network = new NetworkAvailable(app);
		String base = "http://127.0.0.1:" + server.port() + "/App/";
		assertTrue(network.ping(base + "PipeCharacteristics.apk"));
		assertFalse(network.ping(base + "missing.apk"));
		server.stop();
		assertFalse(network.ping(base + "PipeCharacteristics.apk"));
	}
}
