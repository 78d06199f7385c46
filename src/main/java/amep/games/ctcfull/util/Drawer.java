/*
 * Thin static helpers that draw lines, text, circles, closed polylines and rotated bitmaps on a
 * Canvas.
 */
package amep.games.ctcfull.util;

import amep.games.ctcfull.R;
import amep.games.ctcfull.infoinit.GameInfo;
import amep.games.ctcfull.objects.Vec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Drawer{
	public static void drawLine (Canvas canvas, float x_1, float y_1, float x_2, float y_2,
			Paint paint){
		canvas.drawLine(x_1, y_1, x_2, y_2, paint);
	}	
	public static void drawText (Canvas canvas, String text, float x, float y,
			Paint paint){
		canvas.drawText(text, x, y, paint);
	}
	
	public static void drawCircle(Canvas canvas, float x_center, float y_center, float radius, Paint paint){
		// Turns anti-aliasing on in the caller's Paint, which stays on for later uses.
		paint.setAntiAlias(true);
		canvas.drawCircle(x_center, y_center, radius, paint);
	}
	
	
	public static void drawFigureUsingLines (Canvas c, Vec[] coord, Paint paint){
		// Joins each point to the next, and the last back to the first in red regardless of the
		// given paint; an empty array draws nothing.
		for (int i = 0; i < coord.length; i++){
			if (i != coord.length - 1)
				drawLine(c,coord[i].x,coord[i].y,coord[i+1].x,coord[i+1].y,paint);
			else{
				Paint p = new Paint();
				p.setColor(GameInfo.mContext.getResources().getColor(R.color.Red));
				drawLine(c,coord[i].x,coord[i].y,coord[0].x,coord[0].y,p);
			}
		}
	}
	
	public static void drawBitmap (Canvas c,float topLeft_x, float topLeft_y, 
			float rotate_x, float rotate_y,
			Bitmap bitmap, float angle,Paint paint){
		// Saving and restoring keeps the rotation from carrying over to later drawing on the same
		// canvas.
		c.save();
		c.rotate(angle,rotate_x,rotate_y);
		c.drawBitmap(bitmap,topLeft_x,topLeft_y,paint);
		c.restore();
	}
	
}
