/*
 * Holds the play field of a car-parking game in static fields: a fixed pool of cars, target zones
 * grouped by car type, and eight edge borders, all laid out on an 854x480 reference grid and
 * scaled by per-axis ratios. getInstance must run first to compute the ratios and build the car
 * pool and generator; initialize then builds borders and targets from those ratios, and reset
 * restores the pool and difficulty for a new round. update spawns cars into free pool slots,
 * raises difficulty and moves visible cars. draw paints targets and cars, then runs the
 * off-screen, collision, parking and border checks. checkClick picks the tapped car and flags its
 * type's targets for highlighting.
 */
package amep.games.ctcfull.objects;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.GameThread;
import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.input.DrawInputHandler;
import amep.games.ctcfull.util.Geometry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * All game state is static, so the singleton instance only matters for checkClick and its
 * clickedCars list.
 */
public class GameWorld{
	
	//important! The real screen resolution would be 854x480, rotated
	public static float ratioScreenX;
	public static float ratioScreenY;
	
	/**
	 * Sizes the car pool; cars are allocated once in the constructor and reused, so at most this
	 * many can be on screen.
	 */
	public static int MAX_NUM_CARS = 12; 
	
	//array for saving the vehicles valid on screen
	public static Car [] cars;
	/**
	 * The generator's num_vehicle_in_game counters, indexed by car type, are decremented here when
	 * a car leaves the screen or parks.
	 */
	public static CarGenerator cg;

	public static float firstCheckX, secondCheckX; 
	/**
	 * Split the screen into a 3x3 grid of cells that borderToCheck uses to pick a single border
	 * per car.
	 */
	public static float firstCheckY, secondCheckY;

	public static int  CARTYPE_CAR_PARK = 0;
	public static int CARTYPE_TAXI = 1;
	public static int CARTYPE_BUS = 2;
	public static int CARTYPE_FERRARI = 3;
	/**
	 * Car type values double as indexes into targets and into num_vehicle_in_game, so each type
	 * must be below TARGET_TYPES_NUM.
	 */
	public static int TARGET_TYPES_NUM = 4;
	//dedicated target for different car type
	
	public static TargetZone [] park_target;
	public static TargetZone [] taxi_target;
	public static TargetZone [] bus_target;
	/**
	 * Until initialize runs, the rows of targets are null; draw and resetSignaledTarget skip null
	 * rows.
	 */
	public static TargetZone [] ferrari_target;
	//ALL the targets
	public static TargetZone [][] targets = new TargetZone[TARGET_TYPES_NUM][];
	
	// for the borders
	public static Border [] borders;
	
	//singleton stuff
	public static GameWorld instance = null;
	
	//difficulty stuff
	public static int STARTING_INTERVAL_BETWEEN_NEW_CARS = 150;
	public static int FINAL_INTERVAL_BETWEEN_NEW_CARS = 40;
	public static int counterNewCar = 0;
	/**
	 * Number of update calls between spawns; it shrinks as the score rises, down to
	 * FINAL_INTERVAL_BETWEEN_NEW_CARS.
	 */
	public static int nextCarInterval = STARTING_INTERVAL_BETWEEN_NEW_CARS;
	public static int nextCarDecrementUpdate = 8;
	
	public static int changeLevelPoints = 10;
	public static int changeLevelPointsIncrement = 10;
	/**
	 * Score threshold for the next difficulty step; each step moves it up by
	 * changeLevelPointsIncrement.
	 */
	public static int changeLevelPointsSecondIncrement = 50;//depending on this threshold the decrement change: slowly or heavily
	public static int nextCarDecrementSecondUpdate = 3;
	
	// array for optimizing onClick event detection
	private final ArrayList<Car> clickedCars = new ArrayList<Car>();
	
