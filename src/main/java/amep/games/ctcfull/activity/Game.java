/*
 * Hosts the running game screen. onCreate loads fonts, stores the screen size and context in
 * GameInfo and adds the ad view. It then builds static Handlers whose handleMessage updates one
 * view from a Bundle keyed by GameViewHandler constants, so other code can change visibility, text
 * or drawables by message. Each Handler is created on the main thread, so handleMessage runs
 * there. Menu items and on-screen views call static GameHandler actions, while destroyGameThread
 * and onDestroy stop the game thread and close the activity.
 */
package amep.games.ctcfull.activity;

import amep.games.ctcfull.Ads;
import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.GameThread;
import amep.games.ctcfull.GameView;
import amep.games.ctcfull.GameViewHandler;
import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.input.GameInputHandler;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.heyzap.sdk.HeyzapLib;

public class Game extends Activity {
	/**
	 * This field is static while its getter and setter are instance methods, so every instance
	 * shares one view.
	 */
	private static GameView mHandleView;
	
	public static Handler adsHandler;
	
	private static Menu gameMenu;
	
	/**
	 * These are the item ids. The order argument in onCreateOptionsMenu, not these values, sets
	 * the display order, so Resume appears first.
	 */
	private static final int MENU_PAUSE = 0;
	private static final int MENU_RESUME = 1;
	private static final int MENU_RESTART = 2;
	private static final int MENU_GOBACK = 3;

	public static int upperMenuHeight = 0;
	
	public static LinearLayout ads;

	public static final int REFER_WIDTH = 854;
	public static final int REFER_HEIGHT = 480;
	
	private static RelativeLayout pauseView;
	
	private static RelativeLayout heyzappauseView;
	public static Handler heyzappauseViewHandler;
	
	public static Handler resumeViewHandler;
	private static TextView resumeView;
	
	public static Handler restartViewHandler;
	private static TextView restartView;
	
	public static Handler quitViewHandler;
	private static TextView quitView;
	
	public static Handler soundViewHandler;
	private static TextView soundView;
	
	public static Handler messageHandler;
	private static TextView messageView;
	
	public static Handler scoreViewHandler;
	private static TextView scoreView;
	
	public static Handler inGameMenuHandler;
	
	private static RelativeLayout inGameMenu;
	
	public static Handler loadingScreenHandler;
	
	private static RelativeLayout loadingScreen;
	
	/**
	 * Both fonts are set in onCreate and are also read by ChooseLevelMenu for its tiles.
	 */
	public static Typeface gameFont;
	public static Typeface gameFontOutline;
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		gameMenu = menu;
		
