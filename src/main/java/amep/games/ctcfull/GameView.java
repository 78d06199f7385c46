package amep.games.ctcfull;

import amep.games.ctcfull.highscores.RecordsManager;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.input.GameInputHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**************************************************************************************
Name: GameView
Description: View that handles the GameThread and input related to screen touches
 ************************************************************************************/

public class GameView extends SurfaceView implements SurfaceHolder.Callback
{
	private GameThread thread;
	private final Context mContext;
		
	public GameView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// register our interest in hearing about changes to our surface
	    SurfaceHolder holder = getHolder();
	    holder.addCallback(this);
	    
	    mContext = context;
	    
	    requestFocus();
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	    
	    // always when creating a new instance finish the previous thread
	    if(thread != null)
	    {
	    	thread.setFinished(true);
	    	notify();
	    	try {
				thread.join();
			} 
	    	catch (InterruptedException e) {
				e.printStackTrace();
			}
	    }
	    
	    // instantiate the new thread
	    thread = new GameThread(holder, mContext);
	    
		// set other references for initialization
		GameInfo.mContext = context;
		
		GameInitializer.getInstance().gameView = this;
		GameInitializer.getInstance().isViewReady = true;
	}

	/****************************** handling KeyEvents ***************************************
	 *************************************************************************************/
    // User presses key.  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return GameInputHandler.processKeyDown(keyCode, event);
	}	

	// User releases key. 
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		return false;
	}

	// processes focus change event
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		// Losing focus pauses a game that is still going, and in both cases stores the current
		// score as record 0; gaining focus does nothing.
		if( !hasWindowFocus && !thread.isFinished() ) {
			GameHandler.pause();
			RecordsManager.getInstance().addRecord(0, GameInfo.score);
		} else if( !hasWindowFocus ) {
			RecordsManager.getInstance().addRecord(0, GameInfo.score);
		}
	}
	
	/*************************************************************************************
	 ************************************************************************************/
	
	/* Callback invoked when the Surface has been created and is ready to be used.   */
	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{ 
	    GameInitializer.getInstance().setSurfaceReady(true);
	}
	     
	/* Callback invoked when the surface dimensions change. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{	    
		GameInitializer.getInstance().setSurfaceChange(width, height);
	}
	 
	/* Callback invoked when the Surface has been destroyed and must no longer */
	/* be touched. WARNING: after this method returns, the Surface/Canvas must */
	/* never be touched again!                                                 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Pauses only when the game is not already paused and the thread is still running, so
		// pause is not issued twice.
		if(thread != null && GameThread.PAUSED!=GameHandler.mCurrGameState && !thread.isFinished())
		{
			GameHandler.pause();
		}
		GameInitializer.getInstance().setSurfaceReady(false);
		// Reports a 0x0 surface size so other code can tell that no drawing size is available.
		GameInitializer.getInstance().setSurfaceChange(0, 0);
	}
}
