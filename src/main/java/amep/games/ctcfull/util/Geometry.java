package amep.games.ctcfull.util;

import amep.games.ctcfull.objects.Vec;

import java.util.ArrayList;

/*
 * All kinds of geometry computing used in this game
 */
public class Geometry {
	// return angle in degree giving three points
	public static float getAngle (Vec point1 , Vec point2, Vec point3){
		float d_1_3 = getLineLength(point1,point3);
		float d_2_3 = getLineLength(point2,point3);
		float d_1_2 = getLineLength(point1,point2);
		// Law of cosines for the angle at point2.
		float k = (float)(Math.pow(d_2_3,2) + Math.pow(d_1_2, 2) - Math.pow(d_1_3, 2));
		float r = k / (2 * d_2_3 * d_1_2);
		// Coincident points give a zero divisor and rounding can push r outside [-1,1], in which
		// case acos returns NaN.
		return fromRadiantToDegree((float) Math.acos(r));
	}

	public static float fromRadiantToDegree(float radiant){
		return (float) ((180 * radiant)/Math.PI);
	}
	
	public static float getRadAngle (Vec point1 , Vec point2, Vec point3){
		// point2 is the center
		float d_1_3 = getLineLength(point1,point3);
		float d_2_3 = getLineLength(point2,point3);
		float d_1_2 = getLineLength(point1,point2);
		float k = (int)(Math.pow(d_1_3, 2) - Math.pow(d_2_3,2)  - Math.pow(d_1_2, 2));
		// Unlike getAngle this returns pi minus the acos result, in radians.
		return (float) ((float) Math.PI - Math.acos(k / (2 * d_2_3 * d_1_2)));
	}
	public static int max = 14,min = 0;
	public static float[][] t_squared;
	public static float[][] t_cubic;
	public static float[][] t_normal;
	
	public static float getLineLength(Vec point1, Vec point2){
		return (float) Math.sqrt(Math.pow(point1.x-point2.x, 2) + Math.pow(point1.y-point2.y,2));
	}
	
	// returns a vector to be used as a point in drawBezier command
	// after computing a point along the bezier curve
	// controlPoints is an array of four points to draw the bezier curve
	public static Vec PointOnCubicBezier(Vec[] controlPoints,float t, float tSquared, float tCubed) {
		Vec result = new Vec();
		
		float cx = 3.0f * (controlPoints[1].x - controlPoints[0].x);
        // Polynomial coefficients of the cubic Bezier, so a point is a*t^3 + b*t^2 + c*t + P0.
        float bx = 3.0f * (controlPoints[2].x - controlPoints[1].x) - cx;
        float ax = controlPoints[3].x -controlPoints[0].x - cx - bx;

        float cy = 3.0f * (controlPoints[1].y - controlPoints[0].y);
        float by = 3.0f * (controlPoints[2].y - controlPoints[1].y) - cy;
        float ay = controlPoints[3].y - controlPoints[0].y - cy - by;

        
        result.x = (ax * tCubed) + (bx * tSquared) + (cx * t) + controlPoints[0].x;
        result.y = (ay * tCubed) + (by * tSquared) + (cy * t) + controlPoints[0].y;
        
		return result;
	}
	// receives a controlPoints array and appends the points of the curve used for drawBezier command to curve
	// controlPoints is an array of four points to draw the bezier curve, numberOfPoints is the number of
	// points added to curve
	public static void computeBezier(Vec[] controlPoints, int numberOfPoints, ArrayList<Vec> curve) {

	
		for (int i = 0; i < numberOfPoints; i++)
		{
			// The tables are indexed directly by numberOfPoints, which is valid while min is 0 and
			// numberOfPoints is below max; initializeTSqAndTCubic must run first.
			curve.add(PointOnCubicBezier(controlPoints, t_normal[numberOfPoints][i], t_squared[numberOfPoints][i], t_cubic[numberOfPoints][i])) ;
		}
	}
	// t^2 and t^3 are used in interpolating the points along the path
	// using these values here in order not to compute them along the method
	public static void initializeTSqAndTCubic(){
		// one entry per number of points, from min to max - 1
		t_squared = new float[max-min][];
		t_cubic = new float[max-min][];
		t_normal = new float[max-min][];
		// compute this max-min times for different Np
		int k = 0;
		// For i == 1, dt is 1/0 = infinity and the lone t is 0*infinity = NaN; for i == 0 the
		// arrays are empty.
		for (int i = min; i < max; i++){
			// Spreads i samples over [0,1] inclusive, e.g. i = 5 gives t = 0, 0.25, 0.5, 0.75, 1.
			float dt = 1.0f / (i - 1); // bound t from 0 to 1
			float[] t_sq = new float[i];
			float[] t_cu = new float[i];
			float[] t_n = new float[i];
			for (int j = 0; j < i; j++){
				float t = j*dt;
				t_n[j] = t;
				t_sq[j] = t*t;
				t_cu[j] = t*t*t;
			}
			// Row k holds i = min + k samples, so the row index equals the point count only while
			// min is 0.
			t_squared[k] = t_sq;
			t_cubic[k] = t_cu;
			t_normal[k] = t_n;
			k++;
		}
	}
	

}
