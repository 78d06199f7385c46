/*
 * Turns touch events into car steering: a touch down that hits a car takes control and clears its
 * path, moves append touch points to its trajectory, and touch up releases it. The state is held
 * in static fields across calls, so events are expected in down, move, up order.
 */
package amep.games.ctcfull.input;

import amep.games.ctcfull.objects.Car;
import amep.games.ctcfull.objects.GameWorld;
import amep.games.ctcfull.objects.Vec;

public class DrawInputHandler {
	/*
	 * Gestore degli Inputs
	 */
	
	
	//Static variables
	public static boolean isDown = false;
	
	public static Car controlledCar = null;
	public static boolean controllingCar = false;
	
	////////////////////////////////////////////////
	public static boolean handleEvent(InputObject input){
		return drawMode(input);
	}
		
	////////////////////////////////////////////////
	
	public static void initialize(){
		
	}
	
	
	////////////////////////////////////////////////
	
	
	private static boolean drawMode(InputObject input){
		// Returns false for a down that misses every car, and for a down that arrives while a car
		// is held.
		boolean somethingDone = false;
		if(!isDown){
			if(input.action == InputObject.ACTION_TOUCH_DOWN){
				// Se sono a contatto con una macchina, la posso draggare e quindi controllare
				
				int x, y;
				x = input.moveLastX;
				y = input.moveLastY;
				
				controlledCar = GameWorld.getInstance().checkClick(x, y);
				
				if(controlledCar != null){
					somethingDone = true;
					isDown = true;
					controllingCar = true;
					controlledCar.clearTrajectory();
				}
			}
		} else if(input.action == InputObject.ACTION_TOUCH_UP) {
			// Termina il controllo della macchina, azzerando le variabili
			
			somethingDone = true;
			controlledCar = null;
			
			GameWorld.resetSignaledTarget();
			
			isDown = false;
		} else if(input.action == InputObject.ACTION_TOUCH_MOVE){
			// Fai seguire la macchina
			
			somethingDone = true;
			int x, y;
			x = input.moveLastX;
			y = input.moveLastY;
			
			// After a border collision flags the car, finger points are dropped so they do not
			// extend the path the border set.
			if(!controlledCar.justTouchedABorder){ 
				controlledCar.addTrajectoryPoint(new Vec(x, y));
			}
		}
		return somethingDone;
	}
	
}
