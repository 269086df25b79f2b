/*
 * Robolectric tests that start the CBZZ activity with Wi-Fi switched off and then drive its static
 * entry points, such as sign-in, purchase, account switch, exit, role report, release, opening a
 * page and the notice board. Results are read back from log messages under the tag "CommonSdk",
 * which the SDK class writes, and "cocos2dcpp", which holds the calls made into the game. Some
 * results are also read from dialogs, started intents and the children of the content view. Game
 * callbacks queued on the GL view are posted to the main looper here, so a test must call idle()
 * before it reads them.
 */
package com.calvofen.CBZZ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CBZZTest {
	/**
	 * Kept so that tests can reach the activity before setup() and can drive later lifecycle steps
	 * such as pause().
	 */
	private ActivityController<CBZZ> controller;
	private CBZZ activity;

	@Before
	public void startWithWifiOff() {
		controller = Robolectric.buildActivity(CBZZ.class);
		// Wi-Fi is turned off before setup() runs onCreate, so start() can check at its Wi-Fi
		// assertion that startup leaves it off.
		wifi().setWifiEnabled(false);
		activity = controller.setup().get();
	}

	private WifiManager wifi() {
		return (WifiManager) controller.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns the messages for one tag in the order they were logged, so callers can test whether
	 * a line is present or look at the last entries.
	 */
	private static List<String> log(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/**
	 * Joining with "\n" lets an equality check prove that exactly one game line was logged, and
	 * lets a multiline regex anchor on a later line.
	 */
	private static String game() {
		return String.join("\n", log("cocos2dcpp"));
	}

	/**
	 * Runs every task posted to the main looper. Without this, results queued through the GL view
	 * or posted to the UI are not yet visible.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ViewGroup content() {
		return activity.findViewById(android.R.id.content);
	}

	@Test
	public void start() {
		assertEquals(14, CBZZ.getFromId());
		assertEquals(0, CBZZ.getIsTestDownload());
		// The SDK's init info prints its fields, so this pins the startup values: portrait
		// (landScape=false), channel 14 and rate 10.
		assertTrue(log("CommonSdk").contains("initCommonSdk landScape=false chanleId=14 rate=10 productName=元宝"));
		assertTrue(CBZZ.goodNet());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertNotNull(CBZZ.getMacString());
		assertFalse(wifi().isWifiEnabled());
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content().getChildAt(0));
		assertTrue(activity.isResumed());
	}

	/**
	 * The login dialog's view is the EditText that the SDK class creates. Typing into it and
	 * clicking OK runs the SDK callback, and idle() then lets the game call arrive.
	 */
	private void signIn(String name) {
		CBZZ.login();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void signInKeepsTheNameAndTellsTheGame() {
		// Clearing the stored name first means the empty sign-in below is checked from a known
		// state.
		CBZZ.cleanUsername();
		// An empty name makes the SDK answer with statusCode 1, so the game gets a failed result
		// with empty fields and no name is stored.
		signIn("");
		assertEquals("ccLoginResult(false, , )", game());
		assertEquals("", CBZZ.getUserName());

		signIn("alice");
		// The user id is a UUID built from the name (36 hex digits and hyphens), with "@3kbaidu"
		// appended. The (?s) flag lets .* cross the earlier failure line.
		assertTrue(game(), game().matches("(?s).*\nccLoginResult\\(true, [0-9a-f-]{36}@3kbaidu, alice\\)"));
		assertEquals("alice", CBZZ.getUserName());
		CBZZ.cleanUsername();
		assertEquals("", CBZZ.getUserName());
	}

	@Test
	public void buyChargesOnlyProductsZeroToSeven() {
		// From the expected log, r1, Hero, s1 and North are the role id, role name, server id and
		// server name. Product 8 must not reach showChargeView at all.
		CBZZ.purchaseById(8, "r1", "Hero", "s1", "North", "0", "1", "", "0");
		idle();
		assertFalse(String.join("\n", log("CommonSdk")).contains("showChargeView"));

		CBZZ.purchaseById(2, "r1", "Hero", "s1", "North", "0", "1", "", "0");
		idle();
		// For product 2 the charge is expected at amount 9800 with callBackInfo "sgzlx_2", sent to
		// the fixed callback URL.
		assertTrue(log("CommonSdk").contains("showChargeView amount=9800 productName=元宝 productId=2 callbackURL="
				+ "http://interface.gameportal.example/PayInterface/PayToGameInterface/3kbaidu.aspx callBackInfo=sgzlx_2"
				+ " serverId=s1 serverName=North roleName=Hero roleId=r1 rate=10"));
	}

	@Test
	public void switchAccountLogsTheGameOut() {
		CBZZ.exchangeAccount();
		idle();
		assertEquals("ccLogOut(true)", game());
	}

	@Test
	public void exitGameLogsTheGameOut() {
		CBZZ.platformExit();
		idle();
		assertEquals("ccLogOut(true)", game());
	}

	@Test
	public void reportRole() {
		CBZZ.sendExtraData("r1", "Hero", "12", "s1", "North");
		assertTrue(log("CommonSdk").contains("sendExtendData roleId=r1 roleName=Hero roleLevel=12 servceId=s1 servceName=North"));
	}

	@Test
	public void releaseAndClose() {
		CBZZ.platformDestroy();
		assertTrue(log("CommonSdk").contains("DoRelease"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void floatingViewFollowsResumeAndPause() {
		controller.pause();
		List<String> sdk = log("CommonSdk");
		// setup() resumed the activity, which logged "controlFlowView true"; pause() then logs
		// false. The test checks the last two entries so that any earlier SDK lines do not matter.
		assertEquals("controlFlowView true", sdk.get(sdk.size() - 2));
		assertEquals("controlFlowView false", sdk.get(sdk.size() - 1));
	}

	@Test
	public void openPage() {
		CBZZ.JOpenWebView("http://example.com/update");
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://example.com/update", started.getDataString());
	}

	@Test
	public void noticeBoardOpensAndCloses() {
		CBZZ.openWebNotice("cbzz", 3);
		idle();
		// The GL view stays at child 0, so the notice WebView is added above it as child 1.
		WebView notice = (WebView) content().getChildAt(1);
		assertEquals("http://ipad.gameportal.example/activity/lyyx/ggnewsDetail.html?fgame=cbzz&id=3",
				shadowOf(notice).getLastLoadedUrl());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notice.getLayoutParams();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// The width uses integer division. For example, 320 px gives 320*476/640 = 238, and the
		// left margin is (int)(320*0.121) = (int)38.72 = 38.
		assertEquals(width * 476 / 640, lp.width);
		assertEquals((int) (width * 0.121), lp.leftMargin);

		CBZZ.closeWebNotice();
		idle();
		assertEquals(1, content().getChildCount());
		assertTrue(shadowOf(notice).wasDestroyCalled());
	}

	@Test
	public void backKeyClosesTheNotice() {
		CBZZ.openWebNotice("cbzz", 3);
		idle();
		// While the notice is open, the menu key is not consumed, but the back key is consumed and
		// removes the notice, leaving only the GL view.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, content().getChildCount());
	}
}
