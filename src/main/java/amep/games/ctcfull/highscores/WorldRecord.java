package amep.games.ctcfull.highscores;

/**
 * One entry of the world high-score table.
 */
public class WorldRecord {
	/**
	 * Rank as the server sends it; the username may contain tabs.
	 */
	public int position;
	public String username;
	public int score;
}
