package amep.games.ctcfull;

import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.infoinit.GameInitializer;
import amep.games.ctcfull.input.DrawInputHandler;
import amep.games.ctcfull.input.InputObject;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import java.util.concurrent.ArrayBlockingQueue;

/**************************************************************************************
Name: GameThread
Description: Thread that handles the main rendering cycles
 ************************************************************************************/

public class GameThread extends Thread {
	
	// game states constants //////////////////////////////////////////////////////////////////////////////////////
	public static final int RUNNING = 0;
	public static final int PAUSED = 1;
	public static final int STARTING = 2;
	public static final int JUST_PAUSING = 3;
	public static final int LEVEL_FINISHED = 4;
	public static final int GAME_OVER = 5;
	
	// game threadBehavior constants //////////////////////////////////////////////////////////////////////////////
	private static final int PAUSING_TIME = 200;		// delay before resuming the main loop after JUST_PAUSING
	
	private SurfaceHolder mSurfaceHolder;
	private volatile int mCurrState;
	private volatile boolean isFinished;
	private final Context mContext;

	/**
	 * Holds at most 25 pending events; feedInput blocks on put when full until the game loop
	 * drains it, without holding inputQueueMutex.
	 */
	private final ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(GameInfo.INPUT_QUEUE_SIZE);
	/**
	 * Held across the whole drain in processInput.
	 */
	private final Object inputQueueMutex = new Object();
	
	/**
	 * Set when run() begins, so callers can tell whether start() has already been called on this
	 * thread.
	 */
	public boolean started = false;
	
	public GameThread(SurfaceHolder surfaceHolder, Context context) 
	{
	    // get handles to global static objects
		mSurfaceHolder = surfaceHolder;
	    mContext = context;

	    mCurrState = RUNNING;
	    isFinished = false;
	    
	    // set references to this thread instance in related classes for initialization
	    GameInitializer.getInstance().gameThread = this; 
	    // Registering happens in the constructor, so GameInitializer can reach this thread before
	    // run() starts.
	    GameInitializer.getInstance().isThreadReady = true;
	}
	