	//constructor
	private GameWorld(){
		//very important step: to fit in all screenSizes
		ratioScreenX = GameInfo.surfaceWidth / 854f;
		// Maps reference coordinates to the real surface; for example, a 1280-pixel-wide surface
		// gives 1280/854 ≈ 1.499, so x 220 becomes about 330.
		ratioScreenY = GameInfo.surfaceHeight / 480f;
		
		cars = new Car[MAX_NUM_CARS];
		for(int i = 0 ; i< cars.length ; i++)
			cars[i] = new Car();
		
		cg = new CarGenerator();
		cg.initialize();
		counterNewCar = 0;
	}
	//call it when all serf_width and serf_height and contexts info are ok
	public static void initialize(){
		//(changes automatically according to the screen size)
		initBorderTarget();
		initBusTarget();
		initFerrariTarget();
		initParkTarget();
		initTaxiTarget();
		// Rebuilt after the init calls so each row points at the fresh arrays; rows are indexed by
		// the CARTYPE constants.
		targets = new TargetZone[TARGET_TYPES_NUM][];
		targets[CARTYPE_CAR_PARK] = park_target;
		targets[CARTYPE_TAXI] = taxi_target;
		targets[CARTYPE_BUS] = bus_target;
		targets[CARTYPE_FERRARI] = ferrari_target;
	}
	
	/**
	 * Targets, borders and ratios are left as built; only the pool, generator, spawn counter,
	 * highlights and difficulty are restored.
	 */
	public static void reset(){
		// !!! remember to reset the difficulty stuff !!!
		cg.reset();
		for(int i = 0; i<cars.length ; i++){
			cars[i].reset();
		}
		counterNewCar = 0;
		resetSignaledTarget();
		nextCarInterval = STARTING_INTERVAL_BETWEEN_NEW_CARS;
		changeLevelPoints = 10;
	}
	
	/**
	 * The ratios come from the GameInfo surface size at the first call, so the surface size must
	 * be known by then.
	 */
	public static GameWorld getInstance(){
		if(instance == null )
			instance = new GameWorld();
		return instance;
	}
	
	public static void update(){

		// counterNewCar starts at 0, so the first call spawns at once. After a spawn it is 1 and
		// counts up until it reaches a multiple of nextCarInterval. If no slot is free, the
		// counter is not incremented, so the spawn is retried on every call until a slot frees.
		if ( counterNewCar % nextCarInterval == 0 ){
			Car car = null;
			for(int i = 0 ; i< cars.length ; i++){
				// A pool slot whose toDraw is false is free; the first free slot is taken.
				if(cars[i].toDraw == false){
					car = cars[i];
					break;
					//to modify in order to optimize more the new car generation
				}
			}
			if(car != null){
				// The slot is reset before the generator fills it, so no state from the car's
				// previous use carries over.
				car.reset();
				cg.generateCar(car);
				counterNewCar = 1;
			}
		}
		else counterNewCar++;
		
		
		//difficult stuff
		if(GameInfo.score >= changeLevelPoints){
			// Example from the starting values: at score 10 the threshold becomes 20 and the
			// interval drops from 150 to 142. Steps down by 8 continue while the new threshold is
			// at most 50, reaching 118. From then on each step is 3 (115, 112, ...).
			changeLevelPoints += changeLevelPointsIncrement;
			if(changeLevelPoints <= changeLevelPointsSecondIncrement)
				nextCarInterval -= nextCarDecrementUpdate;
			else
				nextCarInterval -= nextCarDecrementSecondUpdate;
			// Clamped so the interval never falls below the final value.
			if(nextCarInterval <= FINAL_INTERVAL_BETWEEN_NEW_CARS)
				nextCarInterval = FINAL_INTERVAL_BETWEEN_NEW_CARS;
		}
			
		// While the game is paused, cars still spawn and difficulty still advances, but no car moves.
		if(GameHandler.mCurrGameState == GameThread.PAUSED)
			return;
		else{
			// Only cars currently in use are moved.
			for(int i = 0 ; i < cars.length ; i++){
				if(cars[i].toDraw == true)
					cars[i].update();
			}
		}
	}
	
