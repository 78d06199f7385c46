/*
 * Holds a circular target that, while toSignal is set, is drawn as a set of shrinking concentric
 * rings with an arrow bobbing above it, and checks whether a car's reference point lies inside it.
 * setPark must run before isInPark or draw, since it fills the bounds, paints, arrow position and
 * ring radii that both use. Each draw call advances the animation by one frame, mutating the ring
 * radii, the ring paint order and the arrow position.
 */
package amep.games.ctcfull.objects;

import amep.games.ctcfull.R;
import amep.games.ctcfull.activity.Game;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.util.Drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class TargetZone {
	// Target zone that is rendered for the user
	// to signal the car.
	
	public Vec center;
	public float radius;
	public Vec[] rectCoord;
	
	/**
	 * Integer-truncated edges of the square that encloses the circle, used by isInPark.
	 */
	private int rightBound,leftBound,upperBound,lowerBound;
	
	/** PAINTING ATTRIBUTES **/
	public Paint[] circlePaint;
	public Paint[] rectPaint;
	public Bitmap arrowBitmap;
	public Paint paint;
	public Paint paintScore;
	public int score;
	public int arrowBitmapLeft,arrowBitmapTop;
	/**
	 * Arrow's current top edge and its per-frame step; the sign of the step flips to reverse the
	 * bob.
	 */
	public int arrowBitmapCurrTop = 0;
	public int arrowBitmapTopInc = 1;
	public int rectPaintCount = 0;
	/**
	 * One radius per ring paint; index 0 is the largest after each frame's reordering.
	 */
	public float[] radiusCircle;
	public float radiusCircleInc = 0.25f;
	
	public boolean toSignal;
	
	/**
	 * Only sets score; center, paints and bounds stay null or zero until setPark is called.
	 */
	public TargetZone (){
		score = 1;
	}

	public TargetZone (Vec center, float radius, Vec[] rectCoord,
		Bitmap arrowBitmap, Paint[] circlePaint, Paint[] rectPaint, int score){
		setPark(center,radius,rectCoord,arrowBitmap,circlePaint,rectPaint,score);
	}
	
	public void setPark (Vec center, float radius, Vec[] rectCoord,
			Bitmap arrowBitmap, Paint[] circlePaint, Paint[] rectPaint, int score){
		this.center = center;
		this.radius = radius;
		this.rectCoord = rectCoord;
	
		this.rightBound = (int) (center.x + radius);
		this.leftBound = (int) (center.x - radius);
		
		this.upperBound = (int) (center.y - radius);
		this.lowerBound = (int) (center.y + radius);
		
		
		
		this.arrowBitmap = arrowBitmap;
		this.circlePaint = circlePaint;
		this.rectPaint = rectPaint;
		this.score = score;
		
		paint = new Paint();
		paint.setColor(GameInfo.mContext.getResources().getColor(R.color.White));
		
		paintScore = new Paint();
		// circlePaint must have at least one entry or this access throws.
		paintScore.setColor(circlePaint[0].getColor());
		paintScore.setTextSize(22*GameWorld.ratioScreenY);
		paintScore.setTypeface(Game.gameFont);
		
		
		toSignal = false;
		
		arrowBitmapLeft = (int)(center.x - arrowBitmap.getWidth()/2);
		// Places the arrow above the circle with a gap of a tenth of its height, e.g. center.y
		// 300, radius 50, height 40 gives top 206.
		arrowBitmapTop = (int)(center.y - radius - arrowBitmap.getHeight() * 1.1f);
		arrowBitmapCurrTop = arrowBitmapTop;
	
		
		radiusCircle = new float[circlePaint.length];
		for (int i = 0; i < radiusCircle.length; i++ ){
			// Spreads rings evenly inward, e.g. radius 60 with three paints gives 60, 40, 20.
			radiusCircle[i] = radius - i * radius / circlePaint.length;
		}
		
	}
	
	/**
	 * Tests the enclosing square rather than the circle, with strict comparisons, so points on an
	 * edge count as outside.
	 */
	public boolean isInPark (Car car){
		
		return (car.referPoint.x < rightBound && car.referPoint.x > leftBound
				&& car.referPoint.y > upperBound && car.referPoint.y < lowerBound);
	}
	
	public void draw (Canvas c){
		if (this.toSignal){
			for (int i = 0; i < radiusCircle.length; i++){
 				Drawer.drawCircle(c,center.x,center.y,radiusCircle[i],circlePaint[i]);
			}
				
				
			c.drawBitmap(arrowBitmap,arrowBitmapLeft,arrowBitmapCurrTop,null);
			arrowBitmapCurrTop += arrowBitmapTopInc;  
			// Moves down until the arrow's bottom reaches the circle's center, then back up to its
			// start; with the example above it bobs between 206 and 260.
			if (arrowBitmapTopInc > 0 && arrowBitmapCurrTop >= center.y - arrowBitmap.getHeight()){
				arrowBitmapTopInc *= -1;
			}
			else if (arrowBitmapTopInc <= 0 && arrowBitmapCurrTop <= arrowBitmapTop){
				arrowBitmapTopInc *= -1;
			}
			for (int i = 0; i < radiusCircle.length; i++){
				// Each ring shrinks 0.25 per frame and restarts at full radius once it reaches
				// zero, so rings keep flowing inward.
				radiusCircle[i] -= radiusCircleInc;
				if (radiusCircle[i] <= 0)
					radiusCircle[i] = radius;
			}
			// EVALUATE THE I_TH CIRCLE BEING THE BIGGEST
			int iMax = 0;
			float curMaxRadius = radiusCircle[0];
			for (int j = 1; j < radiusCircle.length;j++){
				if (curMaxRadius < radiusCircle[j]){
					curMaxRadius = radiusCircle[j];
					iMax = j;
				}
			}
	
			// Moves the largest ring and its paint to the front so it is drawn first, beneath the
			// smaller ones; radii 59.75, 39.75, 60 become 60, 59.75, 39.75. This reorders the
			// caller's circlePaint array, which this object shares.
			float tmpRadius = radiusCircle[iMax];
			Paint tmpPaint = circlePaint[iMax];
			// PUT THE I_TH AT THE FIRST AND SHIFT THE PRECEDING ONES BY ONE
			for (int j = iMax -1; j >= 0 ;j--){
				radiusCircle[j+1] = radiusCircle[j];
				
				circlePaint[j+1] = circlePaint[j];
				
			}
			radiusCircle[0] = tmpRadius;
			circlePaint[0] = tmpPaint;
		}
	}
	
	
}
