/*
 * Reusable holder for one key or touch event, kept in a fixed-size blocking queue. A caller takes
 * an object, fills it with useEvent, hands it on, and returnToPool puts it back. useEvent maps
 * Android actions to this class's own codes and stores touch coordinates shifted by GameInfo's
 * unused pixel margins. Fields are overwritten on each use, so any value the current event does
 * not set keeps its value from the previous event.
 */
package amep.games.ctcfull.input;

import amep.games.ctcfull.infoinit.GameInfo;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

public class InputObject {
	
	public static final byte EVENT_TYPE_KEY = 1;
	public static final byte EVENT_TYPE_TOUCH = 2;
	
	
	public static final int ACTION_KEY_DOWN = 0x01;
	public static final int ACTION_KEY_UP = 0x02;	
	
	public static final int ACTION_TOUCH_DOWN = 0x03;
	public static final int ACTION_TOUCH_MOVE = 0x04;
	public static final int ACTION_TOUCH_UP = 0x05;
	
	public int action;
	public byte eventType;
	
	public int keyCode;
	
	
	//MovimentoLast
	public int moveLastX, moveLastY; 
	public long moveLastTime;
	
	//MovimentoStart
	public int moveStartX, moveStartY;
	public long moveStartTime;

	public int historySize;
	
	public ArrayBlockingQueue<InputObject> pool;

	/////////////////////////////////
	
	public InputObject(ArrayBlockingQueue<InputObject> pool){
		this.pool = pool;
	}

	public void useEvent(KeyEvent event) {
		eventType = EVENT_TYPE_KEY;
		
		int eventAction = event.getAction();
		switch (eventAction){
		case KeyEvent.ACTION_DOWN:
			this.action = ACTION_KEY_DOWN;
			break;
		case KeyEvent.ACTION_UP:
			this.action = ACTION_KEY_UP;
			break;
		default:
			this.action = 0;
			break;
		}
		
		keyCode = event.getKeyCode();
	}

	/**
	 * Touch actions other than down, up and move become 0 and set no coordinates.
	 */
	public void useEvent(MotionEvent event) {
		eventType = EVENT_TYPE_TOUCH;
		int eventAction = event.getAction();
		switch (eventAction){
		case MotionEvent.ACTION_DOWN:
			this.action = ACTION_TOUCH_DOWN;
			break;
		case MotionEvent.ACTION_UP:
			this.action = ACTION_TOUCH_UP;
			break;
		case MotionEvent.ACTION_MOVE:
			this.action = ACTION_TOUCH_MOVE;
			break;
		default:
			this.action = 0;
			break;
		}
		
		// Each coordinate is shifted by the margin, so a raw x of 120 with a 20 pixel margin is
		// stored as 100. An exception while reading the event stops the copy silently. Fields
		// assigned before it keep their new values.
		try{
			if(action == ACTION_TOUCH_MOVE) {
				moveLastX = (int) event.getX() - GameInfo.xPixelNotUsed;
				moveLastY = (int) event.getY() - GameInfo.yPixelNotUsed;

				moveLastTime = event.getEventTime();
				
				// punto iniziale preso dal primo valore dello storico
				moveStartX = (int)event.getHistoricalX(0) - GameInfo.xPixelNotUsed;
				moveStartY = (int)event.getHistoricalY(0) - GameInfo.yPixelNotUsed;

				moveStartTime = event.getHistoricalEventTime(0);	

			} else if(action == ACTION_TOUCH_DOWN){
				moveLastX = (int) event.getX() - GameInfo.xPixelNotUsed;
				moveLastY = (int) event.getY() - GameInfo.yPixelNotUsed;
				
				moveLastTime = event.getEventTime();
		
			} else if(action == ACTION_TOUCH_UP){	
				moveLastX = (int) event.getX() - GameInfo.xPixelNotUsed;
				moveLastY = (int) event.getY() - GameInfo.yPixelNotUsed;

				moveLastTime = event.getEventTime();
			}
		} catch (Exception e){
			// Gli errori di lettura dell'evento vengono ignorati
		}
	}
	
	//////
	
	public void returnToPool(){
		// ArrayBlockingQueue.add throws when the queue is full, so each object should be returned
		// exactly once per take.
		pool.add(this);
	}

	//////
	
	
}