	/**
	 * Called from draw, so these checks run once per draw after the cars are painted.
	 */
	private static void checkAllConditions(){
		checkCarOutOfScreen();
		checkImpact();
		checkCarInTarget();
		checkBorders();
	}
	//very bad optimization here?
	public static void checkCarOutOfScreen(){
		boolean isInside = false;
		for( int i = 0 ; i< cars.length ; i++ ){
			isInside = false;
			if( cars[i].toDraw == true){
				isInside = isInside(cars[i]);
				// A car spawns off-screen with inScreen false, and it is marked in-screen once any
				// vertex enters. It is recycled only after it has been in-screen and then has no
				// vertex left inside, so a newly spawned car is not removed before it appears.
				if( isInside == false && cars[i].inScreen == true){
					cg.num_vehicle_in_game[cars[i].carType]--;
					cars[i].reset();
				}
				else if( isInside == true && cars[i].inScreen == false)
					cars[i].inScreen = true;
			}
		}
	}

	/**
	 * True when at least one rotated vertex lies strictly inside the surface; a vertex exactly on
	 * an edge counts as outside.
	 */
	private static boolean isInside(Car car) {
		boolean isInside = false;
		Vec [] rot = car.verticesRotated;
		for( int j = 0 ; j<rot.length ; j++){
			if(rot[j].x > 0 && rot[j].x < GameInfo.surfaceWidth 
			&&rot[j].y > 0 && rot[j].y < GameInfo.surfaceHeight){
				isInside = true;
				break;
			}
		}
		return isInside;
	}
	
	//check if the car is inside the game screen
	private static boolean isOkToCrash(Car c){
		// Uses the reference point with inclusive bounds, so a car whose reference point is still
		// past an edge cannot collide.
		boolean isInside = true;
		if(c.referPoint.x < 0 || c.referPoint.x > GameInfo.surfaceWidth
		|| c.referPoint.y < 0 || c.referPoint.y > GameInfo.surfaceHeight){
			isInside = false;
		}
		return isInside;
	}
	
	//This is avery very bad optimization! should be fixed!!!
	public static void checkCarInTarget(){		
		
		TargetZone [] t;
		
		for(int i = 0 ; i < cars.length ; i++){
			t = targets[cars[i].carType];
			// Parking is tested only for cars not yet on a target and not yet scored; setting
			// onTarget stops the same car being counted again on later checks.
			if(cars[i].onTarget == false && cars[i].scored == false){
				for( int j = 0 ; j < t.length ; j++){
					if(t[j].isInPark(cars[i])){
						// the car is in the Target now
						cg.num_vehicle_in_game[cars[i].carType]--;
						// the car scores the points of the target it parks in
						cars[i].score = t[j].score;
						cars[i].onTarget = true;
						cars[i].clearTrajectory();
					}
				}
			}
		}
		
	}
	
	//This is avery very bad optimization! should be fixed!!!
	public static void draw(Canvas c){
		// Targets are painted before cars, so cars appear on top of the zones.
		int i,j;
		TargetZone [] t;
		for(i = 0 ; i < targets.length ; i++){
			t=targets[i];
			if(t != null){
				for(j = 0 ; j<t.length ; j++)
					t[j].draw(c);			}
		}
		
		for(i = 0 ; i < cars.length ; i++){
			if(cars[i].toDraw == true)
				cars[i].draw(c);
		}
		
		checkAllConditions();
	}
	
