/*
 * Axis-aligned rectangle given by its bottom-left and top-right corners, with y growing downward
 * so the top edge has the smaller y. checkCollision tests the car's two head corners for strict
 * containment. The first corner found inside replaces the car's trajectory with one point past the
 * nearest side, unless justTouchedABorder is already set. inBorder applies the same strict test to
 * any point.
 */
package amep.games.ctcfull.objects;

import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Border {
	
	public Vec v_bottomLeft, v_topRight;
	private static final int LEFT = 0, RIGHT = 1, TOP = 2, BOTTOM = 3;
	/**
	 * These static initializers read GameInfo's surface size only once, when the class is
	 * initialized, so later size changes are not seen here.
	 */
	private static float  x_correction = GameInfo.surfaceWidth,
						  y_correction = GameInfo.surfaceHeight;

	
	//////////////////////////////////////////////////////////////////
	public Border(Vec v_1, Vec v_2) {
		this.v_bottomLeft = v_1;
		this.v_topRight = v_2;
	}
	
	//////////////////////////////////////////////////////////////////
	
	public boolean checkCollision(Car c) {
		// controllo se abbia colliso con la testa
		
		boolean isCollision = true;
		Vec current = c.carHeadLeft;
		
		// A point exactly on an edge counts as outside.
		if(current.x >= v_topRight.x) 	  isCollision = false;
		else if(current.x <= v_bottomLeft.x) 	  isCollision = false;
		else if(current.y <= v_topRight.y)   isCollision = false;
		else if(current.y >= v_bottomLeft.y)   isCollision = false;
		
		if(isCollision && !c.justTouchedABorder){	
			correctCarTrajectory(c, current);
		}
		
		// The right head corner is tested only when the left one is outside, so one call makes at
		// most one correction.
		if(!isCollision){
			
			// controllo se abbia colliso con l'altro lato della testa
			
			isCollision = true;
			current = c.carHeadRight;
			
			if(current.x >= v_topRight.x) 	  isCollision = false;
			else if(current.x <= v_bottomLeft.x) 	  isCollision = false;
			else if(current.y <= v_topRight.y)   isCollision = false;
			else if(current.y >= v_bottomLeft.y)   isCollision = false;
			
			if(isCollision && !c.justTouchedABorder){
				correctCarTrajectory(c, current);
			}
		}
			
		if (!isCollision){
			if(c.justTouchedABorder){
			}
		}
		
		return isCollision;
	}
	
	//////////////////////////////////////////////////////////////////
	
	public boolean inBorder(Vec v){
		boolean isBetween = true;
		
		if(v.x >= v_topRight.x) 	  isBetween = false;
		else if(v.x <= v_bottomLeft.x) 	  isBetween = false;
		else if(v.y <= v_topRight.y)   isBetween = false;
		else if(v.y >= v_bottomLeft.y)   isBetween = false;
		
		return isBetween;
	}
	
	//////////////////////////////////////////////////////////////////
	
	// Sostituisce la traiettoria della macchina con un punto oltre il lato del bordo piu' vicino
	private void correctCarTrajectory(Car c, Vec collisionPoint){
		
		int whichSide = getBorderMinDist(collisionPoint);
		
		c.clearTrajectory();
		
		Vec point = null;
		if(whichSide == LEFT){
			// The target lies half the car width plus 3 beyond the left edge, so an edge at x 0
			// and a width of 20 give x -13. It is a full surface height above or below the car,
			// depending on whether currRotation is at most _3_2_Pi.
			if(c.currRotation <= c._3_2_Pi) point = new Vec(v_bottomLeft.x - c.width/2 - 3, c.referPoint.y + y_correction);
			else point = new Vec(v_bottomLeft.x - c.width/2 - 3, c.referPoint.y - y_correction); 
			
			c.addTrajectoryPoint(point);
		} else if (whichSide == RIGHT){
			if(c.currRotation >= Math.PI) point = new Vec(v_topRight.x + c.width/2 + 3, c.referPoint.y - y_correction);
			else point = new Vec(v_topRight.x + c.width/2 + 3, c.referPoint.y + y_correction);
																							
			c.addTrajectoryPoint(point);
		} else if(whichSide == TOP){
			if(c.currRotation >= c.halfPi) point = new Vec(c.referPoint.x - x_correction, v_topRight.y - c.height/2 - 3);
			else point = new Vec(c.referPoint.x + x_correction, v_topRight.y - c.height/2 - 3);
			
			c.addTrajectoryPoint(point);
		} else if(whichSide == BOTTOM){
			if(c.currRotation >= c._3_2_Pi) point = new Vec(c.referPoint.x + x_correction, v_bottomLeft.y + c.height/2 + 3);
			else point = new Vec(c.referPoint.x - x_correction, v_bottomLeft.y + c.height/2 + 3);
			
			c.addTrajectoryPoint(point);
		}
		
		// Once set, the flag stops later collisions from correcting again and makes
		// DrawInputHandler ignore new touch points for this car.
		c.justTouchedABorder = true;
	}
	
	//////////////////////////////////////////////////////////////////
	
	private int getBorderMinDist(Vec current){
		// Distances are measured inward from each side in the order left, right, bottom, top, and
		// strict less-than keeps the earlier side on a tie. With corners (0,100) and (100,0), the
		// point (10,50) gives 10, 90, 50 and 50, so LEFT.
		float minDist = current.x - v_bottomLeft.x;

		int toReturnVal = LEFT;
		
		float toCompareDist = 0;
		
		
		toCompareDist = v_topRight.x - current.x;
		
		if (toCompareDist < minDist){
			minDist = toCompareDist;
			toReturnVal = RIGHT;
		}

		
		toCompareDist = v_bottomLeft.y - current.y;
		
		if (toCompareDist < minDist){
			minDist = toCompareDist;
			toReturnVal = BOTTOM;
		}

		
		toCompareDist = current.y - v_topRight.y;
		
		if (toCompareDist < minDist){
			minDist = toCompareDist;
			toReturnVal = TOP;
		}

		return toReturnVal;
	}
	
	//////////////////////////////////////////////////////////////////
	
	public void debugDraw(Canvas c){
		//in caso disegna il bordo
		Paint paint = new Paint();
        paint.setColor(GameInfo.mContext.getResources().getColor(R.color.White));
        // Only the diagonal between the two corners is drawn, not the outline.
        c.drawLine(v_bottomLeft.x, v_bottomLeft.y, v_topRight.x , v_topRight.y, paint);
	}
	
}
