/*
 * Robolectric tests that launch MainActivity through the package's launch intent and check its
 * behaviour from the outside. Each test drives the WebView's registered web and chrome clients,
 * key events or the activity lifecycle, then reads back the shadow WebView, the started intents
 * and the window. The launch method runs before every test and fills the shared controller,
 * activity, WebView and shadow fields, so each test starts from a freshly set-up activity that has
 * already loaded the app URL.
 */
package com.zalsalin.and;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.youmi.android.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A link ending in .mp4, which the activity is expected to hand to an external viewer instead
	 * of the WebView.
	 */
	private static final String CLIP = "http://localhost:8080/clips/one.mp4";
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private WebView web;
	private ShadowWebView shadowWeb;

	@Before
	public void launch() {
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zalsalin.and");
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, so the page load and the
		// client registration have already happened.
		controller = Robolectric.buildActivity(MainActivity.class, start).setup();
		activity = controller.get();
		web = activity.findViewById(R.id.myweb);
		shadowWeb = shadowOf(web);
	}

	@Test
	public void launchLoadsSiteWithTitleSettingsAndBanner() {
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_PROGRESS));
		assertEquals(activity.getString(R.string.app_title), activity.getTitle().toString());
		WebSettings s = web.getSettings();
		assertTrue(s.getJavaScriptEnabled() && s.supportZoom() && s.getBuiltInZoomControls()
				&& s.getSaveFormData() && s.getSavePassword() && !s.getAllowFileAccess());
		assertEquals(activity.getString(R.string.app_url), shadowWeb.getLastLoadedUrl());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void plainLinkLoadsInTheWebView() {
		String page = "http://localhost:8080/news.html";
		assertFalse(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, page));
		assertEquals(page, shadowWeb.getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void mp4LinkGoesToAnyViewerTypedVideoMp4() {
		Intent sent = followClip();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("video/mp4", sent.getType());
		assertNull(sent.getComponent());
		// From here on, startActivity throws when nothing resolves the intent, so returning true
		// still means the activity absorbs that failure.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, CLIP));
	}

	@Test
	public void mp4LinkGoesToHtcViewerWhenInstalled() {
		ComponentName htc = new ComponentName("com.htc.album", "com.htc.album.ViewVideo");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// Registers the album activity with a VIEW/DEFAULT/http filter, so the clip intent
		// resolves to it and the activity is expected to target it explicitly.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(htc);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(htc, filter);
		assertEquals(htc, followClip().getComponent());
	}

	@Test
	public void onlyMp4ResourcesStartAViewer() {
		shadowWeb.getWebViewClient().onLoadResource(web, "http://localhost:8080/style.css");
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowWeb.getWebViewClient().onLoadResource(web, CLIP);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals(CLIP, sent.getDataString());
		shadowOf(activity.getApplication()).checkActivities(true);
		// With no viewer resolvable, this call must not throw; the test has no assertion after it.
		shadowWeb.getWebViewClient().onLoadResource(web, CLIP);
	}

	@Test
	public void progressDrivesTheWindowBar() {
		shadowWeb.getWebChromeClient().onProgressChanged(web, 37);
		int id = Resources.getSystem().getIdentifier("progress_horizontal", "id", "android");
		// The window progress bar runs from 0 to 10000, so a page progress of 37 is scaled by 100
		// to 3700.
		assertEquals(3700, ((ProgressBar) activity.getWindow().findViewById(id)).getProgress());
	}

	@Test
	public void backWalksHistoryThenFinishes() {
		shadowWeb.pushEntryToHistory("http://localhost:8080/a");
		shadowWeb.pushEntryToHistory("http://localhost:8080/b");
		// Menu is not consumed, so the down event reports false.
		assertFalse(press(KeyEvent.KEYCODE_MENU));
		press(KeyEvent.KEYCODE_BACK);
		// With two history entries, back calls goBack once and leaves the activity running.
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertFalse(activity.isFinishing());
		web.clearHistory();
		press(KeyEvent.KEYCODE_BACK);
		// Once history is cleared, back no longer calls goBack, so the count stays at 1 and the
		// activity finishes instead.
		assertEquals(1, shadowWeb.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void destroyCleansUpBannerAndSwallowsItsError() {
		boolean[] cleaned = {false};
		// This banner marks that onDestroy ran and then throws, so destroy() below passes only if
		// the activity catches the error.
		AdView banner = new AdView(activity, null) {
			@Override
			public void onDestroy() {
				cleaned[0] = true;
				throw new IllegalStateException("banner failed");
			}
		};
		ViewGroup parent = (ViewGroup) activity.findViewById(R.id.adView).getParent();
		parent.removeView(activity.findViewById(R.id.adView));
		// The new view takes the old id, so the activity finds this one when it is destroyed.
		banner.setId(R.id.adView);
		parent.addView(banner);
		controller.destroy();
		assertTrue(cleaned[0]);
	}

	private Intent followClip() {
		assertTrue(shadowWeb.getWebViewClient().shouldOverrideUrlLoading(web, CLIP));
		// Following the clip leaves the last loaded URL at the app URL, so the WebView itself
		// never loads the clip.
		assertEquals(activity.getString(R.string.app_url), shadowWeb.getLastLoadedUrl());
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CLIP, sent.getDataString());
		return sent;
	}

	private boolean press(int keyCode) {
		// Only the down event's result is returned; the up event is sent so the activity sees a
		// complete press.
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}
}
