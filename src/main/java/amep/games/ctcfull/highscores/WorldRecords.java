package amep.games.ctcfull.highscores;

/**
 * The world high-score table and this device's own entry (null when it has none).
 */
public class WorldRecords {
	/**
	 * In the server's order; RecordsNetwork always fills it, possibly empty.
	 */
	public WorldRecord[] records;
	public WorldRecord myRecord;
}
