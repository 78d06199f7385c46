/*
 * Checks that RecordsManager keeps only the best score per level and that a new instance reads the
 * saved records back in level order.
 */
package amep.games.ctcfull.highscores;

import static org.junit.Assert.assertEquals;

import amep.games.ctcfull.infoinit.GameInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordsManagerTest {

	@Test
	public void eachLevelKeepsItsBestScoreAcrossARestart() {
		// The records are kept through this context, so it is set before the first getInstance.
		GameInfo.mContext = RuntimeEnvironment.getApplication();
		assertEquals(0, RecordsManager.getInstance().getAllRecords().length);
		RecordsManager.getInstance().addRecord(2, 8);
		RecordsManager.getInstance().addRecord(2, 3);
		RecordsManager.getInstance().addRecord(0, 1);

		// A fresh instance stands in for a restart: level 2 keeps 8 over the later 3, and level 0
		// comes first though it was added last.
		SavedRecord[] records = new RecordsManager().getAllRecords();
		assertEquals(2, records.length);
		assertEquals(0, records[0].level);
		assertEquals(1, records[0].score);
		assertEquals(2, records[1].level);
		assertEquals(8, records[1].score);
	}
}
