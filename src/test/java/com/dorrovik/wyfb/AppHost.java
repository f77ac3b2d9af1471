package com.dorrovik.wyfb;

import com.dorrovik.xrck.pay.Pay;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that every test of the app shares: Robolectric's media player plays any sound
 * the app opens, and billing answers unpaid until the test itself says otherwise.
 */
public final class AppHost {

	private AppHost() {
	}

	public static void prepare() {
		// Every source gets media info with 1000 ms length and no preparation delay, so opening
		// any sound succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// These Pay fields are static, so each test resets them.
		Pay.answer = "unpaid";
		Pay.lastPayCode = null;
	}
}
