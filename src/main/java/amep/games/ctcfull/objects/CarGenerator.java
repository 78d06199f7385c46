/*
 * Picks the type and entry lane for each new car and gives a Car its size, speed, bitmap, paints
 * and path points. The constructor fills fixed tables. initialize decodes the bitmaps, builds
 * eight entry lanes and then calls reset, and only after that may generateCar run. generateCar
 * reads two static pools of pre-rolled random numbers, which reset fills and which are read as
 * rings. It also keeps per-type and per-entry counters and short histories that steer later picks.
 * A lane stays locked until the car last sent from it reports inScreen, so a second car cannot
 * spawn there before then.
 */
package amep.games.ctcfull.objects;

import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

public class CarGenerator {

	/**
	 * Cars handed out since the last reset. The forced-type pass in generateCar only runs once
	 * this exceeds the history length of 11.
	 */
	public static int 	totalCarAdded = 0;
	/**
	 * Pool of 200 pre-rolled values, refilled by reset and read as a ring. generateCar maps each
	 * value to a vehicle type by thresholds.
	 */
	public static int [] 	randomArrayVehicles = new int [200];
	private static int 		randomArrayVehiclesCounter = 0;
	/**
	 * (int)(random*1100+0.5) gives 0..1100, so the values above 900 (about 18 percent) fall to the
	 * last type tested.
	 */
	private static int		randomArrayVehiclesMultiplier = 1100;
	public static int [] 	randomArrayEntry = new int [200];
	private static int		randomArrayEntryCounter = 0;
	/**
	 * (int)(random*799+0.5) stays within 0..799, so rand/100 is 0..7, one index for each of the
	 * eight entries. A larger multiplier could produce index 8.
	 */
	private static int		randomArrayEntryMultiplier = 799;
	
	public int [] vehicle_width;
	public final int [] vehicle_height;
	public final float [] vehicle_speed;
	public final Paint [] vehicle_paint_back;
	public final Paint [] vehicle_paint_up;
	public final Paint [] vehicle_paint_line;
	public Bitmap [] vehicle_warning;
	/**
	 * Per-type scaled bitmaps, one for each drawable id in id_images. Each car gets one of them at
	 * random.
	 */
	public Bitmap [][] vehicle_images;
	public int [][] id_images;
	/**
	 * Color resources indexed by type, used by the line and up paints. There must be one per type.
	 */
	public final int [] id_colors;
	public int [] vehicle_score;
	
	public int [] taxi_id_images;
	public int [] car_id_images;
	public int [] ferrari_id_images;
	public int [] bus_id_images;
	
	public float warning_width;
	public float warning_height;
	
	public static int explosionHeight;
	public static int explosionWidth;
	public static int explosionHalfHeight;
	public static int explosionHalfWidth;
	public static Bitmap [] explosion; 
	
	public EntryPoint [] entries;
	public int [] num_entries_in_row;
	public int [] num_vehicle_in_game;
	/**
	 * Per-type cap checked against num_vehicle_in_game. A type at its cap is never picked.
	 */
	public int [] max_vehicle_in_game;
	public int [] num_vehicle_in_row;
	/**
	 * Per-type cap on consecutive cars of that type. num_vehicle_in_row holds the current run
	 * length.
	 */
	public int [] max_vehicle_in_row;
	/**
	 * A lane may be chosen at most twice in a row, tracked by num_entries_in_row.
	 */
	public int max_entries_in_row;
	
	public int [] vehicleMustCompareIn;
	public int [] last_entry_selected;
	public int [] last_type_selected;
	public int totEntries;
	
	public int lastEntry;
	
	
	
