package com.dravodor.katalozi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the app launched at SplashActivity under Robolectric (its host here) against the
 * catalogue server stand-in, followed to MainActivity. Prints the catalogue cells and saves a
 * screenshot of the main screen to target/screenshots/main.png. Not a test: surefire leaves it out
 * and the README's start command names it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample extends AppTestBase {

	@Test
	public void start() throws IOException {
		System.out.println("Catalogue server stand-in at " + SERVER.baseUrl());
		MainActivity activity = StartFlowTest.startApp();
		GridView grid = StartFlowTest.grid(activity);
		await(() -> grid.getChildAt(0).findViewById(R.id.progress).getVisibility() == View.GONE);
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Catalogue: " + ((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString().replace('\n', ' '));
		}
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		File file = new File("target/screenshots/main.png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
