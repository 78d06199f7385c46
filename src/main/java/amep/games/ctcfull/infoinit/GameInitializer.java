/*
 * Runs once as a background thread that waits until the view, surface, game thread and menu
 * activity report ready and a nonzero surface size is known. It then initializes geometry, input,
 * view and game state in that order and starts the game thread. Other components set the public
 * flags and size from their own threads, and run only polls them. One instance is shared through
 * getInstance.
 */
package amep.games.ctcfull.infoinit;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.GameThread;
import amep.games.ctcfull.GameView;
import amep.games.ctcfull.GameViewHandler;
import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.input.GameInputHandler;
import amep.games.ctcfull.util.Geometry;

import android.view.View;

/**
 * Questa classe permette di inizializzare tutte le componenti del gioco.
 * Assicura il completamento di tutte le operazioni.
 * La variabile started permette di sapere se è già iniziato un inizializazione.
 * 
 *
 */
public class GameInitializer extends Thread {

	public static GameInitializer instance = null;
	
	public boolean started = false;
	public static boolean allReady = false;
	
	/**
	 * These are written by other threads and polled by run, so volatile keeps those writes visible
	 * to the waiting loop.
	 */
	public volatile boolean isGameMenuReady, isSurfaceReady, isThreadReady, isViewReady;
	public GameView gameView;
	public GameThread gameThread;
	public Game gameMenu;
	
	public volatile int surfaceHeight, surfaceWidth;
	
	
	private GameInitializer(){
		allReady = false;
	}
	
	/**
	 * Creates the instance lazily with every flag false and both sizes zero; later calls return
	 * the same object until resetInstance clears it.
	 */
	public static GameInitializer getInstance(){
		if(instance == null){
			instance = new GameInitializer();
			instance.started = false;
			
			initialize();
		}
		return instance;
	}
	
	private static void initialize(){
		instance.isGameMenuReady = false;
		instance.isSurfaceReady = false;
		instance.isThreadReady = false;
		instance.isViewReady = false;
		
		instance.surfaceHeight = 0;
		instance.surfaceWidth = 0;
	}
	
	@Override
	public void run() {
		started = true;
		// stato di caricamento
		GameHandler.mCurrGameState = GameThread.STARTING;
		
		// Polls every 10 ms, and an interrupt is only printed, so the wait ends only when all four
		// flags are true and both sizes are nonzero.
		while(!isSurfaceReady || !isThreadReady  || !isViewReady ||  !isGameMenuReady || surfaceHeight == 0 || surfaceWidth == 0){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
		
		
		//Dopo + informazioni possibili e cose inizializzabili
		GameInfo.surfaceHeight = surfaceHeight;
		GameInfo.surfaceWidth = surfaceWidth;
		
		GameHandler.mCurrGameState = GameThread.STARTING;
		
		Geometry.initializeTSqAndTCubic();
		
		GameInputHandler.initialize();
		GameViewHandler.initialize();
		GameHandler.initialize();
		
		GameHandler.initializeNewLevel();
		
		GameInitializer.getInstance().gameThread.start();
		
		gameThread.firstDraw();
		GameViewHandler.setVisibility(Game.loadingScreenHandler, View.GONE);
		
		// A resumed game clears the message and goes back to game-over or paused instead of
		// running at once.
		if(!GameHandler.firstTime){
			GameViewHandler.setText("", Game.messageHandler);
			if(GameHandler.isGameOver) GameHandler.gameOver();
			else GameHandler.pause();
		}
	}

	public void setSurfaceChange(int width, int height){
		this.surfaceWidth = width;
		this.surfaceHeight = height;
	}
	
	public boolean isSurfaceReady() {
		return isSurfaceReady;
	}
	/**
	 * Only a game thread in the PAUSED state is asked to draw its first frame again when the
	 * surface becomes ready.
	 */
	public void setSurfaceReady(boolean isSurfaceReady) {
		this.isSurfaceReady = isSurfaceReady;
		
		// il thread non ha ancora disegnato il primo frame
		if(gameThread != null)
			if (gameThread.getMCurrState() == GameThread.PAUSED) gameThread.firstDraw();
	}
	
	/**
	 * A started Java thread cannot be started twice, so a new run needs the fresh instance that
	 * getInstance builds after this.
	 */
	public void resetInstance() {
		instance = null;
		allReady = false;
	}
}
