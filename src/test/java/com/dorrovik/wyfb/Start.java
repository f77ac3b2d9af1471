/*
 * Launches the app the way a device launcher would and dumps its first screen. start resolves the
 * launcher activity from the manifest, builds it with that intent and idles the main looper so
 * posted work runs. It then prints the view tree and draws it into a PNG file. print walks the
 * tree depth first, indenting two spaces per level.
 */
package com.dorrovik.wyfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: Robolectric is the host. Launches the launcher activity that the manifest names, lets
 * the main menu come up, prints the views on the screen and saves a picture of it as
 * target/start.png. Run with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.prepare();
		// Restricting the query to the app's own package keeps launcher activities from other
		// packages out of the result.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0);
		// The first match is taken; if the manifest names no launcher activity, get(0) throws and
		// the test fails here.
		String name = found.get(0).activityInfo.name;
		System.out.println("launcher: " + name);
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
				launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		print(root, "");
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// The quality argument of 100 does not matter for PNG, which is lossless.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/start.png");
	}

	private static void print(View view, String indent) {
		// Views without an id return a negative value, which has no resource entry name, so those
		// views print an empty id.
		String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
				+ (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
