package amep.games.ctcfull.infoinit;

import amep.games.ctcfull.GameViewHandler;
import amep.games.ctcfull.activity.Game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

/**
 * Classe che contiene tutte le informazioni generali del gioco.
 * Le informazioni sono sia contenute che generate.
 * 
 * - CONTAINS THE PRELOADED VARIABLES, INCLUDING "IMMUTABLES" -
 * 
 */
public class GameInfo {
	
	public static Bundle savedGame = null;
	public static void saveInstanceState(Bundle sg){
		// Only stores the bundle; restoreInstanceState does nothing with its argument.
		savedGame = sg;
	}
	public static void restoreInstanceState(Bundle sg){
	}
	
	////////////////////////////////////////////
	
	public static final int INPUT_QUEUE_SIZE = 25;
	
	/**
	 * Pixel offsets subtracted from every touch coordinate in InputObject, turning screen
	 * coordinates into surface coordinates.
	 */
	public static int xPixelNotUsed, yPixelNotUsed;
	
	public static Context mContext;
	
	public static boolean isToResume = false;
	
	/** Valori per immagini ecc. **/
	public static int screenWidth, screenHeight;
	public static int surfaceWidth, surfaceHeight;
	public static int idBackgroundImage;
	
	public static Bitmap mBackGroundImage;
	
	//Infos
	public static int currLevelNumber = 0;
	public static int score = 0;
	
	
	//Sound
	public static boolean soundEnabled;
	

	
	////////////////////////////////////////////
	
	/** Setta l'id dell'immagine di sfondo e la carica **/ 
	public static void setIdBackgroundImage(int idBackgroundImage){
		GameInfo.idBackgroundImage = idBackgroundImage;
		Resources res = mContext.getResources();
		// Decodes the bitmap at once through mContext, so mContext must be set before this is
		// called or it throws a NullPointerException.
		mBackGroundImage = BitmapFactory.decodeResource(res, GameInfo.idBackgroundImage);
	}

	
	////////////////////////////////////////////
	
	public static void setSound(boolean value){
		soundEnabled = value;
	}
	
	// Updater generale delle informazioni sullo schermo
	public static void updateInfoOnScreen(){
		// Writes the score as decimal text to the score view through the handler, so callers need
		// not be on the UI thread.
		GameViewHandler.setText(score + "", Game.scoreViewHandler);
	}
	
	public static void addScore(int amount){
		// No bound check: score can overflow int past 2147483647 and wrap negative.
		score += amount;
		updateInfoOnScreen();
	}
}
