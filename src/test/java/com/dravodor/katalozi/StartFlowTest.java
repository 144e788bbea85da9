package com.dravodor.katalozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartFlowTest extends AppTestBase {

	@Test
	public void firstStartDownloadsAndShowsCatalogues() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		GridView grid = await(() -> {
			GridView g = activity.findViewById(R.id.gridView);
			return g != null && g.getChildCount() > 0 ? g : null;
		});
		String cell = ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString();
		System.out.println("cells: " + grid.getChildCount() + " first: " + cell);
		assertTrue(cell.startsWith(MainActivity.getCatalogues().get(0).getName()));
	}
}
