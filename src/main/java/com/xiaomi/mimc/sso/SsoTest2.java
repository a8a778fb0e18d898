/*
 * Exercises login of two MIMCUser clients that share app ID, account, resource and cache
 * directory. setUp creates and configures both before each test. testSso logs client1 in, then
 * client2, waits, and logs client1 in again, and tearDown logs both out and destroys them.
 * loginClient and logoutClient make the call, poll isOnline every POLL_INTERVAL until the state
 * flips or about five seconds pass, then assert the result.
 */
package com.xiaomi.mimc.sso;

import com.xiaomi.mimc.MIMCMessageHandler;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.common.MIMCConstant;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;

import java.util.List;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class SsoTest2 {
    private static final String TAG = "SSOTest";
    private static long POLL_INTERVAL = 500L;

    private MIMCUser client1;
    private String region = "REGION_CN";
    private final String account1 = "SSOTest";
    private final String resource1 = "SSOTest_resource";
    private final String cacheDir = "./cache";
    private MIMCUser client2;
	private final String account2 = "SSOTest";
	private final String resource2 = "SSOTest_resource";

	private static final String TOKEN_URL = "https://mimc.chat.xiaomi.net/api/account/token";
    private static final long APP_ID = 0L;
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";


	/**
	 * Registers a TokenFetcher built from the app credentials, token URL, this client's own
	 * account and region, plus a status listener and a message handler; setUp calls it before any
	 * login.
	 */
	private void configureClient(MIMCUser client) {
		TokenFetcher tokenFetcher = new TokenFetcher(
				APP_ID, APP_KEY, APP_SECRET,
				TOKEN_URL, client.getAppAccount(), region);
		client.registerTokenFetcher(tokenFetcher);
		// The listener reads client.getAppAccount() when the callback fires, so each client's
		// status change is reported with its own account.
		client.registerOnlineStatusListener(new MIMCOnlineStatusListener() {
			@Override
			public void statusChange(MIMCConstant.OnlineStatus status, String type, String reason, String desc) {
				com.xiaomi.mimc.logger.c.y(TAG, String.format("Online status changed, appAccount:%s, isOnline:%s, errType:%s, :%s, errDesc:%s", client.getAppAccount(), status, type, reason, desc));
			}
		});

		client.registerMessageHandler(new MIMCMessageHandler() {
			@Override
			public boolean handleMessage(List<MIMCMessage> packets) {
				// Only P2P packets are walked; each payload's bytes become a String in the
				// platform default charset.
				for (MIMCMessage msg : packets) {
					com.xiaomi.mimc.logger.c.m(TAG, String.format("Received message, P2P, from:%s, to:%s, packetId:%s, payload:%s", msg.getFromAccount(), client.getAppAccount(), msg.getPacketId(), new String(msg.getPayload())));
				}
				return true;
			}

			@Override
			public boolean handleGroupMessage(List<MIMCGroupMessage> packets) {
				return true;
			}

			@Override
			public boolean handleUnlimitedGroupMessage(List<MIMCGroupMessage> packets) {
				return true;
			}

			@Override
			public void handleServerAck(MIMCServerAck serverAck) {
				com.xiaomi.mimc.logger.c.m(TAG, String.format("Received message ack, serverAck:%s", serverAck));
			}

			@Override
			public void handleSendMessageTimeout(MIMCMessage message) {

			}

			@Override
			public void handleSendGroupMessageTimeout(MIMCGroupMessage groupMessage) {

			}

			@Override
			public void handleSendUnlimitedGroupMessageTimeout(MIMCGroupMessage groupMessage) {

			}

			@Override
			public void handleOnlineMessage(MIMCMessage message) {

			}

			@Override
			public void handleOnlineMessageAck(MIMCOnlineMessageAck onlineMessageAck) {

			}

			@Override
			public boolean onPullNotification(long sequeue, long timeStamp) {
				return true;
			}
		});
	}

	/**
	 * JUnit runs this after each test even when testSso fails, so both clients get a logout
	 * attempt and are destroyed.
	 */
	@After
	public void tearDown() throws Exception {
		// A failed logout assertion throws here; the finally blocks still destroy both clients.
		try {
			logoutClient(client1);
		} finally {
			client1.destroy();

			try {
				logoutClient(client2);
			} finally {
				client2.destroy();
			}
		}
	}

	public void loginClient(MIMCUser client) {
		long begin = System.currentTimeMillis();
        client.login();

		// The check runs before each sleep, so the wait ends at the first poll that sees the
		// client online, or after 5000 ms. For example, going online at 1200 ms is seen after
		// about 1500 ms, and the last sleep can stretch a failure to about 5500 ms.
		while (System.currentTimeMillis() - begin < 5000 && !client.isOnline()) {
			sleepQuietly(POLL_INTERVAL);
		}

		Assert.assertTrue("LOGIN FAILED", client.isOnline());
    }

    public void logoutClient(MIMCUser client) throws Exception {
        long begin = System.currentTimeMillis();

        client.logout();
        
		// Same polling as loginClient, but it waits for isOnline to turn false; a client that is
		// already offline leaves at once.
		while (System.currentTimeMillis() - begin < 5000 && client.isOnline()) {
			sleepQuietly(POLL_INTERVAL);
		}

		Assert.assertFalse("LOGOUT FAILED, USER STILL ONLINE", client.isOnline());
	}

	@Before
	public void setUp() throws Exception {
		ConsoleLoggerSetup.installConsoleLogger();

		client1 = MIMCUser.newInstance(
				APP_ID, account1, resource1,
				cacheDir, cacheDir);
		configureClient(client1);

		client2 = MIMCUser.newInstance(
				APP_ID, account2, resource2,
				cacheDir, cacheDir);
		configureClient(client2);
	}

	public void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Test
	public void testSso() {
		com.xiaomi.mimc.logger.c.m(TAG, "testSSO user1 login ............................");
		loginClient(client1);

		sleepQuietly(1500);

		com.xiaomi.mimc.logger.c.m(TAG, "testSSO user2 login ............................");

		loginClient(client2);

		com.xiaomi.mimc.logger.c.m(TAG, "testSSO sleep 15s begin ............................");
		int begin = 0;
		// Pre-increment runs begin from 1 through 49, so this waits about 49 seconds at one second
		// per pass.
		while (++begin < 50) {
			sleepQuietly(1000);
			com.xiaomi.mimc.logger.c.m(TAG, String.format("testSSO sleep %d", begin));
		}

		// Logs client1 in again after client2 has come online; this login must also reach online
		// within five seconds or the test fails.
		loginClient(client1);

		sleepQuietly(30000);

		com.xiaomi.mimc.logger.c.m(TAG, "testSSO sleep 15s end ............................");
	}
}
