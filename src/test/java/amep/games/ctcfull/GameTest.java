/*
 * Drives the whole game through GameTestBase: it opens Game from the main menu, taps the in-game
 * menu to start, and sends touch events, menu items and key events as a player would. It checks
 * the result in GameWorld's and GameHandler's static state and in the in-game menu's views. Views
 * change only after the main looper runs Game's handlers, so most checks wait with await instead
 * of asserting at once. Traffic is random and another car may crash into the steered one, so the
 * steering tests retry in new games.
 */
package amep.games.ctcfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.highscores.SavedRecord;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.input.DrawInputHandler;
import amep.games.ctcfull.input.InputObject;
import amep.games.ctcfull.objects.Car;
import amep.games.ctcfull.objects.GameWorld;
import amep.games.ctcfull.objects.TargetZone;
import amep.games.ctcfull.objects.Vec;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends GameTestBase {

	// the option menu's item ids in Game
	static final int MENU_PAUSE = 0, MENU_RESUME = 1, MENU_RESTART = 2, MENU_GOBACK = 3;

	/**
	 * Set by steerIntoATarget to the car it picked, so the test can look up that car's type after
	 * tryInNewGames returns.
	 */
	Car steered;

	/**
	 * Before the tap the initial message shows with Resume, Restart and Quit hidden, and no car is
	 * drawn. After the tap a car appears and moves, and frames keep being posted.
	 */
	@Test
	public void playWaitsForTheTapThenCarsSpawnMoveAndFramesDraw() {
		play();
		assertEquals(game.getString(R.string.Initial_message), text(R.id.IngameLevelMessage));
		assertVisible(true, R.id.IngameMenuMain);
		assertVisible(false, R.id.Resume_View, R.id.Restart_View, R.id.InGameMenu_Quit);
		// Gives the game thread time to spawn a car if it were not held back; none may be drawn
		// yet.
		SystemClock.sleep(300);
		for (Car car : GameWorld.cars) assertFalse(car.toDraw);

		tapToStart();
		assertVisible(false, R.id.IngameMenuMain);
		// The count is taken here so that the wait below asks for more than five new frames posted
		// after the tap.
		final int frames = holder.frames;
		await(() -> firstCarDrawn() != null);
		final Car car = firstCarDrawn();
		final float x = car.referPoint.x, y = car.referPoint.y;
		await(() -> car.referPoint.x != x || car.referPoint.y != y);
		await(() -> holder.frames > frames + 5);
	}

	@Test
	public void aDraggedCarFollowsItsNewPathAndItsTargetsBlinkWhileHeld() {
		play();
		tapToStart();
		// Another car may crash into the dragged one, so a failed drag is tried again in a new
		// game.
		tryInNewGames(this::steerToANewPoint);
	}

	/** Drags a car to a new point: true once it gets there, false if it leaves or the game ends. */
	boolean steerToANewPoint() {
		final Car car = awaitCarOnScreen();
		touch(MotionEvent.ACTION_DOWN, car.referPoint.x, car.referPoint.y);
		await(() -> DrawInputHandler.controlledCar == car);
		// While the car is held, only the targets of its own type signal. For a car of type 1,
		// every zone in targets[1] must have toSignal true and every zone of the other types
		// false.
		for (int type = 0; type < GameWorld.targets.length; type++)
			for (TargetZone target : GameWorld.targets[type])
				assertEquals(type == car.carType, target.toSignal);

		// a point towards the middle, on the car's side of the parking row, where no target lies
		final float toX = car.referPoint.x < 427 ? car.referPoint.x + 150 : car.referPoint.x - 150;
		// The screen is 854 by 480, so 427 and 240 are its middles. A car at (600, 100) is sent to
		// (450, 150), and a car at (300, 300) to (450, 350).
		final float toY = car.referPoint.y < 240 ? 150 : 350;
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
		// Lifting the finger releases the car, and its targets must stop signalling.
		await(() -> DrawInputHandler.controlledCar == null);
		for (TargetZone target : GameWorld.targets[car.carType]) assertFalse(target.toSignal);
		// A one-element array lets the lambda record the outcome, since a lambda can only capture
		// locals that are effectively final.
		final boolean[] reached = new boolean[1];
		// Being within 5 pixels on both axes counts as arriving. The wait also ends when the game
		// is over or the car is no longer drawn, and then false makes tryInNewGames restart.
		await(() -> (reached[0] = Math.abs(car.referPoint.x - toX) < 5 && Math.abs(car.referPoint.y - toY) < 5)
				|| GameHandler.isGameOver || !car.toDraw);
		return reached[0];
	}

	/**
	 * Feeds 26 inputs, each made from a 26-slot pool, to a thread whose loop has not started, then
	 * starts the loop. The feeder must finish within 3 s and all 26 objects must be back in the
	 * pool, so any input the thread held back must be let through once the loop drains it.
	 */
	@Test
	public void inputBeyondTheQueuesRoomWaitsWhileTheGameLoopDrainsIt() throws InterruptedException {
		GameThread thread = new GameThread(new BitmapHolder(), RuntimeEnvironment.getApplication());
		// The state GameHandler sets while the game waits for the first tap.
		thread.setMCurrState(GameThread.PAUSED);
		final ArrayBlockingQueue<InputObject> pool = new ArrayBlockingQueue<>(26);
		Thread feeder = new Thread(() -> {
			for (int i = 0; i < 26; i++) thread.feedInput(new InputObject(pool));
		});
		feeder.start();
		// The feeder gets 300 ms to fill the queue before the loop starts. Nothing checks where it
		// stopped.
		feeder.join(300);
		thread.start();
		try {
			feeder.join(3000);
			assertFalse(feeder.isAlive());
			await(() -> pool.size() == 26);
		} finally {
			feeder.interrupt();
			thread.doStop();
			GameInitializer.getInstance().resetInstance();
		}
	}

	@Test
	public void aCarParkedInATargetOfItsTypeAddsThatTargetsScore() {
		play();
		tapToStart();
		tryInNewGames(this::steerIntoATarget);
		// Points by car type, indexed by carType: a car of type 2 adds 3. A restart sets the score
		// to 0, so the shown score equals this one entry.
		int[] scoreOfType = {1, 2, 3, 2};
		int score = scoreOfType[steered.carType];
		await(() -> text(R.id.IngameScore).equals("" + score));
	}

	/** Steers a car into the nearest target of its type: true once it scores, false if it leaves or the game ends. */
	boolean steerIntoATarget() {
		final Car car = steered = awaitCarOnScreen();
		touch(MotionEvent.ACTION_DOWN, car.referPoint.x, car.referPoint.y);
		Vec target = nearestTarget(car.carType, car.referPoint.x);
		// Example: a bus at x 600 uses column 714 (854 − 140), moves down to the row of the target
		// of its type nearest that column, and then across to it.
		if (car.carType == GameWorld.CARTYPE_BUS) {
			// the long bus goes down beside the bottom border strip, between the lanes, then along its row
			float columnX = car.referPoint.x < 427 ? 140 : 714;
			target = nearestTarget(car.carType, columnX);
			touch(MotionEvent.ACTION_MOVE, columnX, target.y);
		}
		touch(MotionEvent.ACTION_MOVE, target.x, target.y);
		touch(MotionEvent.ACTION_UP, target.x, target.y);
		// Ends when the car scores, or when it crashes or leaves; in the last two cases false
		// makes tryInNewGames restart.
		await(() -> car.scored || GameHandler.isGameOver || !car.toDraw);
		return car.scored;
	}

	/** Other cars may cross the steered car's way: a crash ends that game, and a new one is tried. */
	void tryInNewGames(BooleanSupplier attempt) {
		// Allows three attempts at most. Attempt 1 fails, tries is 1 and the game restarts.
		// Attempt 2 fails, tries is 2 and the game restarts. If attempt 3 fails, the assertion 3 <
		// 3 fails the test.
		for (int tries = 1; !attempt.getAsBoolean(); tries++) {
			assertTrue(tries < 3);
			// The options menu's Restart resets the world and the score and plays again without
			// waiting for a tap.
			shadowOf(game).clickMenuItem(MENU_RESTART);
		}
	}

	@Test
	public void twoCarsThatCollideEndTheGameAndTheScoreIsSaved() {
		play();
		tapToStart();
		final Car first = awaitCarOnScreen();
		final Car[] second = new Car[1];
		// The second car must differ from the first, which carOnScreen's argument excludes.
		await(() -> (second[0] = carOnScreen(first)) != null);
		// each is steered at the other until they meet
		await(() -> {
			// Each pass drags each car toward the other's current position, since both keep
			// moving. A car is no longer dragged once it is marked to crash.
			if (!first.toCrash) drag(first, second[0].referPoint.x, second[0].referPoint.y);
			if (!second[0].toCrash) drag(second[0], first.referPoint.x, first.referPoint.y);
			return first.toCrash || second[0].toCrash;
		});
		// Per GameHandler, gameOver only runs when the crash's explosion ends, so this can take a
		// while after toCrash.
		await(() -> GameHandler.isGameOver);

		// The menu appears through Game's handlers, so the test waits for it to show.
		await(() -> view(R.id.IngameMenuMain).getVisibility() == View.VISIBLE);
		assertEquals(GameThread.GAME_OVER, GameInitializer.getInstance().gameThread.getMCurrState());
		assertEquals(game.getString(R.string.ScoreMSG_YourScoreIs, GameInfo.score), text(R.id.IngameLevelMessage));
		// Game over shows Restart, Quit, the bottom bar and the pause check-in view, but no
		// Resume, since gameOver passes GONE for it.
		assertVisible(true, R.id.Restart_View, R.id.InGameMenu_Quit, R.id.Root_Bottom, R.id.HeyzapButton_Pause_Relative);
		assertVisible(false, R.id.Resume_View);
		// Robolectric starts each test with empty shared preferences, so the crash must have saved
		// exactly one record: this level with the final score, even when that score is 0.
		SavedRecord[] records = RecordsManager.getInstance().getAllRecords();
		assertEquals(1, records.length);
		assertEquals(GameInfo.currLevelNumber, records[0].level);
		assertEquals(GameInfo.score, records[0].score);
	}

	/**
	 * Pauses in four ways: the pause view, the options menu, the menu key on the game view, and
	 * loss of window focus. After each one the game must be paused with the pause menu shown and
	 * the car frozen, and resuming must move it again.
	 */
	@Test
	public void pauseViewOptionsMenuKeyAndFocusLossPauseAndResumeRunsAgain() {
		play();
		tapToStart();
		final Car car = awaitCarOnScreen();
		Runnable[] pauses = {
				() -> view(R.id.Pause_View).performClick(),
				() -> shadowOf(game).clickMenuItem(MENU_PAUSE),
				() -> GameInitializer.getInstance().gameView.onKeyDown(KeyEvent.KEYCODE_MENU,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)),
				() -> gameController.windowFocusChanged(false)};
		for (int i = 0; i < pauses.length; i++) {
			pauses[i].run();
			await(() -> view(R.id.IngameMenuMain).getVisibility() == View.VISIBLE);
			assertEquals(GameThread.PAUSED, GameInitializer.getInstance().gameThread.getMCurrState());
			assertEquals(game.getString(R.string.InGame_Pause), text(R.id.IngameLevelMessage));
			assertVisible(true, R.id.Resume_View, R.id.Restart_View, R.id.InGameMenu_Quit);
			final float x = car.referPoint.x, y = car.referPoint.y;
			// If the car had moved in 200 ms, the world would still be updating while paused.
			SystemClock.sleep(200);
			assertTrue(car.referPoint.x == x && car.referPoint.y == y);

			// Even passes resume by the Resume view and odd passes by the options menu, so both
			// paths run twice.
			if (i % 2 == 0) view(R.id.Resume_View).performClick();
			else shadowOf(game).clickMenuItem(MENU_RESUME);
			long resumed = SystemClock.uptimeMillis();
			awaitRunning();
			// Per GameHandler, play resumes only after GameThread's pausing time, so RUNNING must
			// come at least 150 ms after the click.
			assertTrue(SystemClock.uptimeMillis() - resumed >= 150);
			assertVisible(false, R.id.IngameMenuMain);
			await(() -> car.referPoint.x != x || car.referPoint.y != y);
		}
	}

	/**
	 * Restarts once through the pause menu's Restart view and once through the options menu. Each
	 * time the score must drop from 3 to 0, every car must leave the screen, and play must resume
	 * with no tap.
	 */
	@Test
	public void restartByViewOrOptionsMenuResetsWorldAndScoreAndPlays() {
		play();
		tapToStart();
		for (int restartByMenu = 0; restartByMenu < 2; restartByMenu++) {
			awaitCarOnScreen();
			// Adds 3 directly, so the reset has a known nonzero score to clear.
			GameInfo.addScore(3);
			await(() -> text(R.id.IngameScore).equals("3"));
			if (restartByMenu == 0) {
				pauseAndClick(R.id.Restart_View);
			} else {
				shadowOf(game).clickMenuItem(MENU_RESTART);
			}
			await(() -> text(R.id.IngameScore).equals("0"));
			assertEquals(0, GameInfo.score);
			for (Car car : GameWorld.cars) assertFalse(car.inScreen);
			awaitRunning();
			assertVisible(false, R.id.IngameMenuMain);
			await(() -> firstCarDrawn() != null);
		}
	}

	/**
	 * Quits once by the in-game Quit view and once by the options menu's go-back item. Each time
	 * the activity must finish and its thread must stop, and Play from the same main menu must
	 * then build a new Game with a new thread that waits for the tap again.
	 */
	@Test
	public void quitByViewOrGoBackClosesGameAndPlayStartsANewOne() {
		for (int quitByMenu = 0; quitByMenu < 2; quitByMenu++) {
			play();
			tapToStart();
			GameThread thread = GameInitializer.getInstance().gameThread;
			if (quitByMenu == 0) {
				pauseAndClick(R.id.InGameMenu_Quit);
			} else {
				shadowOf(game).clickMenuItem(MENU_GOBACK);
			}
			assertTrue(game.isFinishing());
			assertTrue(thread.isFinished());
			assertFalse(thread.isAlive());
			// The thread is torn down by Game.destroyGameThread, and GameInitializer.started must
			// be cleared too, or the next Play would not start afresh.
			assertFalse(GameInitializer.getInstance().started);

			Game previous = game;
			menu.findViewById(R.id.MainMenu_Play).performClick();
			startGame(awaitStartedActivity());
			assertNotSame(previous, game);
			assertNotSame(thread, GameInitializer.getInstance().gameThread);
			assertEquals(game.getString(R.string.Initial_message), text(R.id.IngameLevelMessage));
			tapToStart();
			// The new game's thread is stopped before the next pass opens another one; @After only
			// stops the one left at the end.
			Game.destroyGameThread(GameInitializer.getInstance().gameThread);
		}
	}

	/**
	 * The first click flips the sound setting and the second restores it, and each time the icon
	 * must match the setting.
	 */
	@Test
	public void soundViewFlipsTheSoundSettingAndItsIcon() {
		play();
		boolean before = GameInfo.soundEnabled;
		for (int i = 1; i <= 2; i++) {
			view(R.id.InGameMenu_Sound_View).performClick();
			// The icon is changed by a message posted to the main looper, so the looper is run
			// before checking.
			shadowOf(Looper.getMainLooper()).idle();
			boolean enabled = i % 2 == 1 ? !before : before;
			assertEquals(enabled, GameInfo.soundEnabled);
			assertEquals(enabled ? R.drawable.soundenabled : R.drawable.sounddisabled,
					shadowOf(view(R.id.InGameMenu_Sound_View).getBackground()).getCreatedFromResId());
		}
	}

	/**
	 * Runs a handler made by Game.createHandler on a bare TextView. The drawable it is sent must
	 * end up on the view's left with non-empty bounds, so it would take up space when drawn.
	 */
	@Test
	public void aHandlerFromCreateHandlerShowsTheDrawableItIsSent() {
		// No activity is built in this test, so GameInfo.mContext is set to the application
		// directly.
		GameInfo.mContext = RuntimeEnvironment.getApplication();
		TextView view = new TextView(GameInfo.mContext);
		Handler handler = Game.createHandler(view);
		GameViewHandler.setCompoundDrawable(handler, R.drawable.soundenabled);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.getCompoundDrawables()[0].getBounds().isEmpty());
	}

	/**
	 * The bottom bar, with one child view, and the pause check-in view show while the game waits
	 * for the tap. They hide once play starts and show again on pause, and the check-in button
	 * shows one toast.
	 */
	@Test
	public void adBarAndPauseCheckInShowWhilePausedAndHideWhilePlaying() {
		play();
		assertEquals(1, ((ViewGroup) view(R.id.Root_Bottom)).getChildCount());
		assertVisible(true, R.id.Root_Bottom, R.id.HeyzapButton_Pause_Relative);
		tapToStart();
		assertVisible(false, R.id.Root_Bottom, R.id.HeyzapButton_Pause_Relative);
		view(R.id.Pause_View).performClick();
		// Pausing shows them through posted handler messages, so the test waits for the bar to
		// appear.
		await(() -> view(R.id.Root_Bottom).getVisibility() == View.VISIBLE);
		assertVisible(true, R.id.HeyzapButton_Pause_Relative);

		view(R.id.HeyzapButton_Pause).performClick();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/** Pauses by the pause view, then clicks the in-game menu's view. */
	void pauseAndClick(int id) {
		view(R.id.Pause_View).performClick();
		await(() -> view(id).getVisibility() == View.VISIBLE);
		view(id).performClick();
	}

	/**
	 * Returns the first car in GameWorld.cars that is drawn, or null when none is drawn yet.
	 */
	static Car firstCarDrawn() {
		for (Car car : GameWorld.cars) if (car.toDraw) return car;
		return null;
	}

	/**
	 * Returns the center of the target of the given type whose x is closest to the given x, or
	 * null if that type has no targets. With centers at x 100 and 300 and x 250, the result is the
	 * one at 300 (distances 150 and 50). The comparison is strict, so on a tie the earlier target
	 * is kept.
	 */
	static Vec nearestTarget(int type, float x) {
		Vec nearest = null;
		for (TargetZone target : GameWorld.targets[type])
			if (nearest == null || Math.abs(target.center.x - x) < Math.abs(nearest.x - x))
				nearest = target.center;
		return nearest;
	}
}
