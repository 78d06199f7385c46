/*
 * Shows a level-selection screen. onCreate makes the window full screen, binds four layout views
 * to static fields and calls open, which rebuilds one tile per level from the saved records.
 * Tapping a tile records the chosen level, sets the game state to STARTING, starts the game
 * initializer and the Game activity, then finishes this screen. open relies on the static views
 * that onCreate sets, so it can only run after onCreate.
 */
package amep.games.ctcfull.activity;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.GameThread;
import amep.games.ctcfull.R;
import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.highscores.SavedRecord;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class ChooseLevelMenu extends Activity {
	
	/**
	 * These are static so open can rebuild the grid without an instance. levelsParameters and
	 * levelsLayoutParameters act as templates: their text style and layout params are copied onto
	 * each tile and row.
	 */
	public static ScrollView levelsScrollView;
	public static LinearLayout levelsContainer;
	public static TextView levelsParameters;
	public static LinearLayout levelsLayoutParameters;
	
	private static final int levelsPerRow = 5;
	
	private static Context context;
	private static Activity act;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.chooselevel);
		
		context = this; act = this;
		
		levelsScrollView = (ScrollView) findViewById(R.id.MainMenu_ChooseLevel_Scroll);
		levelsContainer = (LinearLayout) findViewById(R.id.MainMenu_ChooseLevel_Layout);
		levelsParameters = (TextView) findViewById(R.id.MainMenu_ChooseLevel_GetParameters);
		levelsLayoutParameters = (LinearLayout) findViewById(R.id.MainMenu_ChooseLevel_Layout_Paramters); 
		
		open();
	}
	
	public static void open() {
		// The tiles and the launch intent use the shared context from GameInfo rather than this
		// activity.
		context = GameInfo.mContext;
		
		// Clearing first keeps repeated calls from stacking duplicate rows.
		if(levelsContainer.getChildCount() > 0)
			levelsContainer.removeAllViews();
		
		final SavedRecord sr[] = RecordsManager.getInstance().getAllRecords();
		
		levelsScrollView.setVisibility(View.VISIBLE);
	
		final LinearLayout[] containers = new LinearLayout[4];
		
		for(int i=0; i<containers.length; i++) {
			containers[i] = new LinearLayout(context);
			containers[i].setLayoutParams(levelsLayoutParameters.getLayoutParams());
			levelsContainer.addView(containers[i]);
		}
		
		for(int i=0; i<4; i++) {
			
			TextView v = new TextView(context);
			v.setTextColor(levelsParameters.getTextColors());
			v.setTextSize(TypedValue.COMPLEX_UNIT_PX, levelsParameters.getTextSize());
			v.setLayoutParams(levelsParameters.getLayoutParams());
			v.setVisibility(View.VISIBLE);
			v.setGravity(Gravity.CENTER);
			v.setTypeface(Game.gameFont);
			
			boolean done = false;
			int index = 0;
			// The first record whose level matches is used. With no match, the tile keeps the
			// unplayed background and shows only its number. Levels are zero-based here but shown
			// one-based, so level 0 reads as 1.
			for(int j=0; j<sr.length; j++)
				if(sr[j].level == i) {
					done = true;
					index = j;
					break;
				}
			
			Drawable draw;
			
			if(done) {
				draw = context.getResources().getDrawable(R.drawable.leveldoneback);
				v.setText("Level  " + (i+1) + "\n\nScore:\n" + sr[index].score);
			}
			else {
				draw = context.getResources().getDrawable(R.drawable.levelundoneback);
				v.setText("" + (i+1));
			}
			
			draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
			v.setBackgroundDrawable(draw);
			
			// The anonymous listener can only capture a final value, so the loop index is copied
			// here.
			final int k = i;
			
			v.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View view) {
					GameInfo.currLevelNumber = k;
					
					GameHandler.mCurrGameState = GameThread.STARTING;
					
					Intent intent = new Intent(context, Game.class);
					
					GameInitializer.getInstance().start();
					context.startActivity(intent);
					
					ChooseLevelMenu.act.finish();
				}
				
			});
			
			// There are five tiles per row and four levels, so i/levelsPerRow is 0 for i = 0..3
			// and every tile lands in the first row container.
			int row = i/levelsPerRow;
			containers[row].addView(v);
		}
	}
	
}
