/*
 * Opens the about screen and checks the colour spans of its text and that the back control
 * finishes the screen. It then drives the app's uncaught-exception handler to check that a crash
 * file is written and that the exception is still handed on.
 */
package com.dorrovik.wyfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/** Job 13, the about screen, and job 14, the crash file. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndCrashJobsTest {

	@Test
	public void aboutShowsItsColouredTextAndBackCloses() {
		AppHost.prepare();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class);
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
		// The cast fails unless the view's text is a Spanned, and the span count and offsets below
		// pin its colouring.
		Spanned text = (Spanned) ((TextView) about.findViewById(R.id.detail_tv)).getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(16, spans.length);
		// The span covering the first character must end at offset 8.
		ForegroundColorSpan first = text.getSpans(0, 1, ForegroundColorSpan.class)[0];
		assertEquals(Color.parseColor("#00ffff"), first.getForegroundColor());
		assertEquals(8, text.getSpanEnd(first));
		assertEquals(Color.parseColor("#fff400"), text.getSpans(420, 421, ForegroundColorSpan.class)[0]
				.getForegroundColor());

		about.findViewById(R.id.back_main).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void uncaughtExceptionWritesACrashFileThenPassesItOn() throws Exception {
		App app = App.getApp();
		final Throwable[] passedOn = new Throwable[1];
		// The stored next handler is replaced by reflection with one that only records what it is
		// given, so the exception is captured here.
		Field original = App.class.getDeclaredField("originalHandler");
		original.setAccessible(true);
		original.set(app, (Thread.UncaughtExceptionHandler) (thread, ex) -> passedOn[0] = ex);

		RuntimeException crash = new RuntimeException("crash under test");
		app.uncaughtException(Thread.currentThread(), crash);

		assertSame(crash, passedOn[0]);
		// Crash files are found by their name prefix in a folder on external storage named after
		// the package. Exactly one must exist, and it must hold the exception's message.
		File[] files = new File(Environment.getExternalStorageDirectory(), app.getPackageName())
				.listFiles((dir, name) -> name.startsWith("crash "));
		assertNotNull(files);
		assertEquals(1, files.length);
		assertTrue(new String(Files.readAllBytes(files[0].toPath()), "UTF-8").contains("crash under test"));
	}
}
