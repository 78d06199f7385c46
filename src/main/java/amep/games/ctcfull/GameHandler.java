package amep.games.ctcfull;

import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.objects.GameWorld;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**************************************************************************************
Name: GameHandler
Description: Controls the game: builds the world, runs and draws it, and drives the game's
states (waiting for the first tap, playing, paused, over) with the in-game menu.
Views are only changed through Game's handlers, since the game thread may not touch them.
 ************************************************************************************/

public class GameHandler {
	
	// the game's state, in GameThread's constants
	public static int mCurrGameState = GameThread.STARTING;
	// true until the player's first tap on the in-game menu starts the game
	public static boolean firstTime = true;
	/**
	 * Set only by gameOver and cleared only by resetGame; while it is true, pause and unpause do
	 * nothing.
	 */
	public static boolean isGameOver = false;
	
	/**
	 * Reused by every draw, so no Rect is allocated per frame.
	 */
	private static final Rect surfaceRect = new Rect();
	
	// builds the world for the surface size now in GameInfo
	public static void initialize(){
		// The old world is dropped before a new instance is fetched and initialized, so nothing of
		// the previous surface size carries over.
		GameWorld.resetInstance();
		GameWorld.getInstance();
		GameWorld.initialize();
	}
	
	// a new game: it waits, with the initial message, for the tap on the in-game menu
	public static void initializeNewLevel(){
		// the thread only processes input while the game waits for the tap
		thread().setMCurrState(GameThread.PAUSED);
		// Must be set before showMenu below, which hides Restart and Quit only while the state is
		// STARTING.
		mCurrGameState = GameThread.STARTING;
		firstTime = true;
		resetGame();
		GameInfo.setIdBackgroundImage(R.drawable.background_01);
		GameViewHandler.setBackGroundDrawable(Game.soundViewHandler, 
				GameInfo.soundEnabled ? R.drawable.soundenabled : R.drawable.sounddisabled);
		// Resume stays hidden here, because the tap on the menu itself starts the game.
		showMenu(GameInfo.mContext.getString(R.string.Initial_message), View.GONE);
	}
	
	public static void update(){
		GameWorld.update();
	}
	
	public static void draw(Canvas c){
		// The background is stretched over the whole surface, whose size is read again on every
		// frame.
		surfaceRect.set(0, 0, GameInfo.surfaceWidth, GameInfo.surfaceHeight);
		c.drawBitmap(GameInfo.mBackGroundImage, null, surfaceRect, null);
		GameWorld.draw(c);
	}
	
	// stops a game in play and shows the pause menu; a game that is over stays over
	public static void pause(){
		if(isGameOver) return;
		thread().pause();
		mCurrGameState = GameThread.PAUSED;
		showMenu(GameInfo.mContext.getString(R.string.InGame_Pause), View.VISIBLE);
	}
	
	// hides the menu and plays again, after GameThread's pausing time
	public static void unpause(){
		if(isGameOver) return;
		mCurrGameState = GameThread.RUNNING;
		GameViewHandler.setVisibility(Game.inGameMenuHandler, View.GONE);
		GameViewHandler.setVisibility(Game.adsHandler, View.GONE);
		GameViewHandler.setVisibility(Game.heyzappauseViewHandler, View.GONE);
		thread().unpause();
	}
	
	// resets the world and the score, and plays again
	public static void restartLevel(){
		// no frame runs while the world is reset
		thread().setMCurrState(GameThread.PAUSED);
		// Must come before unpause: resetGame clears isGameOver, and without that unpause would do
		// nothing after a game over.
		resetGame();
		unpause();
	}
	
	// ends the game and goes back to the main menu
	public static void quit(){
		Game.destroyGameThread(thread());
	}
	
	// called when the explosion of a crash ends
	public static void gameOver(){
		// The thread is stopped before the record is saved and the score shown.
		thread().setMCurrState(GameThread.GAME_OVER);
		mCurrGameState = GameThread.GAME_OVER;
		isGameOver = true;
		// Kept only when it beats the level's saved record.
		RecordsManager.getInstance().addRecord(GameInfo.currLevelNumber, GameInfo.score);
		// Resume is hidden, since a game that is over can only be restarted or quit.
		showMenu(GameInfo.mContext.getString(R.string.ScoreMSG_YourScoreIs, GameInfo.score), View.GONE);
	}
	
	/**
	 * Looked up on each call, because quitting and playing again builds a new thread.
	 */
	private static GameThread thread(){
		return GameInitializer.getInstance().gameThread;
	}
	
	private static void resetGame(){
		GameWorld.reset();
		isGameOver = false;
		GameInfo.score = 0;
		GameInfo.updateInfoOnScreen();
	}
	
	// the in-game menu with the message; Restart and Quit are offered once the game has started
	private static void showMenu(String message, int resumeVisibility){
		int optionsVisibility = mCurrGameState == GameThread.STARTING ? View.GONE : View.VISIBLE;
		GameViewHandler.setText(message, Game.messageHandler);
		GameViewHandler.setVisibility(Game.resumeViewHandler, resumeVisibility);
		GameViewHandler.setVisibility(Game.restartViewHandler, optionsVisibility);
		GameViewHandler.setVisibility(Game.quitViewHandler, optionsVisibility);
		GameViewHandler.setVisibility(Game.inGameMenuHandler, View.VISIBLE);
		// The ad bar and the pause check-in view show only with the menu; unpause hides them
		// again.
		GameViewHandler.setVisibility(Game.adsHandler, View.VISIBLE);
		GameViewHandler.setVisibility(Game.heyzappauseViewHandler, View.VISIBLE);
	}
}