	public static void checkImpact(){
		Car c1,c2;
		// Starting j at i+1 tests each pair once; both cars must be in-screen with their reference
		// points on the surface.
		for( int i = 0; i < cars.length ; i++){
			c1 = cars[i];
			if(c1.inScreen && isOkToCrash(c1)){
				// After the first colliding pair the method returns, so at most one pair is
				// flagged per frame.
				for(int j = i+1 ; j < cars.length ; j++){
					c2 = cars[j];
					if(c2.inScreen && isOkToCrash(c2)){
						if( c1.checkCollision(c2) == true ){
							c1.toCrash = true;
							c2.toCrash = true;
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Collects every visible car under the tap. If several are hit, it picks the one whose
	 * reference point is nearest the tap; for distances 30 and 12 the second wins, and ties keep
	 * the lower index because the comparison is strict.
	 */
	public Car checkClick(int x, int y) {
		Car c = null;
		int i;
		Vec v = new Vec(x,y);
		
		
		//1)check how many cars are on the location
		for(i = 0 ; i < cars.length ; i++){
			if(cars[i].toDraw == true){
				if(cars[i].checkClick(x, y))
					clickedCars.add(cars[i]);
			}
		}		
		
		// clickedCars is cleared after each call, so it only ever holds the hits of the current
		// tap.
		int len = clickedCars.size();
		//2) handle different situations
		if( len == 0 )
			c = null ;
		else if (len == 1)
			c = clickedCars.get(0);
		else{
			int saved_i = 0;
			float distance, min = Geometry.getLineLength(clickedCars.get(0).referPoint, v) ;
			for( i = 1 ; i < len ; i++){
				distance = Geometry.getLineLength(clickedCars.get(i).referPoint, v);
				if(distance < min){
					min = distance;
					saved_i = i;
				}
			}
			c = clickedCars.get(saved_i);
		}
		
		//3) clear the list
		clickedCars.clear();
		//4) signal the right target
		if(c != null){
			// Targets are highlighted only for a car that still has to park; resetSignaledTarget
			// clears the flags.
			if(c.scored == false && c.onTarget == false){
				TargetZone [] t = targets[c.carType];
				for(i= 0 ; i < t.length ; i ++){
					t[i].toSignal = true;
				}
			}
		}
		return c;
	}
	
	public static void resetSignaledTarget(){
		int i,j;
		TargetZone [] t;
		// The null checks let this run from reset even before initialize has filled targets.
		if(targets != null){
			for(i = 0 ; i < targets.length ; i++){
				t=targets[i];
				if(t != null){
					for(j = 0 ; j<t.length ; j++)
						t[j].toSignal = false;			}
			}
			
		}
	}
	
	public static void checkBorders(){
		Border b;
		for(int i = 0 ; i < cars.length ; i++){
			if(cars[i].toDraw == true){
				// Only the border of the car's grid cell is tested; the middle cell has no border
				// and returns null.
				b = borderToCheck(cars[i]);
				
				if(b != null){
					if(b.checkCollision(cars[i])){
						// On contact, DrawInputHandler.isDown is set to false and the car's
						// no-contact count restarts.
						DrawInputHandler.isDown = false;
						cars[i].notTouchedBorderUpdates = 0;
					}
					else{
						// After a touch, justTouchedABorder stays set until more than
						// Car.MINIMUM_UPDATES_NOT_TOUCH consecutive checks without contact have
						// passed.
						if(cars[i].justTouchedABorder == true){
							cars[i].notTouchedBorderUpdates++;
							if(cars[i].notTouchedBorderUpdates > Car.MINIMUM_UPDATES_NOT_TOUCH){
								cars[i].justTouchedABorder = false;
								cars[i].notTouchedBorderUpdates = 0;
							}
						}
						else
							cars[i].notTouchedBorderUpdates = 0;
					}
				}
				else{
					if(cars[i].justTouchedABorder == true){
						cars[i].notTouchedBorderUpdates++;
						if(cars[i].notTouchedBorderUpdates > Car.MINIMUM_UPDATES_NOT_TOUCH){
							cars[i].justTouchedABorder = false;
							cars[i].notTouchedBorderUpdates = 0;
						}
					}
					else
						cars[i].notTouchedBorderUpdates = 0;
				}
			}
		}
	}
	
	public static void resetInstance(){
		// Only the singleton reference is dropped; the static cars and generator stay until the
		// next getInstance builds new ones.
		instance = null;
	}
	
	//Tool functions
	public static void initTaxiTarget(){
		// Three zones along the top whose bottom edge is at reference y 60 with height 50,
		// spanning y 10 to 60.
		taxi_target = new TargetZone [3];
		taxi_target[0] = createTaxiTarget(  220f * ratioScreenX , 60f * ratioScreenY, 130f * ratioScreenX, 50f * ratioScreenY);
		taxi_target[1] = createTaxiTarget(  351f * ratioScreenX, 60f * ratioScreenY, 152f * ratioScreenX, 50f * ratioScreenY);
		taxi_target[2] = createTaxiTarget(  504f * ratioScreenX, 60f * ratioScreenY,  130f * ratioScreenX, 50f * ratioScreenY);
	}
	
	
	public static void initBusTarget(){
		bus_target = new TargetZone [3];
		// Three zones along the bottom spanning reference y 420 to 470.
		bus_target[0] = createBusTarget(220f * ratioScreenX, 470f * ratioScreenY, 140f * ratioScreenX, 50f * ratioScreenY);
		bus_target[1] = createBusTarget(361f * ratioScreenX, 470f * ratioScreenY, 132f * ratioScreenX, 50f * ratioScreenY);
		bus_target[2] = createBusTarget(504f * ratioScreenX, 470f * ratioScreenY,  130f * ratioScreenX, 50f * ratioScreenY);
	}	
	
	public static void initParkTarget(){
		park_target = new TargetZone[8];
		int i,j;
		for(i = 0 , j = 0 ; i<4 ; i++){
			// Two rows of four 40-wide slots spanning reference y 205 to 275: x 227 to 387 and x
			// 467 to 627.
			park_target[j++] =  createCarTarget(227f * ratioScreenX+i*40f * ratioScreenX,275f * ratioScreenY, 40f * ratioScreenX, 70f * ratioScreenY);
		}
		for(i=0; i<4 ; i++){
			park_target[j++] = createCarTarget(467f * ratioScreenX+i*40f * ratioScreenX,275f * ratioScreenY, 40f * ratioScreenX, 70f * ratioScreenY);
		}
	}
	
	public static void initFerrariTarget(){
		ferrari_target = new TargetZone[2];
		int i,j;
		for(i = 0 , j=0; i<2 ; i++){
			// Two 40-wide slots at x 387 and 427, filling the gap between the two rows of park
			// slots.
			ferrari_target[j++] = createFerrariTarget(387f * ratioScreenX+i*40f * ratioScreenX,275f * ratioScreenY, 40f * ratioScreenX, 70f * ratioScreenY);
		}
	}
	
	public static void initBorderTarget(){
		// Each border is a rectangle given by its bottom-left and top-right corners. Because y
		// grows downward, the bottom-left corner has the larger y.
		firstCheckX = 220 * ratioScreenX;
		secondCheckX = 794 * ratioScreenX;
		firstCheckY = 200 * ratioScreenY;
		secondCheckY = 420 * ratioScreenY;
		borders = new Border[8];
		Vec v_bottomLeft = new Vec();
		Vec v_topRight = new Vec();
		//!!!!important!!!! With y coordinate to be right side up is equal to minus
		//top-left border
		v_bottomLeft.x = 0;
		v_bottomLeft.y = 60*ratioScreenY;
		v_topRight.x = 60*ratioScreenX;
		v_topRight.y = 0*ratioScreenY;
		borders[0] = new Border(v_bottomLeft,v_topRight);
		//top border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 220*ratioScreenX;
		v_bottomLeft.y = 10*ratioScreenY;
		v_topRight.x = 634*ratioScreenX;
		v_topRight.y = 0;
		borders[1] = new Border(v_bottomLeft,v_topRight);
		//top-right border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 794*ratioScreenX;
		v_bottomLeft.y = 60*ratioScreenY;
		v_topRight.x = 854*ratioScreenX;
		v_topRight.y = 0;
		borders[2] = new Border(v_bottomLeft,v_topRight);
		//left-top border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 0*ratioScreenX;
		v_bottomLeft.y = 280*ratioScreenY;
		v_topRight.x = 60*ratioScreenX;
		v_topRight.y = 200*ratioScreenY;
		borders[3] = new Border(v_bottomLeft,v_topRight);
		//right-top border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 794*ratioScreenX;
		v_bottomLeft.y = 280*ratioScreenY;
		v_topRight.x = 854*ratioScreenX;
		v_topRight.y = 200*ratioScreenY;
		borders[4] = new Border(v_bottomLeft,v_topRight);
		// left-bottom border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 0*ratioScreenX;
		v_bottomLeft.y = 480*ratioScreenY;
		v_topRight.x = 60*ratioScreenX;
		v_topRight.y = 420*ratioScreenY;
		borders[5] = new Border(v_bottomLeft,v_topRight);
		//bottom border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 220*ratioScreenX;
		v_bottomLeft.y = 480*ratioScreenY;
		v_topRight.x = 634*ratioScreenX;
		v_topRight.y = 470*ratioScreenY;
		borders[6] = new Border(v_bottomLeft,v_topRight);
		//right-bottom border
		v_bottomLeft = new Vec();
		v_topRight = new Vec();
		v_bottomLeft.x = 794*ratioScreenX;
		v_bottomLeft.y = 480*ratioScreenY;
		v_topRight.x = 854*ratioScreenX;
		v_topRight.y = 420*ratioScreenY;
		borders[7] = new Border(v_bottomLeft,v_topRight);
	}
	
	/**
	 * Returns the corners bottom-left, bottom-right, top-right and top-left, with the top at
	 * bottom_y minus height. For example, (220,60,130,50) gives (220,60), (350,60), (350,10) and
	 * (220,10).
	 */
	public static Vec [] initRect(float bottom_x, float bottom_y, float width, float height){
		Vec [] rect = new Vec[4];
		for( int i = 0 ; i<rect.length ;i++) rect[i] = new Vec();
		rect[0].x = bottom_x;
		rect[0].y = bottom_y;
		rect[1].x = bottom_x+width;
		rect[1].y = bottom_y;
		rect[2].x = bottom_x+width;
		rect[2].y = bottom_y-height;
		rect[3].x = bottom_x;
		rect[3].y = bottom_y-height;
		return rect;
	}

	public static TargetZone  createBusTarget( float x, float y, float width, float height){
		//initialize the circle
		Vec center = new Vec();
		Vec [] rect = initRect(x,y,width,height);
		// The circle sits at the rectangle's centre; for the first taxi zone at ratio 1 that is
		// (285,35).
		center.x = (rect[0].x+rect[1].x)/2;
		center.y = (rect[0].y+rect[3].y)/2;
		// The radius scales with the Y ratio only, in all four zone builders.
		float radius = 20*ratioScreenY;
		//initialize the arrow
		Bitmap [] arrow = new Bitmap[1];
		arrow[0] = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), R.drawable.arrow_orange);
		// The arrow is rescaled to a 30x30 reference size on each call, so every zone decodes and
		// holds its own bitmap.
		arrow[0] = Bitmap.createScaledBitmap(arrow[0], (int)(30*ratioScreenX),(int) (30*ratioScreenY), true);
		// initialize the Paint arrays-three circle parts and one rectangle part
		Paint [] circle = new Paint[3];
		circle[0] = new Paint();
		circle[0].setColor(GameInfo.mContext.getResources().getColor(R.color.Orange));
		circle[1] = new Paint();
		circle[1].setColor(GameInfo.mContext.getResources().getColor(R.color.OrangeQuiteDark));
		circle[2] = new Paint();
		circle[2].setColor(GameInfo.mContext.getResources().getColor(R.color.OrangeDark));
		Paint [] rectP = new Paint[1];
		rectP[0] = new Paint();
		rectP[0].setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		// The four zone builders differ only in colours, arrow bitmap and this last argument: 3
		// here, 2 for taxi and ferrari zones, and 1 for park zones.
		return new TargetZone(center,radius,rect,arrow[0],circle,rectP,3);
	}
	
	public static TargetZone  createTaxiTarget( float x, float y, float width, float height){
		//initialize the circle
		Vec center = new Vec();
		Vec [] rect = initRect(x,y,width,height);
		center.x = (rect[0].x+rect[1].x)/2;
		center.y = (rect[0].y+rect[3].y)/2;
		float radius = 20*ratioScreenY;
		//initialize the arrow
		Bitmap [] arrow = new Bitmap[1];
		arrow[0] = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), R.drawable.arrow_yellow);
		arrow[0] = Bitmap.createScaledBitmap(arrow[0], (int)(30*ratioScreenX),(int) (30*ratioScreenY), true);
		// initialize the Paint arrays-three circle parts and one rectangle part
		Paint [] circle = new Paint[3];
		circle[0] = new Paint();
		circle[0].setColor(GameInfo.mContext.getResources().getColor(R.color.Yellow));
		circle[1] = new Paint();
		circle[1].setColor(GameInfo.mContext.getResources().getColor(R.color.YellowQuiteDark));
		circle[2] = new Paint();
		circle[2].setColor(GameInfo.mContext.getResources().getColor(R.color.YellowDark));
		Paint [] rectP = new Paint[1];
		rectP[0] = new Paint();
		rectP[0].setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		return new TargetZone(center,radius,rect,arrow[0],circle,rectP,2);
	}
	
	public static TargetZone  createCarTarget( float x, float y, float width, float height){
		//initialize the circle
		Vec center = new Vec();
		Vec [] rect = initRect(x,y,width,height);
		center.x = (rect[0].x+rect[1].x)/2;
		center.y = (rect[0].y+rect[3].y)/2;
		
		float radius = 20*ratioScreenY;
		//initialize the arrow
		Bitmap [] arrow = new Bitmap[1];
		arrow[0] = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), R.drawable.arrow_green);
		arrow[0] = Bitmap.createScaledBitmap(arrow[0], (int)(30*ratioScreenX),(int) (30*ratioScreenY), true);
		// initialize the Paint arrays-three circle parts and one rectangle part
		Paint [] circle = new Paint[3];
		circle[0] = new Paint();
		circle[0].setColor(GameInfo.mContext.getResources().getColor(R.color.Green));
		circle[1] = new Paint();
		circle[1].setColor(GameInfo.mContext.getResources().getColor(R.color.GreenQuiteDark));
		circle[2] = new Paint();
		circle[2].setColor(GameInfo.mContext.getResources().getColor(R.color.GreenDark));
		Paint [] rectP = new Paint[1];
		rectP[0] = new Paint();
		rectP[0].setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		return new TargetZone(center,radius,rect,arrow[0],circle,rectP,1);
	}
	
