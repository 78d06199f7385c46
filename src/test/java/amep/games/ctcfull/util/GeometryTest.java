/*
 * Checks that Geometry.getAngle gives degrees at its middle point: 45 for (10,0), (0,0), (10,10).
 */
package amep.games.ctcfull.util;

import static org.junit.Assert.assertEquals;

import amep.games.ctcfull.objects.Vec;

import org.junit.Test;

public class GeometryTest {

	@Test
	public void getAngleGivesTheAngleAtTheMiddlePointInDegrees() {
		assertEquals(45f, Geometry.getAngle(new Vec(10, 0), new Vec(0, 0), new Vec(10, 10)), 0.01f);
	}
}
