/*
 * Tests the world's collision, parking, heading and border rules on cars written straight into
 * GameWorld.cars slots. Before each test the context, surface size and geometry tables are set,
 * and only then is GameHandler.initialize called, so GameWorld's generator, cars and targets
 * exist. place copies a type's values from the generator into a slot. The tests then call the
 * GameWorld checks and read the flags they leave on the cars.
 */
package amep.games.ctcfull.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import amep.games.ctcfull.GameHandler;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.input.DrawInputHandler;
import amep.games.ctcfull.util.Geometry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The world's checks on cars placed by hand, on an 854x480 surface. */
@RunWith(RobolectricTestRunner.class)
public class WorldRulesTest {

	@Before
	public void buildWorld() {
		GameInfo.mContext = RuntimeEnvironment.getApplication();
		GameInfo.surfaceWidth = 854;
		GameInfo.surfaceHeight = 480;
		Geometry.initializeTSqAndTCubic();
		GameHandler.initialize();
	}

	/** A car of the type in the slot, its bottom-left corner at (x, y), heading right. */
	static Car place(int slot, int type, float x, float y) {
		return place(slot, type, x, y, 0f);
	}

	/** The same with the heading in radians. */
	static Car place(int slot, int type, float x, float y, float heading) {
		// Size, speed, images, paints, warning and score all come from the generator's arrays at
		// the type index, so the placed car matches its type.
		CarGenerator cg = GameWorld.cg;
		Car car = GameWorld.cars[slot];
		car.setCarFromBottom(new Vec(x, y), cg.vehicle_width[type], cg.vehicle_height[type], cg.vehicle_speed[type],
				heading, type, cg.vehicle_images[type][0], cg.vehicle_paint_back[type], cg.vehicle_paint_up[type],
				cg.vehicle_paint_line[type], cg.vehicle_warning[type], cg.vehicle_score[type]);
		car.toDraw = true;
		car.inScreen = true;
		// One update runs before the car is returned, so the checks see an updated car.
		car.update();
		return car;
	}

	@Test
	public void overlappingCarsCrashInAnySlotsAndApartOnesDoNot() {
		Car first = place(10, GameWorld.CARTYPE_CAR_PARK, 600, 300);
		// 300 units apart on the same row, the two cars do not overlap.
		Car apart = place(11, GameWorld.CARTYPE_CAR_PARK, 300, 300);
		GameWorld.checkImpact();
		assertFalse(first.toCrash || apart.toCrash);

		// Reusing slot 11 replaces the apart car with one 20 right and 10 up of the first, so the
		// two overlap, and both are flagged.
		Car last = place(11, GameWorld.CARTYPE_CAR_PARK, 620, 310);
		GameWorld.checkImpact();
		assertTrue(first.toCrash);
		assertTrue(last.toCrash);
	}

	@Test
	public void aCarParksOnlyInATargetOfItsTypeAndTakesItsScore() {
		Vec busTarget = GameWorld.bus_target[0].center;
		// Both cars sit near the first bus target's centre; only the bus is counted on it, and it
		// takes score 3.
		Car taxi = place(0, GameWorld.CARTYPE_TAXI, busTarget.x - 35, busTarget.y + 17);
		Car bus = place(1, GameWorld.CARTYPE_BUS, busTarget.x - 50, busTarget.y + 20);
		GameWorld.checkCarInTarget();
		assertFalse(taxi.onTarget);
		assertTrue(bus.onTarget);
		assertEquals(3, bus.score);
	}

	@Test
	public void aCarPlacedWithAHeadingDrivesAndFacesThatWay() {
		// A heading of pi faces left, so one update lowers referPoint.x and the rotation stays pi
		// within 0.001.
		Car car = place(0, GameWorld.CARTYPE_CAR_PARK, 400, 300, (float) Math.PI);
		float x = car.referPoint.x;
		car.update();
		assertTrue(car.referPoint.x < x);
		assertEquals(Math.PI, car.currRotation, 0.001);
	}

	@Test
	public void aCarDrivenIntoABorderIsSteeredBackOff() {
		Car car = place(0, GameWorld.CARTYPE_CAR_PARK, 300, 400);
		// y 700 lies beyond the 480-high surface, so the car is drawn toward the border.
		car.addTrajectoryPoint(new Vec(car.referPoint.x, 700));
		DrawInputHandler.isDown = true;
		// Touching the border also sets isDown to false, ending the drag that was set just before.
		for (int i = 0; i < 100 && !car.justTouchedABorder; i++) {
			car.update();
			GameWorld.checkBorders();
		}
		assertTrue(car.justTouchedABorder);
		assertFalse(DrawInputHandler.isDown);

		// After 60 more steps the car's maxY must be back below 470, inside the surface, with the
		// flag cleared.
		for (int i = 0; i < 60; i++) {
			car.update();
			GameWorld.checkBorders();
		}
		assertTrue(car.maxY < 470);
		assertFalse(car.justTouchedABorder);
	}
}