	public static TargetZone  createFerrariTarget( float x, float y, float width, float height){
		//initialize the circle
		Vec center = new Vec();
		Vec [] rect = initRect(x,y,width,height);
		center.x = (rect[0].x+rect[1].x)/2;
		center.y = (rect[0].y+rect[3].y)/2;
		float radius = 20*ratioScreenY;
		//initialize the arrow
		Bitmap [] arrow = new Bitmap[1];
		arrow[0] = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), R.drawable.arrow_red);
		arrow[0] = Bitmap.createScaledBitmap(arrow[0], (int)(30*ratioScreenX),(int) (30*ratioScreenY), true);
		// initialize the Paint arrays-three circle parts and one rectangle part
		Paint [] circle = new Paint[3];
		circle[0] = new Paint();
		circle[0].setColor(GameInfo.mContext.getResources().getColor(R.color.Red));
		circle[1] = new Paint();
		circle[1].setColor(GameInfo.mContext.getResources().getColor(R.color.RedQuiteDark));
		circle[2] = new Paint();
		circle[2].setColor(GameInfo.mContext.getResources().getColor(R.color.RedDark));
		Paint [] rectP = new Paint[1];
		rectP[0] = new Paint();
		rectP[0].setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		return new TargetZone(center,radius,rect,arrow[0],circle,rectP,2);
	}
	
	//faster way to get the right border
	private static Border borderToCheck(Car car) {
		// Picks a cell by the car's maxX and maxY only; for example, maxX 100 and maxY 300 fall in
		// the left-middle cell and give borders[3].
		Border b;
		if(car.maxX < firstCheckX){
			if(car.maxY < firstCheckY) b = borders[0];
			else if(car.maxY < secondCheckY) b = borders[3];
			else b = borders[5];
		}
		else if(car.maxX < secondCheckX){
			if(car.maxY < firstCheckY) b = borders[1];
			else if(car.maxY < secondCheckY) b = null;
			else b = borders[6];
		}
		else{
			if(car.maxY < firstCheckY) b = borders[2];
			else if(car.maxY < secondCheckY) b = borders[4];
			else b = borders[7];
		}
		return b;
	}
}
