/*
 * Drives the level chooser and high-score screens under Robolectric, starting from the main menu
 * that menu holds. Local scores go in through RecordsManager, and world scores go through
 * server.upload under other device ids. The server is started only by tests that need it and is
 * stopped after each test. The high-score screen fills its tables and shows upload results from
 * another thread, so the helpers wait, with await, for the own-row table to fill or for a new
 * toast before reading. rows turns a table into the texts of its visible rows.
 */
package amep.games.ctcfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amep.games.ctcfull.activity.ChooseLevelMenu;
import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.activity.HighScore;
import amep.games.ctcfull.activity.MainMenu;
import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.infoinit.GameInfo;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import recordsserver.RecordsServer;

public class RecordsTest extends GameTestBase {

	/**
	 * Stays null in tests that start no server, which stopServer checks.
	 */
	RecordsServer server;
	HighScore highScore;

	@Before
	public void openMainMenu() {
		// the app's start sets the context that the records are kept through
		menu = Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	@After
	public void stopServer() {
		// Stopping releases the port, so the next test can start a server on the same port.
		if (server != null) server.stop();
	}

	void startServer() throws IOException {
		// Binds the loopback address on the fixed DEFAULT_PORT.
		server = RecordsServer.start(RecordsServer.DEFAULT_PORT);
	}

	@Test
	@Config(qualifiers = "+hdpi")
	public void chooseLevelShowsSavedScoresAndATapStartsThatLevel() {
		// Records at level indexes 1 and 3 show as "Level  2" and "Level  4" with their scores,
		// while levels without a record show only their number, index 0 as "1" and index 2 as "3".
		RecordsManager.getInstance().addRecord(1, 7);
		RecordsManager.getInstance().addRecord(3, 12);
		ChooseLevelMenu chooser = Robolectric.buildActivity(ChooseLevelMenu.class).setup().get();

		ViewGroup row = (ViewGroup) ((ViewGroup) chooser.findViewById(R.id.MainMenu_ChooseLevel_Layout)).getChildAt(0);
		String[] expected = {"1", "Level  2\n\nScore:\n7", "3", "Level  4\n\nScore:\n12"};
		assertEquals(expected.length, row.getChildCount());
		// Each button's text size must match the template view's, within half a pixel.
		float size = ((TextView) chooser.findViewById(R.id.MainMenu_ChooseLevel_GetParameters)).getTextSize();
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], ((TextView) row.getChildAt(i)).getText().toString());
			assertEquals(size, ((TextView) row.getChildAt(i)).getTextSize(), 0.5f);
		}

		// Child 3 is level index 3; tapping it sets the level, finishes the chooser and starts
		// Game, which opens on its initial message.
		row.getChildAt(3).performClick();
		assertEquals(3, GameInfo.currLevelNumber);
		assertTrue(chooser.isFinishing());
		Intent started = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Game.class.getName(), started.getComponent().getClassName());
		startGame(started);
		assertEquals(game.getString(R.string.Initial_message), text(R.id.IngameLevelMessage));
	}

	@Test
	@Config(qualifiers = "+hdpi")
	public void highScoresShowTheServersListByPositionAndTheOwnRow() throws IOException {
		// Positions count the higher scores plus one, so bobby 50 is 1, carol 40 is 2 and alice 30
		// is 3, and the table lists them in that order rather than in upload order.
		startServer();
		server.upload("device-a", "alice", 30);
		server.upload("device-b", "bobby", 50);
		server.upload("device-c", "carol", 40);
		RecordsManager.getInstance().addRecord(0, 5);
		RecordsManager.getInstance().addRecord(2, 4);

		openHighScore();
		assertEquals(List.of(
				List.of("1.", "bobby", "50"), List.of("2.", "carol", "40"), List.of("3.", "alice", "30")),
				rows(R.id.WorldRecordsTableLayout));
		// This device has no server entry, so its row has no position, reads "YOU" and shows the
		// local total 5 + 4 = 9.
		assertEquals(List.of(List.of("", "YOU", "9")), rows(R.id.MyWorldRecordsTableLayoutHeader));
		// the header's text is 1.15 times the template's, the rows' the same as the template's
		float size = ((TextView) highScore.findViewById(R.id.MainMenu_WorldRecords_GetParameters)).getTextSize();
		assertEquals(size * 1.15f, cell(R.id.WorldRecordsTableLayoutHeader, 0).getTextSize(), 0.5f);
		assertEquals(size, cell(R.id.WorldRecordsTableLayout, 1).getTextSize(), 0.5f);
	}

	@Test
	public void withoutServerHighScoresShowTheConnectionErrorAndTheOwnRow() {
		// No server runs, so the load fails with a connection toast and an empty world table, yet
		// the own row still shows the local total 6.
		RecordsManager.getInstance().addRecord(0, 6);
		openHighScore();
		assertEquals(menu.getString(R.string.Connection_error), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), rows(R.id.WorldRecordsTableLayout));
		assertEquals(List.of(List.of("", "YOU", "6")), rows(R.id.MyWorldRecordsTableLayoutHeader));
	}

	@Test
	public void uploadChecksTheNameThenUploadsTheLocalTotal() throws IOException {
		RecordsManager.getInstance().addRecord(0, 5);
		RecordsManager.getInstance().addRecord(1, 6);
		openHighScore();
		View panel = highScore.findViewById(R.id.HighScoreUploadScore);
		assertEquals(View.GONE, panel.getVisibility());
		highScore.findViewById(R.id.HighScoreStartOpenUploadLayoutButton).performClick();
		// The panel's change of visibility is awaited rather than read straight after the click.
		await(() -> panel.getVisibility() == View.VISIBLE);
		highScore.findViewById(R.id.HighScoreCancelButton).performClick();
		await(() -> panel.getVisibility() == View.GONE);

		// The empty name and "Username" are refused as invalid, and 3 and 8 letters are refused
		// for length; "dave" passes the checks but reaches no server.
		assertUploadToast("", R.string.HighScore_InvalidUsername, false);
		assertUploadToast("Username", R.string.HighScore_InvalidUsername, false);
		assertUploadToast("abc", R.string.HighScore_Error_usernameLength, false);
		assertUploadToast("abcdefgh", R.string.HighScore_Error_usernameLength, false);
		assertUploadToast("dave", R.string.Connection_error, true);

		startServer();
		server.upload("device-b", "bobby", 50);
		// device-b holds "bobby", so the server answers 409 and the name is reported as taken.
		assertUploadToast("bobby", R.string.HighScoreErrorUsernameAlreadyExists, true);
		// dave uploads 5 + 6 = 11; only bobby's 50 is higher, so dave is position 2 in both tables
		// after the reload.
		assertUploadToast("dave", R.string.HighScoreUploadComplete, true);
		assertEquals(View.GONE, panel.getVisibility());
		awaitTable();
		assertEquals(List.of(List.of("1.", "bobby", "50"), List.of("2.", "dave", "11")),
				rows(R.id.WorldRecordsTableLayout));
		assertEquals(List.of(List.of("2.", "dave", "11")), rows(R.id.MyWorldRecordsTableLayoutHeader));
	}

	@Test
	public void anUploadDuringTheFirstLoadLeavesEachRowOnce() throws IOException, InterruptedException {
		startServer();
		server.upload("device-b", "bobby", 50);
		RecordsManager.getInstance().addRecord(0, 11);
		menu.findViewById(R.id.MainMenu_HighScore).performClick();
		// The screen is built without awaitTable, so the upload starts while the first load may
		// still be running.
		highScore = Robolectric.buildActivity(HighScore.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		assertUploadToast("dave", R.string.HighScoreUploadComplete, true);
		// both loads have fetched by now
		Thread.sleep(2500);
		awaitTable();
		// Although two loads ran, each entry appears once.
		assertEquals(List.of(List.of("1.", "bobby", "50"), List.of("2.", "dave", "11")),
				rows(R.id.WorldRecordsTableLayout));
		assertEquals(List.of(List.of("2.", "dave", "11")), rows(R.id.MyWorldRecordsTableLayoutHeader));
	}

	void openHighScore() {
		menu.findViewById(R.id.MainMenu_HighScore).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// Checks that the menu's click targets HighScore before building the screen from that
		// intent.
		assertEquals(HighScore.class.getName(), intent.getComponent().getClassName());
		highScore = Robolectric.buildActivity(HighScore.class, intent).setup().get();
		awaitTable();
	}

	void awaitTable() {
		// The own-row table is treated as loaded once it holds two rows; rows then skips any that
		// are not visible.
		await(() -> ((ViewGroup) highScore.findViewById(R.id.MyWorldRecordsTableLayoutHeader)).getChildCount() == 2);
	}

	/** A refused name gets its message at once; an upload answers from its own thread, after the click returns. */
	void assertUploadToast(String username, int message, boolean uploads) {
		((EditText) highScore.findViewById(R.id.HighScoreEditUsername)).setText(username);
		// The count is taken before the click: with 4 shown, a refused name needs 5 right after
		// the click, an upload needs 4 then, and the await waits for more than 4.
		int shown = ShadowToast.shownToastCount();
		highScore.findViewById(R.id.HighScoreUploadButton).performClick();
		assertEquals(uploads ? shown : shown + 1, ShadowToast.shownToastCount());
		await(() -> ShadowToast.shownToastCount() > shown);
		assertEquals(highScore.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** The second cell of a table's row. */
	TextView cell(int tableId, int row) {
		return (TextView) ((TableRow) ((TableLayout) highScore.findViewById(tableId)).getChildAt(row)).getChildAt(1);
	}

	/** The text of the visible rows of a table. */
	List<List<String>> rows(int tableId) {
		TableLayout table = highScore.findViewById(tableId);
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			TableRow row = (TableRow) table.getChildAt(i);
			// Rows that are not visible are left out, so a hidden row never shows in the result.
			if (row.getVisibility() != View.VISIBLE) continue;
			List<String> cells = new ArrayList<>();
			for (int j = 0; j < row.getChildCount(); j++)
				cells.add(((TextView) row.getChildAt(j)).getText().toString());
			rows.add(cells);
		}
		return rows;
	}
}
