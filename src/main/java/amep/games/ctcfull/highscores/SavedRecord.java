package amep.games.ctcfull.highscores;

/**
 * The best score saved on the device for one level.
 */
public class SavedRecord {
	/**
	 * The level as parsed from its preferences key; score is that level's best.
	 */
	public int level;
	public int score;
}