		gameMenu.add(0, MENU_RESUME, 1, R.string.GameMenu_Resume);
		gameMenu.add(0, MENU_PAUSE, 2, R.string.GameMenu_Pause);
		gameMenu.add(0, MENU_RESTART, 3, R.string.GameMenu_RestartGame);
		gameMenu.add(0, MENU_GOBACK, 4, R.string.GameMenu_Goback);
	    
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids return false so the framework can handle them. Each of the four game ids
        // returns true after its action runs.
        boolean result = true;
        	switch (item.getItemId()) {
        	case MENU_PAUSE:
        		GameHandler.pause();
        		break;
        	case MENU_RESUME:
        		GameHandler.unpause();
        		break;
        	case MENU_RESTART:
        		GameHandler.restartLevel();
        		break;
        	case MENU_GOBACK:
        		// Going back stops the game thread and, when that thread was still running, also
        		// finishes this activity.
        		destroyGameThread(GameInitializer.getInstance().gameThread);
        		break;
        	default:
        		result = false;
        	}
        	return result;
    }
	
	//create the main window and all views
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		MainMenu.game = this;
		
		// This must come before setContentView, because Android rejects feature requests once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
	    setContentView(R.layout.game_layout);
	    
	    gameFont = Typeface.createFromAsset(this.getAssets(), "gamefont.ttf");
	    gameFontOutline = Typeface.createFromAsset(this.getAssets(), "gamefontoutline.ttf");
        
		// The full display size in pixels is kept in GameInfo.
		Display display = getWindowManager().getDefaultDisplay();
		
		int width = display.getWidth();
		int height = display.getHeight();
		
		GameInfo.screenWidth = width;
		GameInfo.screenHeight = height;
		
		Ads.initialize(this);
		
		ads = (LinearLayout) findViewById(R.id.Root_Bottom);
		ads.addView(Ads.getAlertAdsView(this));
		
		// This handler, like the other visibility handlers, only sets visibility from
		// KEY_VISIBILITY. A message without that key yields 0, which is View.VISIBLE.
		adsHandler = new Handler() {
			public void handleMessage(Message m) {
				ads.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		// ChooseLevelMenu.open and createHandler read resources and create views through this
		// shared context.
		GameInfo.mContext = this;
		
		// When the activity is recreated, it pauses 100 ms and logs a warning before building the
		// views. The saved values are restored later, in onRestoreInstanceState.
		if(savedInstanceState != null) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			Log.w(this.getClass().getName(),"SIS is nonnull");
		}
		
		createAllViewsAndHandlers();
		
		// The ready flag is set only after createAllViewsAndHandlers, so any code that checks it
		// finds the static handlers already built.
		GameInitializer.getInstance().gameMenu = this;
		GameInitializer.getInstance().isGameMenuReady = true;
		
		// This reapplies the stored sound setting to the new activity.
		GameInfo.setSound(GameInfo.soundEnabled);
		
		heyzappauseView = (RelativeLayout) findViewById(R.id.HeyzapButton_Pause_Relative);
		heyzappauseViewHandler = new Handler() {
			public void handleMessage(Message m) {
				heyzappauseView.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		Button heyzapButton = (Button) findViewById(R.id.HeyzapButton_Pause);
		heyzapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				HeyzapLib.checkin(GameInfo.mContext, "Car Traffic Control is amazing!!");
			}
		});
	}
	
	private void createAllViewsAndHandlers() {
		
		pauseView = (RelativeLayout) findViewById(R.id.Pause_View);
		pauseView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameHandler.pause();
			}
		});
		
		resumeView = (TextView) findViewById(R.id.Resume_View);
		resumeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameHandler.unpause();
			}
		});
		
		resumeViewHandler = new Handler() {
			public void handleMessage(Message m) {
				resumeView.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		restartView = (TextView) findViewById(R.id.Restart_View);
		restartView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameHandler.restartLevel();
			}
		});
		
		restartViewHandler = new Handler() {
			public void handleMessage(Message m) {
				restartView.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		soundView = (TextView) findViewById(R.id.InGameMenu_Sound_View);
		soundViewHandler = new Handler() {
			public void handleMessage(Message m) {
				// The sender passes a resource id under KEY_TOP_DRAWABLE, but here it becomes the
				// view's background, not a compound drawable.
				final int imageId = m.getData().getInt(GameViewHandler.KEY_TOP_DRAWABLE);
				
				Drawable draw = Game.this.getResources().getDrawable(imageId);
				
				draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
				soundView.setBackgroundDrawable(draw);
			}
		};
		soundView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Each tap flips the shared sound flag and posts the matching icon through
				// soundViewHandler instead of setting it directly.
				if(GameInfo.soundEnabled) {
					GameInfo.setSound(false);
					GameViewHandler.setBackGroundDrawable(Game.soundViewHandler, R.drawable.sounddisabled);
				}
				else {
					GameInfo.setSound(true);
					GameViewHandler.setBackGroundDrawable(Game.soundViewHandler, R.drawable.soundenabled);
				}
			}
		});
		
		quitView = (TextView) findViewById(R.id.InGameMenu_Quit);
		quitView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				GameHandler.quit();
			}
		});
		
		quitViewHandler = new Handler() {
			public void handleMessage(Message m) {
				quitView.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		messageView = (TextView) findViewById(R.id.IngameLevelMessage);
		messageHandler = new Handler() {
			public void handleMessage(Message m) {
				// The KEY_TEXT string is set as it is, so a message without text leaves the view
				// empty.
				final String str = m.getData().getString(GameViewHandler.KEY_TEXT);
				messageView.setText(str);
			}
		};
		
		scoreView = (TextView) findViewById(R.id.IngameScore);
		scoreViewHandler = new Handler() {
			public void handleMessage(Message m) {
				final String str = m.getData().getString(GameViewHandler.KEY_TEXT);
				scoreView.setText(str);
			}
		};
				
		inGameMenu = (RelativeLayout) findViewById(R.id.IngameMenuMain);
		inGameMenuHandler = new Handler() {
			public void handleMessage(Message m) {
				inGameMenu.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
		
		// A tap on the in-game menu only resumes play the first time in the STARTING state,
		// the state set when a level is chosen.
		inGameMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(GameHandler.mCurrGameState == GameThread.STARTING && GameHandler.firstTime) {
					GameViewHandler.setVisibility(Game.inGameMenuHandler, View.GONE);
					GameHandler.unpause();
					GameHandler.firstTime = false;
				}
			}
		});
		
		loadingScreen = (RelativeLayout) findViewById(R.id.LevelLoadingLayout);
		loadingScreenHandler = new Handler() {
			public void handleMessage(Message m) {
				loadingScreen.setVisibility(m.getData().getInt(GameViewHandler.KEY_VISIBILITY));
			}
		};
	}
	
	/**
	 * Builds a handler that applies any mix of visibility, text, drawable, padding and background
	 * updates from one message, using GameViewHandler's DEFAULT_NODO values for fields to leave
	 * alone.
	 */
	public static Handler createHandler(final TextView tw) {
		Handler h = new Handler() {
			public void handleMessage(Message m) {
				
				// Bundle.getInt returns 0 for a missing key, and 0 is View.VISIBLE, so senders
				// must put DEFAULT_NODO_VISIBILITY explicitly when the visibility is to stay.
				final int viz = m.getData().getInt(GameViewHandler.KEY_VISIBILITY);
				if(viz != GameViewHandler.DEFAULT_NODO_VISIBILITY)
					tw.setVisibility(viz);
				
				final String str = m.getData().getString(GameViewHandler.KEY_TEXT);
				// DEFAULT_NODO_TEXT is the sentinel meaning leave the text unchanged; any other
				// string, including null, replaces it.
				if(!GameViewHandler.DEFAULT_NODO_TEXT.equals(str))
					tw.setText(str);
				
				final int imageId = m.getData().getInt(GameViewHandler.KEY_TOP_DRAWABLE);
				// DEFAULT_NODO_DRAWABLE leaves the compound drawable as it is, DEFAULT_NULL_DRAWABLE
				// clears it, and any other value is a drawable resource id.
				if(imageId != GameViewHandler.DEFAULT_NODO_DRAWABLE) {
					if(imageId == GameViewHandler.DEFAULT_NULL_DRAWABLE) {
						tw.setCompoundDrawables(null, null, null, null);
					}
					else {
						Drawable draw = GameInfo.mContext.getResources().getDrawable(imageId);
						// setCompoundDrawables draws nothing unless the drawable has bounds.
						draw.setBounds(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
						tw.setCompoundDrawables(draw, null, null, null);
					}
				}
				
				// Each missing padding key reads as 0, which counts as a given value unless
				// DEFAULT_NODO_PADDING equals 0.
				final int left = m.getData().getInt(GameViewHandler.KEY_PADDING_LEFT);
				final int right = m.getData().getInt(GameViewHandler.KEY_PADDING_RIGHT);
				final int top = m.getData().getInt(GameViewHandler.KEY_PADDING_TOP);
				final int bottom = m.getData().getInt(GameViewHandler.KEY_PADDING_BOTTOM);
				
				// Padding is applied only when all four sides are given; a single DEFAULT_NODO_PADDING skips the
				// whole update.
				if(left != GameViewHandler.DEFAULT_NODO_PADDING && right != GameViewHandler.DEFAULT_NODO_PADDING
						&& top != GameViewHandler.DEFAULT_NODO_PADDING && bottom != GameViewHandler.DEFAULT_NODO_PADDING)
					tw.setPadding(left, top, right, bottom);
					
				// KEY_SET_BACKGROUND carries a color resource id, which is resolved through the
				// shared context.
				final int setBackground = m.getData().getInt(GameViewHandler.KEY_SET_BACKGROUND);
				if(setBackground != GameViewHandler.DEFAULT_NODO_BACKGROUND)
					tw.setBackgroundColor(GameInfo.mContext.getResources().getColor(setBackground));
			}
		};
		return h;
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// GameInfo writes its own values into the same bundle that the framework keeps.
		GameInfo.saveInstanceState(outState);
		
		Log.w(this.getClass().getName(),"SIS called");
	}
	
	public static void destroyGameThread(GameThread thread) {
		Bundle b = new Bundle();
		GameInfo.saveInstanceState(b);
		// The activity is read from the initializer before resetInstance runs. The reset happens
		// whether or not a thread is running.
		Game g = GameInitializer.getInstance().gameMenu;
		GameInitializer.getInstance().resetInstance();
		// Only a running thread with a known activity is stopped. setFinished(true) asks the
		// thread to end, and join waits for it, retrying after each interruption until the thread
		// exits. Only then is the activity finished. With a null or finished thread, nothing is
		// joined and no activity is finished here.
		if(thread != null && thread.isFinished() == false && g != null) {
			
			boolean retry = true;
			if(thread != null && thread.isFinished() == false) {
				thread.setFinished(true);
				while(retry) {
					try {
						thread.join();
						retry = false;
					}
					catch(InterruptedException e) {
						
					}
				}
			}
			g.finish();
		}
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// GameInfo reads back the values its saveInstanceState put into the bundle.
		GameInfo.restoreInstanceState(savedInstanceState);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		Ads.onDestroy();
		// This runs after the ad cleanup. The thread passed is whichever one the initializer holds
		// at this point.
		destroyGameThread(GameInitializer.getInstance().gameThread);
	}
	
	//detect the event
	public boolean onTouchEvent(MotionEvent event) {
		// All touch input goes to GameInputHandler, and its return value tells Android whether the
		// event was consumed.
		return GameInputHandler.processMotionEvent(event);
	}
	
	
	public GameView getMHandleView() {
		return mHandleView;
	}

	public void setMHandleView(GameView handleView) {
		mHandleView = handleView;
	}

	/**
	 * This only defers to the default handling, so stopping the activity does not pause the game
	 * here.
	 */
	public void onStop() {
		super.onStop();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