	/**
	 * Fills the tables that need no resources. The warning size reads GameWorld's screen ratios
	 * here, so those must be set before construction. The per-type arrays assume four types.
	 */
	public CarGenerator (){
		vehicle_width = new int[4];
		vehicle_height = new int[4];
		vehicle_speed = new float [4];
		
		vehicle_paint_back = new Paint[4];
		vehicle_paint_up = new Paint[4];
		vehicle_paint_line = new Paint[4];
		
		id_colors = new int[] {
				R.color.Green, 
				R.color.Yellow, 
				R.color.Orange, 
				R.color.Red 
		};
		
		vehicle_score = new int[] {1,1,1,1};

		warning_width =  30 * GameWorld.ratioScreenX;
		warning_height = 30 * GameWorld.ratioScreenY; 
		
		taxi_id_images = new int [] {
				R.drawable.taxi_3, 
				R.drawable.taxi_4,
				R.drawable.taxi_4	
		};
		
		car_id_images = new int [] {
				R.drawable.car_7, 
				R.drawable.car_2,
				R.drawable.car_3, 
				R.drawable.car_4,
				R.drawable.car_5,
				R.drawable.car_6,
				R.drawable.car_7
		};
		
		ferrari_id_images = new int [] {
				R.drawable.ferrari_1, 
				R.drawable.ferrari_2,
				R.drawable.ferrari_3,
				R.drawable.ferrari_1
		};
		
		bus_id_images = new int [] {
				R.drawable.bus_2
		};
		
		totEntries = 8;
		
		this.num_vehicle_in_game = new int[GameWorld.TARGET_TYPES_NUM];
		this.max_vehicle_in_game = new int[] { 
				5,
				3,
				2,
				2
		};
		
		this.num_vehicle_in_row = new int[GameWorld.TARGET_TYPES_NUM];
		this.max_vehicle_in_row = new int[] { 
				3,
				1,
				1,
				1
		};
		
		max_entries_in_row = 2;
		// A type missing from the last N+1 selections is chosen directly
		this.vehicleMustCompareIn = new int[] {
				4,
				8,
				10,
				10
		};
		// Newest-first histories, set to -1 by reset. Length 11 covers the largest look-back, 10+1
		// entries.
		this.last_type_selected = new int[11];
		this.last_entry_selected = new int[11];
		this.lastEntry = -1;
		
		
	}
	
	/**
	 * Either configures car as a new spawn, or returns and leaves it untouched when 20 draws find
	 * no allowed type or no free lane. On success it updates the counters, the histories and every
	 * entry's lock.
	 */
	public void generateCar (Car car) {
		int type = -1;
		int e;
		int i;
		
		// Before more than 11 cars, the history still holds -1 fill values, so no type is forced.
		if (totalCarAdded>this.last_type_selected.length){
			// Index i is compared with stored type values, so the types are checked in index order
			// and the first eligible one wins. For example, with look-back 4, type 0 is forced if
			// none of the last 5 picks was 0 and both of its caps have room.
			for (i=0; i<this.vehicleMustCompareIn.length; i++){
				Boolean blocked = false;
				for (e=0; e<this.vehicleMustCompareIn[i]+1; e++){
					if (this.last_type_selected[e] == i){
						blocked = true;
						break;
					}
				}
				if (blocked == false && num_vehicle_in_game[i]<max_vehicle_in_game[i] &&
						num_vehicle_in_row[i]<max_vehicle_in_row[i] ){
					type = i;
					break;
				}
			}
		}
		
		// Weighted draw: 0..500 gives the first type, 501..700 the second, 701..900 the third and
		// 901..1100 the last. For example, a pooled value of 650 gives a taxi. Every draw advances
		// the ring, even a rejected one.
		if (type==-1){
			int count = 0;
			do{
				count ++;
				// After 20 draws that all hit a capped type, the call gives up. Only the pool
				// position has moved; no counter or car state has changed.
				if (count > 20){
					return;
				}
				i = randomArrayVehicles[randomArrayVehiclesCounter]; 
				incrementVehiclesCounter();
				if (i <= 500){
					type = GameWorld.CARTYPE_CAR_PARK;
				}else if (i <= 700){
					type = GameWorld.CARTYPE_TAXI;
				}else if (i <= 900){
					type = GameWorld.CARTYPE_BUS;
				}else{
					type = GameWorld.CARTYPE_FERRARI;
				}
			}while (num_vehicle_in_game[type]>=max_vehicle_in_game[type] ||
					num_vehicle_in_row[type]>=max_vehicle_in_row[type]);
		}
		
		// Find an entry
		Vec [] p = null;
		int rand;
		int count = 0;
		int entry = -1;
		
		// For example, a pooled value of 437 gives entry 4. A lane is rejected while it is locked
		// or after two consecutive uses.
		do{
			count ++;
			// Same 20-draw limit. Returning here leaves the car unset even though a type was
			// already found.
			if (count > 20)
				return;
			rand = randomArrayEntry[randomArrayEntryCounter];
			incrementEntryCounter();
			entry = rand/100;
				
		}while (entries[entry].locked==true || 
				num_entries_in_row[entry]>=max_entries_in_row);
			
		// Point 0 is the spawn position passed below, and the remaining points become the
		// trajectory.
		p = entries[entry].points;
		
		// The bitmap index (int)(random*(n-1)+0.5) rounds into 0..n-1. With n=7 the two end
		// indices get half the chance of the inner ones, and n=1 always gives 0.
		car.setCarFromBottom(p[0], vehicle_width[type], vehicle_height[type], vehicle_speed[type], 
				0f, type, vehicle_images[type][(int)(Math.random() * (vehicle_images[type].length-1) + 0.5)], 
				vehicle_paint_back[type], vehicle_paint_up[type], vehicle_paint_line[type], vehicle_warning[type], vehicle_score[type]);
		car.toDraw = true;
		num_vehicle_in_game[type]++;
		
		// Must come before the loop that appends points. That loop starts at index 1 because point
		// 0 was already passed as the start.
		car.clearTrajectory();
		totalCarAdded++;
		
		for (i=1; i<p.length; i++){
			car.addTrajectoryPoint(p[i]);
		}
		
		// The chosen entry's count grows and every other count drops to 0, so the array counts
		// consecutive picks of one lane.
		for (i=0;i<num_entries_in_row.length; i++){
			if (i==entry)
				num_entries_in_row[i]++;
			else
				num_entries_in_row[i] = 0;
		}
		
		// Same run counting for types, checked against max_vehicle_in_row on later calls.
		for (i=0;i<num_vehicle_in_row.length; i++){
			if (i==type)
				num_vehicle_in_row[i]++;
			else
				num_vehicle_in_row[i] = 0;
		}
		
		// Shifts each history right so index 0 is the newest; the oldest value falls off the end.
		for (i=last_type_selected.length-1; i>0; i--){
			last_type_selected[i] = last_type_selected[i-1];
		}
		last_type_selected[0] = type;
		
		for (i=last_entry_selected.length-1; i>0; i--){
			last_entry_selected[i] = last_entry_selected[i-1];
		}
		last_entry_selected[0] = entry;

		// Recording the car before updateCond locks this lane until that car reports inScreen. The
		// same pass frees other lanes whose last car is now in screen.
		entries[entry].lastCar = car;
		for (i=0; i<entries.length; i++)
			entries[i].updateCond();
	}
	
