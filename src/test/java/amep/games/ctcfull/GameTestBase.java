/*
 * Sets Game up the way the app does for each test. MainMenu's Play starts Game from its intent,
 * and the game thread's surface holder is swapped for one that draws into a bitmap and counts
 * frames. The surface callbacks are then fired at 854 by 480. await polls the main looper so that
 * handler messages from the game thread reach the views. The touch helpers send events through
 * Game.onTouchEvent. After each test the game thread is destroyed so that no thread runs on into
 * the next one.
 */
package amep.games.ctcfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.activity.MainMenu;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.objects.Car;
import amep.games.ctcfull.objects.GameWorld;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

/** Opens Game as the app does and plays the host's part for its surface. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w854dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {

	/**
	 * The same size as the qualifiers, so cars are judged against the screen the game lays out
	 * for.
	 */
	static final int WIDTH = 854, HEIGHT = 480;

	MainMenu menu;
	ActivityController<Game> gameController;
	Game game;
	/** The surface's holder: its canvas draws into a bitmap, and it counts the frames posted. */
	BitmapHolder holder;

	/**
	 * Each lockCanvas wraps the same bitmap, so frames draw over one another. unlockCanvasAndPost
	 * does no drawing and only counts.
	 */
	static class BitmapHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		final Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		/**
		 * Increased on the game thread and read on the test thread, so it is volatile to let the
		 * reader see new counts.
		 */
		volatile int frames;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames++;
		}
	}

	@After
	public void stopGame() {
		// Only tests that opened a Game with a thread have one to destroy.
		if (game != null && GameInitializer.getInstance().gameThread != null)
			Game.destroyGameThread(GameInitializer.getInstance().gameThread);
	}

	/** MainMenu's Play, then Game with its surface, until the loading screen is gone. */
	Game play() {
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		menu.findViewById(R.id.MainMenu_Play).performClick();
		return startGame(awaitStartedActivity());
	}

	Intent awaitStartedActivity() {
		final Intent[] started = new Intent[1];
		// The started intent may not be recorded at once after the click, so the test polls for
		// it.
		await(() -> (started[0] = shadowOf(menu).getNextStartedActivity()) != null);
		return started[0];
	}

	Game startGame(Intent intent) {
		gameController = Robolectric.buildActivity(Game.class, intent).setup();
		game = gameController.get();
		holder = new BitmapHolder();
		// The bitmap holder is set before the surface callbacks run, so any frame drawn once the
		// surface exists is counted and lands in the bitmap.
		GameInitializer.getInstance().gameThread.setMSurfaceHolder(holder);
		ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(GameInitializer.getInstance().gameView).getFakeSurfaceHolder();
		// Robolectric's fake surface does not call its callbacks on its own. The test calls
		// surfaceCreated on each one and then reports the size.
		for (SurfaceHolder.Callback callback : surface.getCallbacks())
			callback.surfaceCreated(surface);
		surface.emitSurfaceChanged(PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		// The loading layout going away marks the world as built and the game waiting for the tap.
		await(() -> view(R.id.LevelLoadingLayout).getVisibility() == View.GONE);
		return game;
	}

	/** The tap on the in-game menu that starts the game. */
	void tapToStart() {
		// On the first tap the in-game menu starts play, and the game thread must then reach
		// RUNNING.
		view(R.id.IngameMenuMain).performClick();
		awaitRunning();
	}

	void awaitRunning() {
		await(() -> GameInitializer.getInstance().gameThread.getMCurrState() == GameThread.RUNNING);
	}

	View view(int id) {
		return game.findViewById(id);
	}

	String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	void assertVisible(boolean visible, int... ids) {
		for (int id : ids)
			assertEquals(visible ? View.VISIBLE : View.GONE, view(id).getVisibility());
	}

	/** Runs the main looper until the condition holds, 30 s at most. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) fail("timed out");
			SystemClock.sleep(10);
		}
	}

	/** Waits for a moving car that is wholly on the screen. */
	Car awaitCarOnScreen() {
		final Car[] found = new Car[1];
		await(() -> (found[0] = carOnScreen(null)) != null);
		return found[0];
	}

	/**
	 * A car qualifies only if it is drawn, in play (not on a target, scored or crashing), and has
	 * its bounds strictly inside 0–854 by 0–480. The car passed in is skipped, and null skips
	 * none.
	 */
	static Car carOnScreen(Car except) {
		for (Car car : GameWorld.cars)
			if (car != except && car.toDraw && car.inScreen && !car.onTarget && !car.scored && !car.toCrash
					&& car.minX > 0 && car.maxX < WIDTH && car.minY > 0 && car.maxY < HEIGHT)
				return car;
		return null;
	}

	/** A drag from the car to the given point, through Game's touch events. */
	void drag(Car car, float toX, float toY) {
		// Down on the car's reference point, one move to the point, and up there, with nothing in
		// between.
		touch(MotionEvent.ACTION_DOWN, car.referPoint.x, car.referPoint.y);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		// Every touch must be reported as handled by Game.
		assertTrue(game.onTouchEvent(event));
		event.recycle();
	}

}
