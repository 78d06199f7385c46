/*
 * Models one game car as a rectangle that is moved, turned, drawn and tested for collisions every
 * frame. setCarFromBottom places the car and sets its heading. addTrajectoryPoint turns touch
 * points into a smoothed path. update steers toward the first path point, moves the unrotated
 * corners and the centre, eases currRotation toward the heading, and rebuilds the rotated corners
 * and bounding box that draw and checkCollision read. When the path runs out, the car keeps going
 * along its last heading. While onTarget, update counts down to award the score; toCrash stops
 * movement and makes draw play the explosion frames.
 */
package amep.games.ctcfull.objects;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.R;
import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.input.DrawInputHandler;
import amep.games.ctcfull.util.Drawer;
import amep.games.ctcfull.util.Geometry;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Car{
	
	/**
	 * Path point being steered to; update sets it while the path is non-empty and reads it again
	 * after moving to decide whether the point was reached.
	 */
	private Vec v;
	
	//deltas of the touchable areas of the cars
	public static float deltaCollisionPercent = 0.1F;
	
	/**
	 * Inset removed from each side of the rectangle in check2DcollisionRect, so corners that only
	 * graze the edge do not count; e.g. width 40 gives 4 px.
	 */
	public float deltaCollisionX;
	public float deltaCollisionY;
	
	//the points of the trajectory that are closer than 'deltaCancelTrajPoint' to the current car reference point
	//are canceled
	private final float deltaCancelTrajPoint = 0.0F;
	
 	/**
 	 * These sizes are static, so they are computed once, when the class is first initialised;
 	 * GameWorld.ratioScreenX and ratioScreenY must already hold their final values by then.
 	 */
 	public static int BACK_RECT_HALFWIDTH = (int)(29*GameWorld.ratioScreenX); 
	public static int UP_RECT_HALFWIDTH = (int)(25*GameWorld.ratioScreenX);
 	public static int UP_RECT_WIDTH = (int)(50*GameWorld.ratioScreenX);
	public static int BACK_RECT_HEIGHT = (int)(16*GameWorld.ratioScreenY);
	public static int UP_RECT_HEIGHT = (int)(10*GameWorld.ratioScreenY);
	/**
	 * Vertical inset that centres the foreground bar inside the background bar; with both ratios
	 * at 1 this is (16-10)/2 = 3.
	 */
	public static int BACK_UP_HEIGHT_HALF_DELTA  = (BACK_RECT_HEIGHT - UP_RECT_HEIGHT)/2;
	/**
	 * Number of draw calls the "+ score" label stays visible; draw hides it once its counter
	 * passes this value.
	 */
	public static int DURATION_SCORE_DRAW = 25;
	
	//radius around the car, in which we can perform actions
	public final int radiusClick = (int)(60*GameWorld.ratioScreenX);
	
	/**
	 * Drawn at carImageVertex, rotated by currRotation.
	 */
	public Bitmap image;
	
	//the points of the original unrotated car
	public Vec[] verticesOnlyTranslated;		
	
	//the vertexes of the rotated car (position differs from current X and T due to rotation) rotates around it's "center"
	public Vec [] verticesRotated;				
	
	//the warning image for the car off screen
	public Bitmap warning;
	//coordinates of the warning image of the car offscreen
	public float warningHalfWidth;
	public float warningHalfHeight;
	
	//the bars to draw in  case this car gives a new TTC score
	public Paint paintBarBack;
	public Paint paintBarUp;
	public Paint paintLine;
	public Paint paintScore;
	public int score;
	
	//the vertexes of the car relative to the referPoint, used for the rotation
	public Vec [] rot_ref;	
	
	/**
	 * After setCarFromBottom these point into verticesRotated rather than holding copies, so they
	 * follow the rotated corners automatically.
	 */
	public Vec carHeadLeft;
	public Vec carHeadRight;
	
	public Vec carImageVertex;
	
	/**
	 * Axis-aligned bounding box of the rotated corners, rebuilt by calculateMaxMin after every
	 * moving update; used for screen-edge warnings, label placement and the first collision test.
	 */
	public float minX;
	public float maxX;
	public float minY;
	public float maxY;

	//global predefinite angles
	public float doublePi = (float)(2*Math.PI);
	public float _3_2_Pi = (float)((Math.PI*3)/2);
	public float halfPi = (float)Math.PI/2;
	public float minushalfPi = -(float)Math.PI/2;
	/**
	 * At pi/20 per update, a half turn takes 20 updates.
	 */
	public float rotationSpeed =  (float)Math.PI/20; //radiants per update	
	
	public float angleDegrees;
	
	//these vertexes of the car are the points the cars follows during his journey, used in Bezier
	private final ArrayList<Vec> trajectory;
	
	//the coordinates of the "center" of the car
	public Vec referPoint;
	
	//auxiliary third point used to compute the angle towards the next trajectory point
	private final Vec p3;
	
	//the drawing color of the car trajectory
	public Paint paint;
	
	//the current X and Y translation of the car on screen
	public float currX_T;
	/**
	 * Displacement added per update; normally speed times the heading's cosine/sine, but shrunk to
	 * the remaining gap near a path point and zeroed while held.
	 */
	public float currY_T;
	
	//the currrent car rotation on the screen
	public float currRotation;
	
	//the speed of the car, in pixels per update
	public float speed;
	
	//angles auxiliary variables to speed up angle rotation calcolus
	public float currSenoAngle;
	/**
	 * Cached sine/cosine of the heading; used to restore full speed when the car resumes after
	 * stopping.
	 */
	public float currCosenoAngle;
	/**
	 * Sine/cosine of the drawn rotation, used to rotate rot_ref into verticesRotated.
	 */
	public float currSenoRotation;
	public float currCosenoRotation;
	
	//the height and width of the car;
	public int height;
	public int halfheight;
	public int width;
	public int halfwidth;
	
	//the "target" rotation the car has to reach 
	public float targetRotation;
	public float angle;
	
	public boolean toDraw;
	
	public boolean rotationFinished;
	
	public int carType;
	public boolean toCrash;
	
	public static int UPDATE_BEFORE_RESET = 50;
	public static int MINIMUM_UPDATES_NOT_TOUCH = 5;
 	
	public int currCrashImageIndex = 0;
	public boolean justTouchedABorder = false;
	public int notTouchedBorderUpdates = 0;
	
	public boolean inScreen = false;
	
	public boolean angleElaborated = false;
	public boolean stopped = false;
	public boolean onTarget = false;
	public boolean scored = false;
	/**
	 * Countdown of updates spent on target; it also indexes ratioBarOnTarget, so it must stay
	 * within 0..UPDATE_BEFORE_RESET+1.
	 */
	public int counterAfterReset = UPDATE_BEFORE_RESET;
	/**
	 * Width of the filling bar for each countdown value. The product and division are integer
	 * maths: with UP_RECT_WIDTH 50, index 50 gives 0, 25 gives 25 and 0 gives 50, so the bar grows
	 * as the count drops.
	 */
	public float[] ratioBarOnTarget = new float[UPDATE_BEFORE_RESET+2]; 
	public boolean todrawScore;
	/**
	 * Number of draw calls the score label has been shown.
	 */
	public int todrawScorepassed;
	
	/**
	 * Allocates every Vec once so that reset and setCarFromBottom only overwrite coordinates. The
	 * car's paint needs GameInfo.mContext to be ready.
	 */
	public Car(){
		super();
		
		for(int i = 0; i< UPDATE_BEFORE_RESET+2; i++){
			ratioBarOnTarget[i] = UP_RECT_WIDTH*(UPDATE_BEFORE_RESET-i)/UPDATE_BEFORE_RESET; 
		}
		
		verticesRotated = new Vec[4];
		for(int i = 0; i<verticesRotated.length; i++){
			verticesRotated[i] = new Vec();
		}
		
		verticesOnlyTranslated = new Vec[4];
		for(int i = 0; i<verticesOnlyTranslated.length; i++){
			verticesOnlyTranslated[i] = new Vec();
		}
		
		rot_ref = new Vec[4];
		for(int i = 0; i<rot_ref.length; i++){
			rot_ref[i] = new Vec();
		}
		
		carHeadLeft = new Vec();
		carHeadRight = new Vec();
		
		carImageVertex = new Vec();
		
		trajectory = new ArrayList<Vec>();
		
		referPoint = new Vec();
		
		p3 = new Vec();
		
		paint = new Paint();
		paint.setColor(GameInfo.mContext.getResources().getColor(R.color.White));
				
		toDraw = false;
		rotationFinished = false;
		
		carType = GameWorld.CARTYPE_CAR_PARK;
		toCrash = false;
		
		justTouchedABorder = false;
		
		inScreen = false;	
		
		angleElaborated = false;
		stopped = false;
		scored = false;
		onTarget = false;
		
		todrawScore = false;
		todrawScorepassed = 0;
		currCrashImageIndex = 0;
		
	}
	
	/**
	 * Zeroes positions, empties the path and clears every state flag so the object can be reused.
	 * Speed, size, images and paints are left as they are, because setCarFromBottom overwrites
	 * them. After placement, the head and image vertices alias rotated corners, so zeroing them
	 * repeats the zeroing above.
	 */
	public void reset(){
		if(verticesRotated != null)
		{
			for(int i = 0; i<verticesRotated.length; i++)
			{
				verticesRotated[i].x = 0;
				verticesRotated[i].y = 0;
			}
		}
		if(verticesOnlyTranslated != null)
		{
			for(int i = 0; i<verticesOnlyTranslated.length; i++)
			{
				verticesOnlyTranslated[i].x = 0;
				verticesOnlyTranslated[i].y = 0;
			}
		}
		
		if(trajectory != null)
		{
			trajectory.clear();
		}
		
		referPoint.x = 0;
		referPoint.y = 0;
		
		p3.x = 0;
		p3.y = 0;
		
		carHeadLeft.x = 0;
		carHeadLeft.y = 0;
		carHeadRight.x = 0;
		carHeadRight.y = 0;
		
		carImageVertex.x = 0;
		carImageVertex.y = 0;
		
 		toDraw = false;
		paint.setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		rotationFinished = false;
		
		angle = 0;
		currRotation = angle;
		
		carType = GameWorld.CARTYPE_CAR_PARK;
		toCrash = false;
		 
		 justTouchedABorder = false;
		 
		 inScreen = false;
		 		
		angleElaborated = false;
		stopped  = false;
		scored = false;
		
		onTarget = false;
		todrawScore = false;
		
		counterAfterReset = UPDATE_BEFORE_RESET;
		todrawScorepassed = 0;
		currCrashImageIndex = 0;
	}
	
	/**
	 * Places an unrotated car whose lower-left corner (screen y grows downward) is aStartPoint.
	 * Corners go 0 lower-left, 1 lower-right, 2 upper-right, 3 upper-left, and the centre lies
	 * between 0 and 2. warniImage must not be null, because its size is read here.
	 */
	public void setCarFromBottom(Vec aStartPoint, int aWidth, int aHeight, float speedt, float anglet, int carTypet, Bitmap imaget, Paint barBac, Paint barUp, Paint barLine, Bitmap warniImage, int scoret){
		
		verticesRotated[0].x = aStartPoint.x;
		verticesRotated[0].y = aStartPoint.y; 
		
		verticesRotated[1].x = aStartPoint.x + aWidth;
		verticesRotated[1].y = aStartPoint.y; 
		
		verticesRotated[2].x = aStartPoint.x + aWidth;
		verticesRotated[2].y = aStartPoint.y - aHeight;
		
		verticesRotated[3].x = aStartPoint.x;
		verticesRotated[3].y = aStartPoint.y - aHeight;
		
		verticesOnlyTranslated[0].x = verticesRotated[0].x;
		verticesOnlyTranslated[0].y = verticesRotated[0].y;
		
		verticesOnlyTranslated[1].x = verticesRotated[1].x;
		verticesOnlyTranslated[1].y = verticesRotated[1].y;
		
		verticesOnlyTranslated[2].x = verticesRotated[2].x;
		verticesOnlyTranslated[2].y = verticesRotated[2].y;
		
		verticesOnlyTranslated[3].x = verticesRotated[3].x;
		verticesOnlyTranslated[3].y = verticesRotated[3].y;
	
		referPoint.x = (verticesRotated[0].x + verticesRotated[2].x)/2;
		referPoint.y = (verticesRotated[0].y + verticesRotated[2].y)/2;
		
		speed = speedt;
		// The car heads along anglet until the first trajectory point is handled.
		angle = anglet;
		currSenoAngle = (float)Math.sin(angle);
		currCosenoAngle = (float)Math.cos(angle);
				
		// Initial step from the heading; e.g. anglet 0 and speed 3 gives (3, 0), moving right, so
		// corners 1 and 2 form the front.
		currX_T = currCosenoAngle*speedt;
		currY_T = currSenoAngle*speedt;		
		
		width = aWidth;
		halfwidth = width/2;
		
		height = aHeight;
		halfheight = height/2;
		currRotation = anglet;
		
		carType = carTypet;
		
		// Assigns references, not copies, so these track the rotated corners.
		carHeadRight = verticesRotated[1];
		carHeadLeft = verticesRotated[2];
		carImageVertex = verticesRotated[3];
		
		image = imaget;
		
		deltaCollisionX = deltaCollisionPercent* aWidth;
		deltaCollisionY = deltaCollisionPercent * aHeight;
		
		paintBarBack = barBac;
		paintBarUp = barUp; 
		paintLine = barLine;
		
		warning = warniImage;
		
		warningHalfWidth = warning.getWidth()/2.0F;
		warningHalfHeight = warning.getHeight()/2.0F;
		
		paintScore = new Paint();
		paintScore.setColor(barLine.getColor());
		paintScore.setTextSize(22*GameWorld.ratioScreenY);
		paintScore.setTypeface(Game.gameFont);
		
		score = scoret;
		
		for(int i = 0; i< rot_ref.length; i++){

			// Stores the corner offset with x negated; update's rotation formula expects this
			// sign.
			rot_ref[i].x = (-verticesOnlyTranslated[i].x) +  referPoint.x;
			rot_ref[i].y = verticesOnlyTranslated[i].y - referPoint.y;
			
		}
		
	}
	
	/**
	 * Advances the car one tick. When on target, it only counts down and then awards the score.
	 * Otherwise it picks the step toward the first path point, or holds or resumes the car when
	 * the path is empty. It then moves the car, eases the rotation, rebuilds the rotated corners
	 * and bounds, and drops the path point once it is reached.
	 */
	public void update(){
		
		if(toCrash){
			return;
		}else{
			
			// The car does not move while scoring; when the countdown ends, the score is added
			// once, the label is shown and the car stays stopped.
			if(onTarget){
				counterAfterReset--;
				if(counterAfterReset <=0){
					scored = true;
					GameInfo.addScore(score);
					todrawScore = true;
					onTarget = false;
					this.stopped= true;
				}
				return;
			}
			
			if(trajectory.size() > 0)
			{			
				v = trajectory.get(0);
					
				if(!angleElaborated){
									
					// p3 lies on a horizontal ray from the centre, so the angle to v is measured
					// from the +x axis; it is negated when v is higher on screen.
					p3.x = referPoint.x + 100;
					p3.y = referPoint.y;
					
					angle = (float)Geometry.getRadAngle(v, referPoint, p3);
					
					if(v.y < referPoint.y){
						angle *= -1.0F;
					}
					
					angleElaborated = true;
    	
					currSenoAngle = (float)Math.sin(angle);
					currCosenoAngle  = (float)Math.cos(angle);
										
					currX_T = speed*currCosenoAngle;
					currY_T = speed*currSenoAngle;
				}	
				
				float deltaX = v.x - referPoint.x;
				float deltaY = v.y - referPoint.y;
				
				// If the remaining gap on an axis fits within one step, the step becomes exactly
				// that gap so the car lands on the point instead of overshooting; e.g. centre x
				// 100, target 97, step -5 gives a step of -3.
				if(referPoint.x >= v.x){
					if(deltaX <= 0  && deltaX >= currX_T){
						//the delta to recover is so small, set it and then stop the car movement
						currX_T = deltaX;
						stopped = true;
					}
				}else{
					if(deltaX >= 0  && deltaX <= currX_T){
						//the delta to recover is so small, set it and then stop the car movement
						currX_T = deltaX;
						stopped = true;
					}
				}
				
				if(referPoint.y >= v.y){
					if(deltaY <= 0 && deltaY >= currY_T){
						currY_T = deltaY;
						stopped = true;
					}
				}else{
					if(deltaY >= 0 && deltaY <= currY_T){
						currY_T = deltaY;
						stopped = true;
					}
				}

			}else if(trajectory.size() == 0){
				
				// While the player is drawing with this car selected, the car is held in place.
				if(DrawInputHandler.isDown){
					if(this.equals(DrawInputHandler.controlledCar)){
						this.currX_T = 0;
						this.currY_T = 0;
						stopped = true;
						
						return;
					}
				}
						
				// After a stop, full speed is restored along the last heading, undoing any
				// shortened step.
				if(this.stopped){
					currX_T = (speed*currCosenoAngle);
					currY_T = speed*currSenoAngle;
					this.stopped  = false;
				}
			}
			
			//apply current translation			
			for(int i = 0; i< verticesOnlyTranslated.length; i++){
	
						verticesOnlyTranslated[i].x += currX_T;
						verticesOnlyTranslated[i].y += currY_T;
			} 
					
			referPoint.x += currX_T;
			referPoint.y += currY_T;
			
			adjustCurrRotation();
			
			//NB : the rotation of the car always happen around the "center" referPoint.x and referPoint.y of the car
				
			currSenoRotation = (float)Math.sin(currRotation); 
			currCosenoRotation = (float)Math.cos(currRotation);

			float x_ref, y_ref;
			
			for(int i = 0; i< verticesRotated.length; i++){
				
				x_ref = rot_ref[i].x;
				y_ref = rot_ref[i].y;
				
				//we still work with "rotation points" relative to the referPoint
				verticesRotated[i].x = referPoint.x - currCosenoRotation*x_ref - currSenoRotation*y_ref;
				verticesRotated[i].y = referPoint.y - currSenoRotation*x_ref + currCosenoRotation*y_ref;

			}
			
			calculateMaxMin();
			 
			// deltaCancelTrajPoint is 0 and the distances are cast to int, so a point is dropped
			// only when the centre is within one pixel of it on both axes; the next point then
			// gets a new heading.
			if(trajectory.size() > 0){
				
				int deltaX = (int)Math.abs(referPoint.x -v.x);
				int deltaY =(int) Math.abs(referPoint.y -v.y);
				
				if(deltaX <= deltaCancelTrajPoint && deltaY <= deltaCancelTrajPoint){
					trajectory.remove(0);
					angleElaborated = false;
				}
				
			}
		}
	}
	
	/**
	 * Draws the explosion, the score label, the on-target bar, the remaining path, the car, and a
	 * warning at the screen edge when the car is off screen.
	 */
	public void draw(Canvas c){

		if(toCrash){
			
			// The index advances on every call. On the first crash frame it becomes 1, so the code
			// falls through and draws the normal car; from the second call on, only explosion
			// frames are drawn, centred on the car.
			Bitmap frame = CarGenerator.explosion[currCrashImageIndex++];
			
			if(currCrashImageIndex > 1){
				
				c.drawBitmap(frame, referPoint.x - CarGenerator.explosionHalfWidth, referPoint.y - CarGenerator.explosionHalfHeight, null);
				
				// After the last frame the game-over handler is called and the index is set to a
				// fixed value.
				if(currCrashImageIndex == CarGenerator.explosion.length){		
					GameHandler.gameOver();
					currCrashImageIndex = 25;
				}
				return;
			}
		}
		
		
		float yy;
		
		if(todrawScore){
			
			yy = minY -2;
			// The label normally goes just above the car, but moves below it when it would reach
			// past the top of the screen.
			if(yy-BACK_RECT_HEIGHT-10 < 0){
				yy = maxY +BACK_RECT_HEIGHT + 10+2;
			}
					
			Drawer.drawText(c, "+ " + score, referPoint.x - BACK_RECT_HALFWIDTH, yy- (BACK_RECT_HEIGHT/2), paintScore);
			
			todrawScorepassed++;
			
			// The label stays visible for DURATION_SCORE_DRAW + 1 draw calls before hiding.
			if(todrawScorepassed > DURATION_SCORE_DRAW){
				todrawScorepassed = 0;
				todrawScore = false;
			}
		}
				
		
		if(this.onTarget){
			
			//draw the time bar to get the score
			yy = minY -2;
			
			if(minY - BACK_RECT_HEIGHT < 0){
				yy = maxY + BACK_RECT_HEIGHT;
			}
			
			c.drawRect(referPoint.x - BACK_RECT_HALFWIDTH, yy - BACK_RECT_HEIGHT, referPoint.x + BACK_RECT_HALFWIDTH, yy, this.paintBarBack);
			// Foreground bar starts at the left inset and its width comes from the countdown, so
			// it fills as counterAfterReset falls.
			c.drawRect(referPoint.x - UP_RECT_HALFWIDTH, yy - BACK_UP_HEIGHT_HALF_DELTA- UP_RECT_HEIGHT, referPoint.x - UP_RECT_HALFWIDTH + ratioBarOnTarget[counterAfterReset], yy -BACK_UP_HEIGHT_HALF_DELTA, paintBarUp);
		
		}
		
		if(trajectory.size()>0){
			Vec temp = trajectory.get(0);
			// The connector from the car to its next point is drawn only while that point lies on
			// the surface.
			if(temp.x < 0 || temp.x > GameInfo.surfaceWidth || temp.y < 0 || temp.y > GameInfo.surfaceHeight){}
			else
				Drawer.drawLine(c, trajectory.get(0).x, trajectory.get(0).y, referPoint.x, referPoint.y, paintLine);
		}
		
		for(int i = 0; i<trajectory.size()-1; i++){		

				Vec v1 = trajectory.get(i);
				Vec v2 = trajectory.get(i+1);
				
				Drawer.drawLine(c, v1.x, v1.y, v2.x, v2.y, paintLine);
		}
		
		// The bitmap is placed at the upper-left corner of the rotated rectangle, with that same
		// corner passed as both coordinate pairs and the rotation converted to degrees.
		Drawer.drawBitmap(c, carImageVertex.x, carImageVertex.y, carImageVertex.x, carImageVertex.y, image, Geometry.fromRadiantToDegree(currRotation), null);
	
		if(!inScreen){	
			if(warning != null)
			{				
				// The horizontal checks come first: a car off the left or right edge gets the
				// warning on that edge, at its own height; otherwise the warning goes at the top
				// or bottom edge, at its own x.
				if(maxX < 0)
				{					
					yy = referPoint.y - warningHalfHeight;
					c.drawBitmap(warning, 0, yy, null);
				}
				else
				{
					if(minX > GameInfo.surfaceWidth){
					
						yy = referPoint.y - warningHalfHeight;
						c.drawBitmap(warning, GameInfo.surfaceWidth- warning.getWidth(), yy, null);
					}else
					{
						if(maxY < 0 ){
												
							c.drawBitmap(warning, referPoint.x - warningHalfWidth, warningHalfHeight, null);
							
						}else if (minY > GameInfo.screenHeight){	
							
							c.drawBitmap(warning, referPoint.x - warningHalfWidth, GameInfo.screenHeight - warning.getHeight(), null);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Square hit test with half-side radiusClick around the centre, using strict bounds; e.g.
	 * radius 60 at centre x 100 accepts x from 41 to 159.
	 */
	public boolean checkClick(int _x, int _y){
		
		boolean res = false;
		
		if(_x < (referPoint.x + radiusClick) && _x > (referPoint.x -radiusClick) && _y < (referPoint.y + radiusClick) && _y > (referPoint.y -radiusClick)){
			res = true;
		}
		
		return res;
	}
	
	/**
	 * Appends one touched point to the path. Points within a square of half-side height around the
	 * centre are ignored. The first four points are stored raw; after that, the last points plus
	 * the new one become a cubic Bezier whose sampled points replace them.
	 */
	public void addTrajectoryPoint(Vec _end){
		
		float controlPointsNum = 12.0F;
		
		//the points are all concentrated near car refer point
		//do not calculate the bezier curve and carry over
		if(_end.x < (referPoint.x + height) 
		&& _end.x > (referPoint.x -height) 
		&& _end.y < (referPoint.y + height) 
		&& _end.y > (referPoint.y -height)){
			return;
		}
		
		int size =  trajectory.size();
		
		if(size >= 4){
			
			Vec []controlPoints  = new Vec[4];
			
			controlPoints[3] = _end;
			
			// For long paths, points 9, 6 and 3 back from the end become control points and the
			// last nine are removed. Each removal targets the list's current last index, so the
			// indices stay valid.
			if(size > 8){
				controlPoints[2] = trajectory.get(size - 3);
				controlPoints[1] = trajectory.get(size - 6);
				controlPoints[0] = trajectory.get(size - 9);												

				trajectory.remove(size -1);
				trajectory.remove(size -2);				
				trajectory.remove(size -3);
				
				trajectory.remove(size -4);				
				trajectory.remove(size -5);
				trajectory.remove(size -6);
				
				trajectory.remove(size -7);				
				trajectory.remove(size -8);
				trajectory.remove(size -9);
				
			}else{
				// Shorter paths use the first point and the points about one and two thirds along;
				// e.g. size 5 gives indices 0, 1 and 3. The whole list is then replaced.
				controlPoints[2] = trajectory.get((int)(size * 0.66F));
				controlPoints[1] = trajectory.get((int)(size * 0.33F));
				controlPoints[0] = trajectory.get(0);	
				
				trajectory.clear();
			}
			
			float pointsNUM = calculatePointsToBezier(controlPoints);	
			
			// Sample count is the estimate capped at 12, with a floor of 4; e.g. span 30 at speed
			// 5 gives 6.
			if(pointsNUM < controlPointsNum){
				controlPointsNum = pointsNUM;
			}
			
			//use at least 4 points for the curve
			if(pointsNUM < 4)
			{
				controlPointsNum = 4;
			}
			
			// Bezier samples are appended to the path.
			Geometry.computeBezier(controlPoints, (int)controlPointsNum, trajectory);
			
		}else{
			
			trajectory.add(_end);
		}
	}
	
	//calculates how much points to in order to compute a good Bezier curve 
	public float calculatePointsToBezier(Vec[] v){
		float max_x = v[0].x;
		float min_x = v[0].x;
		float max_y = v[0].y;
		float min_y = v[0].y;
		float diffMin,  diff_x, diff_y;
		
		for(int i = 1; i< v.length; i++){
			
			if(v[i].x > max_x){
				max_x = v[i].x;
			}else{
				if(v[i].x < min_x){
					min_x = v[i].x;
				}
			}
			
			if(v[i].y > max_y){
				max_y = v[i].y;
			}else{
				if (v[i].y < min_y){
					min_y = v[i].y;
				}
			}			
		}
		
		diff_x = max_x - min_x;
		diff_y = max_y - min_y;
		
		// Despite the name, this keeps the larger of the two extents.
		diffMin = diff_y;
		
		if(diff_x > diff_y){
			diffMin = diff_x;
		}
		
		return diffMin/speed;
	}
	
	/**
	 * Resetting angleElaborated makes the next path point get a new heading.
	 */
	public void clearTrajectory(){
		trajectory.clear();
		angleElaborated = false; 
	}
	
	/**
	 * A value above the current max cannot be below the current min, so testing min only in the
	 * else branch still gives the true bounds.
	 */
	private void calculateMaxMin(){
		
		for(int i = 0; i< verticesRotated.length; i++){
			
			if(i==0){
				maxX = verticesRotated[i].x;
				minX = verticesRotated[i].x;
				maxY = verticesRotated[i].y;
				minY = verticesRotated[i].y;
			}			
			else{				
				if(maxX < verticesRotated[i].x){
					maxX = verticesRotated[i].x;
				}else if (minX > verticesRotated[i].x){
					minX = verticesRotated[i].x;
				}
				
				if(maxY < verticesRotated[i].y){
					maxY = verticesRotated[i].y;
				}else if (minY > verticesRotated[i].y){
					minY = verticesRotated[i].y;
				}
				
			}
		}
	}
	
	/**
	 * Normalises a negative heading into 0..2pi, then turns currRotation toward it by at most
	 * rotationSpeed, taking the shorter way across 0. E.g. heading 0.1, rotation 6.0: the gap is
	 * 5.9 (at least pi), so rotation rises to 6.157 and then past 2pi, wrapping to about 0.031;
	 * the next call snaps to 0.1.
	 */
	private void adjustCurrRotation(){
		
		float rotDelta;
		
		if(angle < 0){
			angle = doublePi + angle;
		}
		
		if(angle >= currRotation){
			rotDelta = angle - currRotation;
			
			if(rotDelta >= Math.PI){
				if(rotDelta > rotationSpeed){
					currRotation -= rotationSpeed;
				}else{
					currRotation = angle;
				}
			}else{
				if(rotDelta > rotationSpeed){
					currRotation += rotationSpeed;
				}else{
					currRotation = angle;
				}
			}	
			
		}else if (angle < currRotation){
			
			rotDelta = currRotation - angle;
			
			if(rotDelta >= Math.PI){
				
				if(rotDelta > rotationSpeed){
					currRotation += rotationSpeed;
				}else{
					currRotation = angle;
				}
				
				
				
			}else{
				if(rotDelta > rotationSpeed){
					currRotation -= rotationSpeed;
				}else{
					currRotation = angle;
				}
			}
		}
		
		if(currRotation > doublePi){
			currRotation -= doublePi;					
		}
		
		if(currRotation < 0){
			currRotation = doublePi + currRotation;
		}
	}
	

	//collision detection performed checking the rectangle's vertexes
	public boolean checkCollision(Car c){
		
		boolean continueToCheck = false, result = false;
		
		Car car1, car2; 
		
		car1 = this;		
		car2 = c;
		
		float angleDiff;
			
		if(  (car2.maxX > car1.minX  && car2.maxX < car1.maxX) ||
				(car2.minX > car1.minX && car2.minX < car1.maxX)  
			){
			//coliding on x
			if(   (car2.maxY > car1.minY && car2.maxY < car1.maxY) ||
					(car2.minY > car1.minY && car2.minY < car1.maxY)	)
			{ 
				//coliding on y
				continueToCheck = true;											
			}
		}
		
		if(!continueToCheck) {
			if( 	(car1.maxX > car2.minX && car1.maxX < car2.maxX) || 
					(car1.minX > car2.minX && car1.minX < car2.maxX)
				){
				//coliding on x
				if(   (car1.maxY > car2.minY && car1.maxY < car2.maxY) ||
						(car1.minY > car2.minY && car1.minY < car2.maxY)	)
				{ 
					//coliding on y
					continueToCheck = true;											
				}					
			}
		}	
		
		if(!continueToCheck){
			return result;
		}else{

			// Uses this car's halfheight for both cars.
			if(Math.abs(car2.referPoint.x - car1.referPoint.x) < halfheight && Math.abs(car2.referPoint.y - car1.referPoint.y) < halfheight){
				return true;
			}		
			
			// Rotating by 2pi minus car1's rotation undoes that rotation, bringing car2's corners
			// into the frame where car1 is unrotated.
			angleDiff = -car1.currRotation;  
			
			if(angleDiff < 0){
				angleDiff += doublePi;
			}
			
			//rotates along car 1's refer point
			result = check2DcollisionRect(car1.verticesOnlyTranslated, car2.verticesRotated, car1.referPoint, angleDiff);
			
			angleDiff = -car2.currRotation; 
			
			if(angleDiff < 0){
				angleDiff += doublePi;
			}
			
			//rotates along car 2's refer point
			if(!result){
				
				// This is still called on this car, so the insets are always this car's
				// deltaCollisionX and deltaCollisionY.
				result = check2DcollisionRect(car2.verticesOnlyTranslated, car1.verticesRotated, car2.referPoint, angleDiff);
				
			}
		}
		
		return result;
	}
	
	/**
	 * Rotates rect2's corners about refPointRect1 using the same negated-x offset formula as
	 * update. It reports true when a corner lies strictly inside the unrotated rectangle shrunk by
	 * the insets, with corner 0 giving the left and bottom edges, corner 1 the right and corner 3
	 * the top.
	 */
	private boolean check2DcollisionRect(Vec[] rectAxisAligned, Vec[] rect2Rotated, Vec refPointRect1, float rotAngle){
		
		float seno = (float)Math.sin(rotAngle);
		float coseno = (float)Math.cos(rotAngle);
		
		Vec vrot[] = new Vec[4]; 
		
		float x_ref, y_ref;
		
		//rotate the second rectangle into the frame where the first one is axis aligned
		for(int i = 0; i< vrot.length; i++){
			
			x_ref = (-rect2Rotated[i].x) +  refPointRect1.x;
			y_ref = rect2Rotated[i].y - refPointRect1.y;

			vrot[i] = new Vec();
			
			//we still work with "rotation points" relative to the first rectangle's refer point
			vrot[i].x = refPointRect1.x - x_ref*coseno - y_ref*seno;
			vrot[i].y = refPointRect1.y - x_ref*seno + y_ref*coseno;
		}

		for(int i = 0; i< vrot.length; i++){
			
			if(vrot[i].x > rectAxisAligned[0].x + deltaCollisionX && 
					vrot[i].x < rectAxisAligned[1].x - deltaCollisionX && 
					vrot[i].y > rectAxisAligned[3].y + deltaCollisionY && 
					vrot[i].y < rectAxisAligned[0].y - deltaCollisionY)
			{
				return true;
			}		
		}
		return false;

	}
	
}
