package amep.games.ctcfull.highscores;

import amep.games.ctcfull.R;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Talks to the records server, whose address is the string resource records_server_url.
 * GET records?device=ID answers one line per entry, "R" for the ranked list and "M" for this
 * device's own entry: kind TAB position TAB score TAB username.
 * POST upload (device, username, score) answers 200, or 409 when another device holds the name.
 */
public class RecordsNetwork {
	
	/**
	 * In milliseconds, for connecting and for reading alike, so a silent server fails after about
	 * 10 s at each step.
	 */
	private static final int TIMEOUT = 10000;
	
	/** The ranked list with this device's own entry, or null when the server can't be reached. */
	public static WorldRecords getWorldRecords(Context context){
		try {
			// The first call creates the device id and saves it.
			HttpURLConnection connection = open(context, "records?device=" + URLEncoder.encode(deviceId(context), "UTF-8"));
			BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			WorldRecords worldRecords = new WorldRecords();
			ArrayList<WorldRecord> records = new ArrayList<WorldRecord>();
			String line;
			while((line = in.readLine()) != null){
				// A limit of 4 leaves any tabs inside the username; a line with fewer fields
				// throws, and the whole result becomes null.
				String[] fields = line.split("\t", 4);
				WorldRecord record = new WorldRecord();
				record.position = Integer.parseInt(fields[1]);
				record.score = Integer.parseInt(fields[2]);
				record.username = fields[3];
				// Any kind other than "M" counts as a ranked entry.
				if("M".equals(fields[0])) worldRecords.myRecord = record;
				else records.add(record);
			}
			in.close();
			worldRecords.records = records.toArray(new WorldRecord[records.size()]);
			return worldRecords;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
	
	/** Uploads the total of the local records under the name: 0 done, 10 name taken, 11 no server. */
	public static int uploadRecord(String username, Context context){
		// The upload is the sum over all levels, e.g. records of 3 and 5 send score=8; with no
		// records it sends 0.
		int total = 0;
		for(SavedRecord record : RecordsManager.getInstance().getAllRecords())
			total += record.score;
		try {
			HttpURLConnection connection = open(context, "upload");
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			String body = "device=" + URLEncoder.encode(deviceId(context), "UTF-8")
					+ "&username=" + URLEncoder.encode(username, "UTF-8")
					+ "&score=" + total;
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any code other than 200 or 409, such as 500, counts as no server.
			int code = connection.getResponseCode();
			if(code == HttpURLConnection.HTTP_OK) return 0;
			if(code == HttpURLConnection.HTTP_CONFLICT) return 10;
			return 11;
		} catch (IOException e) {
			return 11;
		}
	}
	
	private static HttpURLConnection open(Context context, String path) throws IOException {
		// The path is appended as it is, so the resource must end with "/".
		URL url = new URL(context.getString(R.string.records_server_url) + path);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}
	
	/** The id that this device keeps for the server, made on first use. */
	private static synchronized String deviceId(Context context){
		SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if(id == null){
			id = UUID.randomUUID().toString();
			// Committed before returning, so the same id is sent after a restart of the app.
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}
}
