package amep.games.ctcfull.highscores;

import amep.games.ctcfull.infoinit.GameInfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps the best score of each level on the device, in the app's shared preferences, so that the
 * records survive a restart of the app.
 */
public class RecordsManager {
	
	private static final String PREFERENCES = "records";
	/**
	 * Keys are this prefix plus the level, e.g. "level_3"; getAllRecords parses every key in the
	 * file this way, so nothing else may be stored in it.
	 */
	private static final String KEY_LEVEL = "level_";
	
	private static RecordsManager instance = null;
	
	RecordsManager(){
	}
	
	public static RecordsManager getInstance(){
		if(instance == null)
			instance = new RecordsManager();
		return instance;
	}
	
	private SharedPreferences preferences(){
		return GameInfo.mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
	
	/** Saves the score as the level's record unless the level already has a higher or equal one. */
	public synchronized void addRecord(int level, int score){
		SharedPreferences prefs = preferences();
		String key = KEY_LEVEL + level;
		// A tie keeps the saved record; commit writes to disk before it returns.
		if(!prefs.contains(key) || prefs.getInt(key, 0) < score)
			prefs.edit().putInt(key, score).commit();
	}
	
	/** The saved records ordered by level; an empty array when there are none. */
	public synchronized SavedRecord[] getAllRecords(){
		TreeMap<Integer, Integer> byLevel = new TreeMap<Integer, Integer>();
		// The cast holds because addRecord stores only ints.
		for(Map.Entry<String, ?> entry : preferences().getAll().entrySet())
			byLevel.put(Integer.parseInt(entry.getKey().substring(KEY_LEVEL.length())), (Integer) entry.getValue());
		
		// TreeMap iterates in ascending key order, so the records come out sorted by level.
		SavedRecord[] records = new SavedRecord[byLevel.size()];
		int i = 0;
		for(Map.Entry<Integer, Integer> entry : byLevel.entrySet()){
			records[i] = new SavedRecord();
			records[i].level = entry.getKey();
			records[i].score = entry.getValue();
			i++;
		}
		return records;
	}
}