	/**
	 * Needs GameInfo.mContext and the screen sizes. It loads and scales every bitmap, builds the
	 * paints and the eight entries, then resets. It must run before reset or generateCar, both of
	 * which read entries.
	 */
	public void initialize(){
		// These sizes are static and createImageExplosion reads them, so they are set before it is
		// called.
		this.explosionHeight = (int) (100 * GameWorld.ratioScreenY);
		this.explosionWidth = (int) (100 * GameWorld.ratioScreenX);
		this.explosionHalfHeight = (int)(this.explosionHeight/2f);
		this.explosionHalfWidth = (int) (this.explosionWidth/2f);
		
		this.explosion = createImageExplosion();
		
		int i, e;
		int [] id;
		
		this.id_images = new int [GameWorld.TARGET_TYPES_NUM][];
		
		this.id_images[GameWorld.CARTYPE_CAR_PARK] = this.car_id_images;
		this.id_images[GameWorld.CARTYPE_TAXI] = this.taxi_id_images;
		this.id_images[GameWorld.CARTYPE_BUS] = this.bus_id_images;
		this.id_images[GameWorld.CARTYPE_FERRARI] = this.ferrari_id_images;
		
		vehicle_images = new Bitmap[GameWorld.TARGET_TYPES_NUM][];
		vehicle_warning = new Bitmap[GameWorld.TARGET_TYPES_NUM];
		
		// Sizes must be set before the scaling loop below reads them.
		vehicle_width[GameWorld.CARTYPE_CAR_PARK] = (int) (70 * GameWorld.ratioScreenX);
		vehicle_width[GameWorld.CARTYPE_TAXI] = (int) (70 * GameWorld.ratioScreenX);
		vehicle_width[GameWorld.CARTYPE_BUS] = (int) (100 * GameWorld.ratioScreenX);
		vehicle_width[GameWorld.CARTYPE_FERRARI] = (int) (70 * GameWorld.ratioScreenX);
		
		vehicle_height[GameWorld.CARTYPE_CAR_PARK] = (int) (35 * GameWorld.ratioScreenY);
		vehicle_height[GameWorld.CARTYPE_TAXI] = (int) (35 * GameWorld.ratioScreenY);
		vehicle_height[GameWorld.CARTYPE_BUS] = (int) (40 * GameWorld.ratioScreenY);
		vehicle_height[GameWorld.CARTYPE_FERRARI] = (int) (35 * GameWorld.ratioScreenY);
		
		vehicle_speed[GameWorld.CARTYPE_CAR_PARK] = 3 * GameWorld.ratioScreenY;
		vehicle_speed[GameWorld.CARTYPE_TAXI] = 3 * GameWorld.ratioScreenY;
		vehicle_speed[GameWorld.CARTYPE_BUS] = 2 * GameWorld.ratioScreenY;
		vehicle_speed[GameWorld.CARTYPE_FERRARI] = 4 * GameWorld.ratioScreenY;
		
		// One bitmap per drawable id, scaled to its type's size. A type that lists the same
		// drawable twice gets two equal bitmaps.
		for (i=0; i<vehicle_images.length; i++){
			id = id_images[i];
			vehicle_images[i] = new Bitmap[id.length];
			for (e=0; e<id.length; e++){
				Bitmap temp = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), id[e]);
				vehicle_images[i][e] = Bitmap.createScaledBitmap(temp, vehicle_width[i], vehicle_height[i], true);
			}
		}	
		
		// The warning drawable is decoded again for each type, so each type gets its own scaled
		// copy.
		for (i=0; i<vehicle_warning.length; i++){
			Bitmap temp = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), R.drawable.warning);
			vehicle_warning[i] = Bitmap.createScaledBitmap(temp, (int)warning_width, (int)warning_height, true);
		}
		
		for (i=0; i<vehicle_paint_line.length; i++){
			vehicle_paint_line[i] = new Paint();
			vehicle_paint_line[i].setColor(GameInfo.mContext.getResources().getColor(id_colors[i]));
			vehicle_paint_line[i].setStrokeWidth(3);
			vehicle_paint_line[i].setStyle(Paint.Style.FILL);
			vehicle_paint_line[i].setAntiAlias(false);
		}	
		
		for (i=0; i<vehicle_paint_up.length; i++){
			vehicle_paint_up[i] = new Paint();
			vehicle_paint_up[i].setColor(GameInfo.mContext.getResources().getColor(id_colors[i]));
		}	
		
		// Every type uses a black back paint; only the line and up paints take id_colors.
		for (i=0; i<vehicle_paint_back.length; i++){
			vehicle_paint_back[i] = new Paint();
			vehicle_paint_back[i].setColor(GameInfo.mContext.getResources().getColor(R.color.Black));
		}	
		
		// Entries 0-3 enter horizontally with 5 points each, and entries 4-7 enter vertically with
		// 8 points each. Every notPermitted list is empty.
		entries = new EntryPoint [totEntries];
		num_entries_in_row = new int [totEntries];
		
		int []notPermitted;
		Vec [] trajPoint;
		float angle;
		
		//Top-Left
		notPermitted = new int [] {
				
		};
		angle = 0f;
		trajPoint = new Vec [5];
		
		// Spawns at x=-400 scaled, then points at -180, -160, -140 and -120 scaled, from
		// (-200+i*20) for i=1..4.
		trajPoint[0] = new Vec(-400*GameWorld.ratioScreenX, 165*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec((-200+i*20)*GameWorld.ratioScreenX, 165*GameWorld.ratioScreenY);
		}
		
		entries[0] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Bottom-Left
		trajPoint = new Vec [5];
		
		trajPoint[0] = new Vec(-400*GameWorld.ratioScreenX, 385*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec((-200+i*20)*GameWorld.ratioScreenX, 385*GameWorld.ratioScreenY);
		}
		
		entries[1] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Top-Right
		notPermitted = new int [] {
				
		};
		// Mirrors the left lanes with angle PI: spawn at surfaceWidth+400 scaled, then
		// surfaceWidth+180 down to +120.
		angle = (float)Math.PI;
		trajPoint = new Vec [5];
		
		trajPoint[0] = new Vec(400*GameWorld.ratioScreenX + GameInfo.surfaceWidth, 95*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec((200-i*20)*GameWorld.ratioScreenX + GameInfo.surfaceWidth, 95*GameWorld.ratioScreenY);
		}
		
		entries[2] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Bottom-Right
		trajPoint = new Vec [5];
		
		trajPoint[0] = new Vec(400*GameWorld.ratioScreenX + GameInfo.surfaceWidth, 315*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec((200-i*20)*GameWorld.ratioScreenX + GameInfo.surfaceWidth, 315*GameWorld.ratioScreenY);
		}
		
		entries[3] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Left-Top
		notPermitted = new int [] {
				
		};
		angle = (float)((Math.PI*3)/2);
		trajPoint = new Vec [8];
		
		// Spawns at y=-200 scaled, then -90 to -30 in steps of 10, from (-100+i*10) for i=1..7.
		trajPoint[0] = new Vec(100*GameWorld.ratioScreenX, (-200)*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec(100*GameWorld.ratioScreenX, (-100+i*10)*GameWorld.ratioScreenY);
		}
		
		entries[4] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Right-Top
		trajPoint = new Vec [8];
		
		trajPoint[0] = new Vec(674*GameWorld.ratioScreenX, (-200)*GameWorld.ratioScreenY);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec(674*GameWorld.ratioScreenX, (-100+i*10)*GameWorld.ratioScreenY);
		}
		
		entries[5] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Left-Bottom
		notPermitted = new int [] {
				
		};
		angle = (float)((Math.PI*3)/2);
		trajPoint = new Vec [8];
		
		// Starts 200 scaled below screenHeight and steps from +90 up to +30. It uses the same
		// 3PI/2 angle as the top lanes.
		trajPoint[0] = new Vec(180*GameWorld.ratioScreenX, 200*GameWorld.ratioScreenY + GameInfo.screenHeight);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec(180*GameWorld.ratioScreenX, (100-i*10)*GameWorld.ratioScreenY + GameInfo.screenHeight);
		}
		
		entries[6] = new EntryPoint(notPermitted, angle, trajPoint);
		
		//Right-Bottom
		trajPoint = new Vec [8];
		
		trajPoint[0] = new Vec(754*GameWorld.ratioScreenX, 200*GameWorld.ratioScreenY + GameInfo.screenHeight);
		for (i=1; i<trajPoint.length; i++){
			trajPoint[i] = new Vec(754*GameWorld.ratioScreenX, (100-i*10)*GameWorld.ratioScreenY + GameInfo.screenHeight);
		}
		
		entries[7] = new EntryPoint(notPermitted, angle, trajPoint);
		
		// reset iterates entries, so it must come after they are built.
		this.reset();
	}
	
	
	/**
	 * Zeroes the counters, sets the histories to -1, rewinds both ring positions and rerolls both
	 * pools, so each game gets fresh sequences. The pools, their positions and totalCarAdded are
	 * static and shared by all instances.
	 */
	public void reset(){
		int i;
		for (i=0; i<this.num_vehicle_in_game.length; i++) this.num_vehicle_in_game[i] = 0;
		for (i=0; i<this.num_vehicle_in_row.length; i++) this.num_vehicle_in_row[i] = 0;
		for (i=0; i<this.last_type_selected.length; i++) this.last_type_selected[i] = -1;
		for (i=0; i<this.last_entry_selected.length; i++) this.last_entry_selected[i] = -1;
		totalCarAdded = 0;
		this.lastEntry = -1;
		
		randomArrayVehiclesCounter = 0;
		randomArrayEntryCounter = 0;
		for (i=0; i<randomArrayVehicles.length; i++)
			randomArrayVehicles[i]= (int) (Math.random() * randomArrayVehiclesMultiplier + 0.5);
		
		for (i=0; i<randomArrayEntry.length; i++)
			randomArrayEntry[i]= (int) (Math.random() * randomArrayEntryMultiplier + 0.5);
		
		for (i=0; i<this.entries.length; i++){
			this.entries[i].reset();
		}
	}
	
	/**
	 * Frames are scaled to explosionWidth by explosionHeight as those fields stand at call time.
	 */
	public static Bitmap [] createImageExplosion () {
		
		return new Bitmap[] {
				getBitmapAndScale(R.drawable.boom_00, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_01, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_02, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_03, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_04, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_05, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_06, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_07, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_08, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_09, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_10, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_11, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_12, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_13, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_14, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_15, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_16, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_17, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_18, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_19, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_20, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_21, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_22, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_23, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_24, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_25, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_26, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_27, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_28, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_29, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_30, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_31, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_32, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_33, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_34, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_35, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_36, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_37, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_38, explosionWidth, explosionHeight),
				getBitmapAndScale(R.drawable.boom_39, explosionWidth, explosionHeight)
		};
	}
	
	/**
	 * Decodes through GameInfo.mContext, which must be set, and scales with filtering to the exact
	 * size given, without keeping the aspect ratio.
	 */
	public static Bitmap getBitmapAndScale (int id, int width, int height){
		Bitmap temp = BitmapFactory.decodeResource(GameInfo.mContext.getResources(), id);
		return Bitmap.createScaledBitmap(temp, width, height, true);
	}
	
	/**
	 * Wraps to 0 at 200, so after 200 draws the same values repeat until reset rerolls them.
	 */
	private static void incrementVehiclesCounter(){
		randomArrayVehiclesCounter ++;
		if (randomArrayVehiclesCounter>=randomArrayVehicles.length)
			randomArrayVehiclesCounter = 0;
	}
	
	private static void incrementEntryCounter(){
		randomArrayEntryCounter ++;
		if (randomArrayEntryCounter>=randomArrayEntry.length)
			randomArrayEntryCounter = 0;
	}

}
