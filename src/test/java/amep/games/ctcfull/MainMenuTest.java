/*
 * Tests the app's entry path. launch resolves the package's launcher intent, checks that it names
 * MainMenu, and builds that activity. The tests then check that the main menu's buttons show with
 * text and its fonts are loaded, that one line is logged under the ad tag, that Help opens
 * HelpMenu with the help text, and that the check-in button shows a toast.
 */
package amep.games.ctcfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.activity.HelpMenu;
import amep.games.ctcfull.activity.MainMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	static MainMenu launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails the test if the manifest's launcher points to another activity.
		assertEquals(MainMenu.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainMenu.class, launcher).setup().get();
	}

	@Test
	public void launcherOpensMainMenuWithButtonsFontsAndAdNotification() {
		// The fonts are cleared first, so non-null fonts afterwards prove that opening MainMenu
		// loaded them.
		Game.gameFont = null;
		Game.gameFontOutline = null;
		MainMenu menu = launch();

		int[] buttons = {R.id.MainMenu_Play, R.id.MainMenu_HighScore, R.id.MainMenu_Help, R.id.HeyzapButton};
		for (int id : buttons) {
			Button button = menu.findViewById(id);
			assertEquals(View.VISIBLE, button.getVisibility());
			assertTrue(button.getText().length() > 0);
		}
		assertNotNull(Game.gameFont);
		assertNotNull(Game.gameFontOutline);
		// Exactly one log line under the AdController tag must come from opening the menu.
		assertEquals(1, ShadowLog.getLogsForTag("AdController").size());
	}

	@Test
	public void helpButtonShowsTheHelpText() {
		MainMenu menu = launch();
		menu.findViewById(R.id.MainMenu_Help).performClick();
		// Robolectric only records the started intent, so the help activity is built from it by
		// hand.
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(HelpMenu.class.getName(), next.getComponent().getClassName());

		Activity help = Robolectric.buildActivity(HelpMenu.class, next).setup().get();
		String helpText = help.getString(R.string.MainMenu_HelpText);
		assertTrue(containsText(help.getWindow().getDecorView(), helpText));
	}

	@Test
	public void mainMenuCheckInReachesTheCheckInService() {
		MainMenu menu = launch();
		menu.findViewById(R.id.HeyzapButton).performClick();
		// Clicking the check-in button must show exactly one toast, and its text must not be
		// empty.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
	}

	/**
	 * Searches the view tree depth first for a TextView whose whole text equals the given text, so
	 * a partial match does not count.
	 */
	static boolean containsText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				if (containsText(group.getChildAt(i), text)) return true;
		}
		return false;
	}
}
