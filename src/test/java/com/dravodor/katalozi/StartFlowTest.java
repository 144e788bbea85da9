/*
 * Checks SplashActivity's start-up decisions, which depend on the semicolon-separated version line
 * that SERVER answers with (set through setLast), and follows the start into MainActivity and its
 * pull to refresh. The tests vary the first, second and last fields. A last field of true hides
 * the update dialog's decline button. startApp and grid are also used by the other test classes as
 * their way to reach a filled catalogue grid.
 */
package com.dravodor.katalozi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravodor.katalozi.tabswipe.MultiSwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * First start, update prompts and pull to refresh, against the server stand-in.
 */
public class StartFlowTest extends AppTestBase {

	@After
	public void restoreLast() throws IOException {
		// Tests change the line SERVER answers with, so the default is put back after each one to
		// keep tests independent of their order.
		setLast("1;3.0.5;21;false");
	}

	/**
	 * Follows the real start: the splash decides, its started Intent is replayed into a built
	 * MainActivity, and the caller may read MainActivity.getCatalogues once insertDataInBackgroung
	 * has turned false.
	 */
	static MainActivity startApp() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent main = nextStarted(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		await(() -> !appPreferences().getBoolean("insertDataInBackgroung", true));
		return activity;
	}

	static GridView grid(MainActivity activity) {
		// The supplier yields null until the grid exists and has at least one laid-out cell, since
		// cells appear only after the data and a layout pass.
		return await(() -> {
			GridView grid = activity.findViewById(R.id.gridView);
			return grid != null && grid.getChildCount() > 0 ? grid : null;
		});
	}

	@Test
	public void firstStartDownloadsAndShowsCatalogues() {
		MainActivity activity = startApp();
		GridView grid = grid(activity);
		assertEquals(4, MainActivity.getCatalogues().size());
		String cell = ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString();
		// A cell's text is the catalogue name and its days-remaining text on two lines, Lipa
		// Market first.
		assertEquals("Lipa Market\n" + com.dravodor.katalozi.services.DatamodelService.getInstance()
				.getDaysRemaining(MainActivity.getCatalogues().get(0), activity), cell);
	}

	@Test
	public void optionalUpdateDialogCanBeDeclinedForTheDay() throws IOException {
		// Both versions are 3.0.6, above the installed 3.0.5, and the last field is false, so the
		// dialog offers a decline button.
		setLast("3.0.6;3.0.6;21;false");
		// DateUtils.isToday reads Robolectric's clock, which starts in 1970: set it to today.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		// Declining stores the current time under day_update_check; idling the main looper lets
		// the click's work finish before the value is read.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(DateUtils.isToday(appPreferences().getLong("day_update_check", 0)));
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

		ShadowAlertDialog.reset();
		// A second start on the same day must skip the dialog; the reset above makes assertNull
		// look only at this start.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void updateDialogsOpenTheStore() throws IOException {
		// 3.0.10 is above the installed 3.0.5 only when the parts are compared as numbers.
		for (String last : new String[]{"3.0.10;3.0.10;21;false", "3.0.10;3.0.10;21;true"}) {
			setLast(last);
			ShadowAlertDialog.reset();
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
			AlertDialog dialog = await(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
			// A visibility other than 0 means the decline button is not VISIBLE, which is the
			// expected case when the last field is true.
			assertEquals(last.endsWith("true"), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != 0);
			// Back leaves the dialog up: only its buttons go on.
			dialog.onBackPressed();
			assertTrue(dialog.isShowing());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The positive button starts the store Intent for the app's package and finishes the
			// splash in both rounds.
			Intent store = nextStarted(splash.get());
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("market://details?id=com.dravodor.katalozi", store.getDataString());
			assertTrue(splash.get().isFinishing());
			// The finished splash is destroyed before the next round builds a new one.
			splash.destroy();
		}
	}

	@Test
	public void malformedVersionInfoOrAnOlderMinimumGivesNoDialog() throws IOException {
		// An empty line, a line with only two fields, and a line whose second field 3.0.4 is older
		// than 3.0.5 must each go straight on to MainActivity without a dialog.
		for (String last : new String[]{"", "2;3.0.4", "3.0.5;3.0.4;21;true"}) {
			setLast(last);
			ShadowAlertDialog.reset();
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void pullToRefreshDownloadsANewVersion() throws Exception {
		MainActivity activity = startApp();
		grid(activity);
		// With the default line nothing new is served, so the refresh ends with the
		// update_unaviable toast.
		pull(activity);
		assertEquals(activity.getString(R.string.update_unaviable), await(ShadowToast::getTextOfLatestToast));

		// A first field of 2 makes the next pull download, store 2 as latestVersion and clear
		// update_needed.
		setLast("2;3.0.5;21;false");
		ShadowToast.reset();
		pull(activity);
		assertEquals(activity.getString(R.string.update_complete), await(ShadowToast::getTextOfLatestToast));
		assertEquals("2", appPreferences().getString("latestVersion", ""));
		assertFalse(appPreferences().getBoolean("update_needed", true));
	}

	/** A finger drawn down the catalogue grid, far enough to refresh. */
	private static void pull(MainActivity activity) throws ReflectiveOperationException {
		// The events go straight to the refresh layout: a down at y 50, moves to 80 and 200, and
		// an up at 600, 10 ms apart, a 550 px drag.
		MultiSwipeRefreshLayout layout = activity.findViewById(R.id.swiperefresh);
		// Frames are drawn first so the layout and its spinner are measured and drawn before the
		// gesture arrives.
		drawFrames(activity);
		long time = SystemClock.uptimeMillis();
		float[] ys = {50, 80, 200, 600};
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			layout.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, 100, ys[i], 0));
		}
		drawFrames(activity);
	}

	/** The spinner's animations run as the view is drawn; the end of the pull's starts the refresh. */
	private static void drawFrames(MainActivity activity) throws ReflectiveOperationException {
		View decor = activity.getWindow().getDecorView();
		// Robolectric's window draws nothing, so the frames are drawn here at the clock's time.
		Field attachInfo = View.class.getDeclaredField("mAttachInfo");
		// mAttachInfo and its mDrawingTime are private framework fields, and the animations read
		// that drawing time, so reflection sets it before each frame.
		attachInfo.setAccessible(true);
		Field drawingTime = attachInfo.getType().getDeclaredField("mDrawingTime");
		drawingTime.setAccessible(true);
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// A refresh that finds a new version recreates the activity, which detaches this window.
		for (int frame = 0; frame < 20 && attachInfo.get(decor) != null; frame++) {
			// At most 20 frames of 50 ms each, one second of clock in all; the loop ends early
			// once the decor view has no mAttachInfo left.
			drawingTime.setLong(attachInfo.get(decor), SystemClock.uptimeMillis());
			decor.draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