	@Override
	public void run() 
	{
		started = true;
		
	    long previousTimeInstant = System.currentTimeMillis();
	    
	    while(!isFinished) 
	    {
	    	long curTimeInstant = System.currentTimeMillis();
	    		
	    	// now we are in pause menu
	    	if(mCurrState == PAUSED)
	    	{
	    		processInput(); // continue to process (touch) input but suspend the main loop (no animations are running)
				try {
					sleep(50);	
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		continue;
	    	}
	    	// now we are in STARTING state (menu-related states), in LEVEL_FINISHED state or in GAME_OVER state
	    	if(mCurrState == STARTING || mCurrState == LEVEL_FINISHED || mCurrState == GAME_OVER)
	    	{
	    		processInput(); // continue to process (touch) input but suspend the main loop (no animations are running)
				try {
					sleep(50);	
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
	    		continue;
	    	}
	    	
	    	// now we are switching back to RUNNING state from JUST_PAUSING
	    	if(mCurrState == JUST_PAUSING)
	    	{
				try {
					sleep(PAUSING_TIME);
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
				mCurrState = RUNNING;
				continue;
	    	}
	    	
	    	// now we are in RUNNING state; a frame lasts 40 ms
	    	if(mCurrState == RUNNING)
	    	{
	    		// Only renders once more than 40 ms have passed since the last completed frame;
	    		// otherwise it sleeps the rest of the 40 ms.
	    		if(curTimeInstant - previousTimeInstant > 40)
	    		{
		    		processInput();
		            /*** RENDERING CYCLE HERE ***/
		    		Canvas c = null;
		            try {
		                // lockCanvas may return null while the surface is not ready; the exception
		                // handler and the null check in finally cover that case.
		                c = mSurfaceHolder.lockCanvas(null);
		                // update and draw run under the holder lock, the same lock setMCurrState
		                // and pause take, so a state change cannot land in the middle of a frame.
		                synchronized (mSurfaceHolder) 
		                {
		                	// update methods, calculates new world/views position
		                	update();
		                	// drawing methods, apply calculated changes on the canvas
		                    doDraw(c);
		    	            // The timestamp only advances after a frame finishes, so a failed
		    	            // frame is tried again on the next pass with no sleep.
		    	            previousTimeInstant = curTimeInstant;
		                }
		            } 
		            catch (Exception e) 
		            {
		                e.printStackTrace();
		            } 
		            finally 
		            {
		                if (c != null) {
		                    // Don't leave any surface in a partial state
		                    mSurfaceHolder.unlockCanvasAndPost(c);
		                }
		            }
	    		}
	    		else try {
					// Sleeps for the rest of the frame, e.g. 15 ms elapsed gives sleep(25); at
					// exactly 40 ms elapsed it sleeps 0 and the next pass renders.
					sleep(40 - (curTimeInstant - previousTimeInstant));
				} 
		    	catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	}
	    }
	}
	
	public Canvas firstDraw(){
		Canvas c = null;
        try {
            c = mSurfaceHolder.lockCanvas(null);
            synchronized (mSurfaceHolder) 
            {	
            	GameHandler.draw(c);
            }
        } 
        finally 
        {
            if (c != null) {
                // Don't leave any surface in a partial state
                mSurfaceHolder.unlockCanvasAndPost(c);
            }
        }
        
        return c;
    }
	
	private void doDraw(Canvas canvas) 
	{
		GameHandler.draw(canvas);
	}
	
	private void update()
	{
		GameHandler.update();
	}

//////////////////////////////////////////// interactions with GameHandler ////////////////////////////////////////////////////////////
	
	public void pause()
	{
		synchronized (mSurfaceHolder) 
		{
			// Only a RUNNING game becomes PAUSED; STARTING, LEVEL_FINISHED and GAME_OVER stay as
			// they are.
			if(mCurrState == RUNNING) setMCurrState(PAUSED);
		}
	}
	
	public void unpause()
	{
		// From STARTING the state is kept; any other state goes to JUST_PAUSING, so run() waits
		// PAUSING_TIME before returning to RUNNING.
		if(mCurrState == STARTING);
		else synchronized (mSurfaceHolder) 
		{
			setMCurrState(JUST_PAUSING);
		}
		// Clears the finished flag even when the state is not changed.
		setFinished(false);
	}
	
	public void doRestart()
	{
		GameHandler.restartLevel();
	}

	public void doStop()
	{
		synchronized (this)
		{
			isFinished = true;
			// Wakes a thread blocked in doWait; this only works because both methods lock this
			// object.
			notify();	
		}
	}
	
	public void doWait()
	{
		synchronized(this)
		{
			try 
			{
				pause();
				// Blocks the calling thread until doStop calls notify on this object.
				wait();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	}

//////////////////////////////////////////// interactions with GameView (input-handling) ////////////////////////////////////////////////////////////	
		
	boolean doKeyDown(InputObject input) {
	    return false; 
	}
	
	public boolean doKeyUp(InputObject input) {
		return false;
	}
	
	// setters and getters
	public void setMCurrState(int currState)
	{
		synchronized (mSurfaceHolder)
		{
			mCurrState = currState;
		}
	}

	public void setFinished(boolean isFinished) {
		this.isFinished = isFinished;
	}

	public int getMCurrState() {
		return mCurrState;
	}

	public SurfaceHolder getMSurfaceHolder() {
		return mSurfaceHolder;
	}

	public void setMSurfaceHolder(SurfaceHolder surfaceHolder) {
		mSurfaceHolder = surfaceHolder;
	}

	public boolean isFinished() {
		return isFinished;
	}

	public Context getMContext() {
		return mContext;
	}

	// input related
	public void feedInput(InputObject inputObject) {
		// An interrupt while waiting for queue space drops the event without reporting it.
		try { inputQueue.put(inputObject); } catch( InterruptedException e ) {}
	}

	private void processInput() {
		// Quick exit without taking the mutex when nothing is queued.
		if( inputQueue.isEmpty() ) return;
		
		synchronized(inputQueueMutex) {
			while( !inputQueue.isEmpty() ) {
				try {
					// Cannot block here, since the loop only runs while the queue is not empty and
					// this is its only taker.
					InputObject input = inputQueue.take();
					
					if( input.eventType == InputObject.EVENT_TYPE_KEY )
						processKeyEvent(input);
					else if( input.eventType == InputObject.EVENT_TYPE_TOUCH )
						processMotionEvent(input);
					
					// Each event goes back to its pool once handled, including events that are
					// neither type 1 nor type 2.
					input.returnToPool();
				} catch( InterruptedException e ) {}
			}
		}
	}
	
	private void processMotionEvent(InputObject input) {
		DrawInputHandler.handleEvent(input);
	}

	public void processKeyEvent(InputObject input) {
		if( input.action == InputObject.ACTION_KEY_DOWN ) {
			doKeyDown(input);
		} else if( input.action == InputObject.ACTION_KEY_UP ) {
			doKeyUp(input);
		}
	}
	

	
}
