/*
 * Main menu screen that loads the game fonts into static Game fields and wires the play,
 * high-score and help buttons to start their activities. It publishes itself as GameInfo.mContext,
 * which other screens such as HighScore use for toasts, and finishes any Game activity still held
 * in the static game field. Before the game activity opens, the play button sets the game state to
 * STARTING and starts a GameInitializer thread, discarding an initializer whose thread has already
 * been started.
 */
package amep.games.ctcfull.activity;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.GameThread;
import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.Leadbolt.AdController;
import com.heyzap.sdk.HeyzapLib;

public class MainMenu extends Activity {
	/**
	 * Slot indices into menuButtons.
	 */
	public static final int START_MENU_INDEX = 0;
	public static final int HIGHSCORES_MENU_INDEX = 1;
	public static final int HELP_MENU_INDEX = 2;
	public static final int QUIT_INDEX = 3;

	public static final int startNewGame = 0;
	public static final int help = 2;
	public static final int highscores = 1;

	private static Context context;

	public static ScrollView helpScrollView;

	public static TableLayout myHighScoresContainer;
	public static TableLayout myHighScoresContainerHeader;
	public static ScrollView myHighScoresScrollView;

	public static TextView myHighScoresParameters;

	public static LinearLayout helpContainer;

	public static int numMenuButtons = 3;
	public static Game game = null;

	/**
	 * Sized from numMenuButtons when the class is loaded; later changes to numMenuButtons do not
	 * resize it.
	 */
	public static Button[] menuButtons = new Button[numMenuButtons];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);   

		// The fonts are stored in static Game fields before the layout is set, so the game screen
		// can use them without loading them again.
		Game.gameFont = Typeface.createFromAsset(getAssets(), "gamefont.ttf");
		Game.gameFontOutline = Typeface.createFromAsset(getAssets(), "gamefontoutline.ttf");
		setContentView(R.layout.main); 
		context = this;
		HeyzapLib.load( this );

		// Finishes a Game activity still referenced from an earlier session before the menu takes
		// over.
		if( game != null) game.finish();

		GameInfo.mContext = this;

		initializeMenusAndViews();
		Button heyzapButton = (Button) findViewById(R.id.HeyzapButton);
		heyzapButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HeyzapLib.checkin(GameInfo.mContext, "Car Traffic Control is amazing!!");	
			}
		});
		// Any exception from the ad setup is caught and ignored, so the menu still finishes
		// creating.
		try {
		AdController myController = new AdController(getApplicationContext(), "YOUR_LEADBOLT_SECTION_ID");
		myController.loadNotification(); }
		catch (Exception e) {
			
		}
	}

	private void initializeMenusAndViews() {

		createMainMenu();

	}

	private void createMainMenu() {
		menuButtons[START_MENU_INDEX] = (Button)findViewById(R.id.MainMenu_Play);

		menuButtons[HELP_MENU_INDEX] = (Button)findViewById(R.id.MainMenu_Help);

		menuButtons[HIGHSCORES_MENU_INDEX] = (Button)findViewById(R.id.MainMenu_HighScore);

		menuButtons[START_MENU_INDEX].setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GameHandler.mCurrGameState = GameThread.STARTING;
				// A Java thread can be started only once, so if the initializer has left the NEW
				// state, the instance field is cleared before getInstance() is called again and
				// started.
				if (GameInitializer.getInstance().getState() == Thread.State.NEW)
					GameInitializer.getInstance().start();
				else {
					GameInitializer.instance = null;
					GameInitializer.getInstance().start();
				}
				// The Game activity is started from a separate thread after the initializer has
				// been started.
				new Thread() {
					public void run() {
						Intent intent = new Intent(context, Game.class); 
						context.startActivity(intent); 
					};
				}.start();
			}
		});	
		menuButtons[HIGHSCORES_MENU_INDEX].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HighScore.class); 
				context.startActivity(intent); 
			}
		});
		menuButtons[HELP_MENU_INDEX].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HelpMenu.class); 
				context.startActivity(intent); 
			}
		});
	}
}
