package amep.games.ctcfull.input;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

public class GameInputHandler {
	
	public static boolean isDown = false;

	public static boolean inputInPause = false;
	
	
	/** Gestore delle pool **/
	public static ArrayBlockingQueue<InputObject> inputObjectPool;
	
	
	/////////////////////////////////////////////////	
	public static void initialize(){
		createInputObjectPool();
	}
	
	private static void createInputObjectPool(){
		// Capacity equals the object count, so the pool starts full and add never exceeds it when
		// objects return.
		inputObjectPool = new ArrayBlockingQueue<InputObject>(GameInfo.INPUT_QUEUE_SIZE);
		for(int i=0; i<GameInfo.INPUT_QUEUE_SIZE; i++){
			inputObjectPool.add(new InputObject(inputObjectPool));
		}
	}
	
	/** 
	 * Input per quando viene toccato lo schermo.
	 * Prende un oggetto dalla pool, lo riempie con l'evento e lo passa al thread di gioco.
	 * 
	 * @param event
	 */
	public static boolean processMotionEvent(MotionEvent event){
		
		try {
			// Blocks the UI thread until a pooled object is free; all 25 must be returned by the
			// game thread via returnToPool or input stalls.
			InputObject input = inputObjectPool.take();
			
			input.useEvent(event);
			
			GameInitializer.getInstance().gameThread.feedInput(input);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
		
    	try {
			// Throttles touch delivery to about 60 per second (1000/60 = 16 ms by integer
			// division).
			Thread.sleep(1000/60);
		} catch (InterruptedException e) {
			
		}

		
			
		return true;
	}
	
	/** 
	 * Input per quando un bottone viene premuto
	 * 
	 * @param keyCode
	 * @param event
	 */
	public static boolean processKeyDown(int keyCode, KeyEvent event) {
		//Azioni da fare quando il tasto viene premuto
		
		if(keyCode == KeyEvent.KEYCODE_MENU) GameHandler.pause();
		
		// HOME finishes the activity; both keys return false so the system still handles them.
		if(keyCode == KeyEvent.KEYCODE_HOME) GameInitializer.getInstance().gameMenu.finish();
		
		
		return false;
	}

	public static boolean processKeyUp(int keyCode, KeyEvent event){
		
		
		return false;
	}
}
