/*
 * Shows a world-records screen with a fixed header row, a table of ranked entries fetched from the
 * network, a row for the player's own standing, and a small form for uploading the player's score
 * under a username. A load starts on the UI thread in openHandler, which clears the tables and
 * draws the header rows through open(). A worker thread then runs fillTable() to fetch records and
 * build rows into temporary lists, and writeHandler attaches those rows on the UI thread with
 * writeTable(). The loading and reloadAsked flags are changed only inside those two handlers, so
 * requests that arrive during a load collapse into one reload. The Handlers are created on the UI
 * thread, which lets worker code toggle views and show toasts through them.
 */
package amep.games.ctcfull.activity;

import amep.games.ctcfull.R;
import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.highscores.RecordsNetwork;
import amep.games.ctcfull.highscores.SavedRecord;
import amep.games.ctcfull.highscores.WorldRecord;
import amep.games.ctcfull.highscores.WorldRecords;
import amep.games.ctcfull.infoinit.GameInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class HighScore extends Activity {
	
    /**
     * Holds the ranked rows; its first child is an invisible copy of the header row that open()
     * adds.
     */
    private TableLayout tableValues;
    private TableLayout tableHeader;
    /**
     * Holds an invisible spacer row followed by the player's own row, both built by
     * createMyTable().
     */
    private TableLayout tableMyRecord;
    private ScrollView scrollView;
    private Context context;
    
    private RelativeLayout highScoreUpload;
    private EditText highScoreUploadUsername;
    private Button highScoreUploadButton;
    private Button highScoreCancelButton;
    private ProgressBar progressbar;
    private Button highScoreOpenUploadButton;
    private ProgressBar progressbardownload;
    
    private Handler connection_error;
    private Handler showUploadLayout;
    private Handler showProgressBarUpload;
    private Handler closeProgressBarUpload;
    private Handler closeProgressBarDownload;
    private Handler closeUpload;
    
    /**
     * A text view from the layout whose text colors, text size, padding and layout params are
     * copied into every generated cell and row.
     */
    private TextView getParam;
    
    /**
     * Rows built off the UI thread by fillTable() and createMyTable(); writeTable() adds them to
     * the visible tables, and each fill replaces both lists with new ones.
     */
    private ArrayList<TableRow> tableValuesTemp;
    private ArrayList<TableRow> tableMyRecordTemp;
    private Handler openHandler;
    private Handler writeHandler;
    /**
     * Result of the latest fetch; createMyTable() reads its myRecord, and null is checked because
     * the fetch can fail.
     */
    private WorldRecords wRec;
    // A load runs from openHandler to writeHandler; a refresh asked for meanwhile waits for it.
    private boolean loading;
    private boolean reloadAsked;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView() is called, so the title bar is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.highscore);
        context = this;
        createAllViewsAndHandlers();
        // openHandler stays null until createAllViewsAndHandlers() has run, so the first load can
        // only be requested after it.
        openHandler.sendEmptyMessage(0);
    }
    
    /**
     * Looks up every view in R.layout.highscore and creates the Handlers; because each Handler is
     * built on the UI thread, messages that worker threads send to it are handled on the UI
     * thread.
     */
    private void createAllViewsAndHandlers() {

        scrollView = (ScrollView) findViewById(R.id.MainMenu_Records_ScrollWorldRecords);
        tableValues = (TableLayout) findViewById(R.id.WorldRecordsTableLayout);
        tableHeader = (TableLayout) findViewById(R.id.WorldRecordsTableLayoutHeader);
        tableMyRecord = (TableLayout) findViewById(R.id.MyWorldRecordsTableLayoutHeader);
        highScoreUpload = (RelativeLayout) findViewById(R.id.HighScoreUploadScore);
        highScoreUploadUsername = (EditText) findViewById(R.id.HighScoreEditUsername);
        highScoreUploadButton = (Button) findViewById(R.id.HighScoreUploadButton);
        highScoreCancelButton = (Button) findViewById(R.id.HighScoreCancelButton);
        progressbar = (ProgressBar) findViewById(R.id.ProgressUpload);
        highScoreOpenUploadButton = (Button) findViewById(R.id.HighScoreStartOpenUploadLayoutButton);
        progressbardownload = (ProgressBar) findViewById(R.id.ProgressDownload);
        getParam = (TextView) findViewById(R.id.MainMenu_WorldRecords_GetParameters);
        
        connection_error = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
                // The toast uses GameInfo.mContext, which MainMenu sets to itself in its onCreate.
                Toast.makeText(GameInfo.mContext, GameInfo.mContext.getResources().getString(R.string.Connection_error), Toast.LENGTH_SHORT).show();
        	}
        };
        
        showUploadLayout = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        	highScoreUpload.setVisibility(View.VISIBLE);
        	}
        };
        
        closeUpload = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        	highScoreUpload.setVisibility(View.GONE);
        	}
        };
        
        closeProgressBarUpload = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        	progressbar.setVisibility(View.GONE);
        	}
        };
        
        showProgressBarUpload = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        	progressbar.setVisibility(View.VISIBLE);
        	}
        };
        
        closeProgressBarDownload = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        	progressbardownload.setVisibility(View.GONE);
        	}
        };
        
        highScoreUploadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// A name is accepted if it is 4 to 7 characters long and is not empty, "Username"
            	// or "username"; for example "abc" fails the length check and "racer01" (7
            	// characters) passes.
            	String username = highScoreUploadUsername.getEditableText().toString();
            	if (username == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.HighScore_InvalidUsername), Toast.LENGTH_SHORT).show();
            	}
            	else {
            		if ("".equals(username) || "Username".equals(username) || "username".equals(username) ) {
                        Toast.makeText(context, context.getResources().getString(R.string.HighScore_InvalidUsername), Toast.LENGTH_SHORT).show();
            		} else {
                		if (username.length() < 4 || username.length() > 7 ) {
                            Toast.makeText(context, context.getResources().getString(R.string.HighScore_Error_usernameLength), Toast.LENGTH_SHORT).show();
                		} else {
            			
	            			showProgressBarUpload.sendEmptyMessage(0);
	            			
	            			// The upload runs on a worker thread; its answer is shown on the UI thread, which then
	            			// hides the spinner.
	            			new Thread(){
	            				public void run() {
	            					final int error = RecordsNetwork.uploadRecord(username, context);
	            					runOnUiThread(new Runnable() {
	            						public void run() {
	            							// 0: success, 11: connection error, 10: username already exists
	            							if (error == 0) {
	            								Toast.makeText(context, context.getResources().getString(R.string.HighScoreUploadComplete), Toast.LENGTH_SHORT).show();
	            								// A reload is requested so the uploaded entry can
	            								// appear; if a load is already running, openHandler
	            								// only sets reloadAsked.
	            								openHandler.sendEmptyMessage(0);
	            								highScoreUpload.setVisibility(View.GONE);
	            							} else if (error == 11) {
	            								Toast.makeText(context, context.getResources().getString(R.string.Connection_error), Toast.LENGTH_SHORT).show();
	            								highScoreUpload.setVisibility(View.GONE);
	            							} else if (error == 10) {
	            								Toast.makeText(context, context.getResources().getString(R.string.HighScoreErrorUsernameAlreadyExists), Toast.LENGTH_SHORT).show();
	            								highScoreUpload.setVisibility(View.GONE);
	            							}
	            							// Runs for every returned code; a code not handled
	            							// above leaves the form open.
	            							closeProgressBarUpload.sendEmptyMessage(0);
	            						}
	            					});
	            				}
	            			}.start();
	            			// Returning skips the spinner-hiding call below, so the spinner stays
	            			// visible until the worker answers.
	            			return;
                		}
            		}
            	} 
                // Reached after each validation failure; an upload hides the spinner when it is
                // answered.
                closeProgressBarUpload.sendEmptyMessage(0);
            }
        });
        
        highScoreOpenUploadButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// The handler only makes the upload form visible; the form is hidden again by
            	// cancel or by an upload answer.
            	showUploadLayout.sendEmptyMessage(0);
            }
        });
        
        highScoreCancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	closeUpload.sendEmptyMessage(0);
            }
        });
        
        openHandler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		// A request that arrives during a load sets reloadAsked and is handled later, so
        		// several requests made meanwhile produce a single extra load.
        		if (loading) {
        			reloadAsked = true;
        			return;
        		}
        		loading = true;
        		progressbardownload.setVisibility(View.VISIBLE);
        		// open() changes views, so it runs here on the UI thread before the worker starts,
        		// while fillTable() only builds detached rows.
        		open();
        		new Thread(){
        			public void run() {
                        // writeHandler is sent whether fillTable() returns true or false, so
                        // loading is cleared and the spinner hidden in both cases.
                        fillTable();
        				writeHandler.sendEmptyMessage(0); 	
        			};
        		}.start();
        	}
        };
        
        writeHandler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
                // Runs on the UI thread after the worker finishes; any reload queued in the
                // meantime is sent only after the new rows are attached.
                writeTable();
                progressbardownload.setVisibility(View.GONE);
                loading = false;
                if (reloadAsked) {
                	reloadAsked = false;
                	openHandler.sendEmptyMessage(0);
                }
        	}
        };
    }
    
    /**
     * Builds a three-cell row of position, username and score, styled from getParam with text 15%
     * larger than the data rows; for example a 20px template size gives 23px header text.
     */
    private TableRow createHeader(String pos, String username, String score, int gravityLevel) {
    	TableRow rowHeader = new TableRow(context);
        TextView positionHeader = new TextView(context);
        TextView scoreHeader = new TextView(context);
        TextView userHeader = new TextView(context);
    	
        positionHeader.setTextColor(getParam.getTextColors());
        positionHeader.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize()*1.15f );
        positionHeader.setText(pos);
        positionHeader.setGravity(Gravity.LEFT);

        userHeader.setTextColor(getParam.getTextColors());
        userHeader.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize()*1.15f );
        userHeader.setText(username);
        userHeader.setGravity(Gravity.LEFT);
        
        scoreHeader.setTextColor(getParam.getTextColors());
        scoreHeader.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize()*1.15f );
        scoreHeader.setText(score);
        scoreHeader.setGravity(Gravity.LEFT);

        // Only the user and score cells get left padding, which spaces them from the column before
        // them.
        userHeader.setPadding(getParam.getPaddingLeft(), 0, 0, 0);
        scoreHeader.setPadding(getParam.getPaddingLeft(), 0, 0, 0);
        
        rowHeader.addView(positionHeader);
        rowHeader.addView(userHeader);
        rowHeader.addView(scoreHeader);
        rowHeader.setPadding(0, getParam.getPaddingTop(), 0, 0);
        rowHeader.setLayoutParams( getParam.getLayoutParams() );  
        return rowHeader;
    }
    
    /**
     * Clears all three tables and adds a visible header to tableHeader and an invisible copy to
     * tableValues, which keeps its space in the layout so the value columns are sized against the
     * same header text; must run on the UI thread.
     */
    public void open() {   
        if ( tableValues.getChildCount() > 0) tableValues.removeAllViews();
        if ( tableHeader.getChildCount() > 0) tableHeader.removeAllViews();
        if ( tableMyRecord.getChildCount() > 0 ) tableMyRecord.removeAllViews(); 	
    	
        TableRow rH = createHeader("       ", "Player         ", "Score       ", Gravity.LEFT);
        TableRow rV = createHeader("       ", "Player         ", "Score       ", Gravity.LEFT);
        rV.setVisibility(View.INVISIBLE);

        tableHeader.addView(rH);
        tableValues.addView(rV);   	
    	
        // Shrinking lets long usernames wrap instead of pushing the score column off the screen
        // width.
        tableValues.setShrinkAllColumns(true);
        tableValues.setStretchAllColumns(false);
    	
    	scrollView.setVisibility(View.VISIBLE);
        tableHeader.setVisibility(View.VISIBLE);
        tableMyRecord.setVisibility(View.VISIBLE);
    }
    
    // connection at the server
    public boolean fillTable() {   
        // Runs on a worker thread: it waits two seconds, fetches the records, builds one row per
        // record and then the player's rows, and returns false when the fetch gives no records.
        try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String posText = null, userText = null, scoreText = null;
		
    	tableValuesTemp = new ArrayList<TableRow>();
    	tableMyRecordTemp = new ArrayList<TableRow>();
    	
    	wRec = RecordsNetwork.getWorldRecords(context);
    	
    	if ( wRec == null || wRec.records == null ) {
    		// This code is off the UI thread, so the spinner and the toast go through Handlers;
    		// the player's row is still built from locally saved records.
    		closeProgressBarDownload.sendEmptyMessage(0);
    		connection_error.sendEmptyMessage(0);
    		createMyTable();
    		return false;
    	}
    	
    	WorldRecord[] rec = wRec.records;
    	// Sorts in place by ascending position, so the rows are added in rank order.
    	sortRecordsByPosition(rec);
        for (int i = 0; i < rec.length; i++ ) {
        	// For example position 3, username "abcd" and score 1200 give the cells "3.", "abcd"
        	// and "1200".
        	posText = "" + rec[i].position + ".";
        	userText = rec[i].username;
        	scoreText = "" + (rec[i].score);
            TableRow row = new TableRow(context);
            TextView score = new TextView(context);
            TextView user = new TextView(context);
            TextView position = new TextView(context);
            
            position.setTextColor(getParam.getTextColors());
            // Data rows use the template size unscaled, unlike the 1.15 factor used in
            // createHeader().
            position.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize() );
            position.setText(posText);
            position.setGravity(Gravity.LEFT);

            user.setTextColor(getParam.getTextColors());
            user.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize() );
            user.setText(userText);
            user.setGravity(Gravity.LEFT);
            
            score.setTextColor(getParam.getTextColors());
            score.setTextSize( TypedValue.COMPLEX_UNIT_PX, getParam.getTextSize() );
            score.setText(scoreText);
            score.setGravity(Gravity.LEFT);

            user.setPadding(getParam.getPaddingLeft(), 0, 0, 0);
            score.setPadding(getParam.getPaddingLeft(), 0, 0, 0);
            
            row.addView(position);
            row.addView(user);
            row.addView(score);
            row.setPadding(0, getParam.getPaddingTop(), 0, 0);
            row.setLayoutParams( getParam.getLayoutParams() );   
            // Rows are only collected here; writeTable() adds them to the table on the UI thread.
            tableValuesTemp.add(row);
        }
        createMyTable();
    
        return true;
    }
    
    /**
     * Builds an invisible spacer row and the player's row, which shows the server's myRecord, or
     * shows "YOU" with the total of all locally saved scores when there is no record or its
     * username is empty; for example saved scores 100 and 250 give "YOU 350".
     */
    private void createMyTable() {
    	WorldRecord myRec = null;
    	if (wRec != null)
    		myRec = wRec.myRecord;
    	TableRow rMyRec = createHeader("       ", "Player         ", "Score       ", Gravity.LEFT);
        rMyRec.setVisibility(View.INVISIBLE);
        
        TableRow myRecRow;
        // The local total is computed on every call, even when the server record is used.
        SavedRecord[] sr = RecordsManager.getInstance().getAllRecords();
        int totScore = 0;
        for (int i = 0; i < sr.length; i++) {
        	totScore += sr[i].score;
        }
        if (myRec != null) {
			if (!("".equals(myRec.username)))
				myRecRow = createHeader("" + myRec.position + ".", myRec.username, ""+myRec.score, Gravity.CENTER_HORIZONTAL);
			else
				myRecRow = createHeader("", "YOU", "" + totScore, Gravity.CENTER_HORIZONTAL);
        } else {
        	myRecRow = createHeader("", "YOU", "" + totScore, Gravity.CENTER_HORIZONTAL);
        }
        tableMyRecordTemp.add(rMyRec);
        tableMyRecordTemp.add(myRecRow);
    }
    
    /**
     * Must run on the UI thread; it appends after the rows open() placed, so the invisible header
     * copy stays first in tableValues.
     */
    public void writeTable() {
        for (int i = 0; i < tableMyRecordTemp.size(); i++) {
            tableMyRecord.addView(tableMyRecordTemp.get(i));
        }
        for (int i = 0; i < tableValuesTemp.size(); i++) {
        	tableValues.addView(tableValuesTemp.get(i));
        }
        
    	scrollView.setVisibility(View.VISIBLE);
        tableHeader.setVisibility(View.VISIBLE);
        tableMyRecord.setVisibility(View.VISIBLE);
    }
    
    /**
     * In-place selection-style sort: for each slot j, any later record with a smaller position is
     * swapped in; for example positions [3,1,2] become [1,3,2] after j=0 and [1,2,3] after j=1.
     */
    private void sortRecordsByPosition(WorldRecord[] sr) {
        for (int j = 0; j < sr.length; j++) {
            for (int i = j; i < sr.length; i++) {
                if (sr[j].position > sr[i].position) {
                    WorldRecord temp = sr[j];
                    sr[j] = sr[i];
                    sr[i] = temp;
                }
            }
        }
    }       
}
