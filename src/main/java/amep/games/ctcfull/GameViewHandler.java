/*
 * Each static method builds a Bundle of keyed int and string values, attaches it to a Message
 * obtained from the given Handler and sends it, so the view change is carried out wherever that
 * handler processes its messages rather than on the calling thread. Keys a method is not changing
 * are mostly filled with the DEFAULT_NODO values (-1, or the text constant) instead of being left
 * out. centerTextView is a shared slot that callers can pass as the handler.
 */
package amep.games.ctcfull;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class GameViewHandler {
	public static Handler centerTextView;
	
	public static final String KEY_SET_BACKGROUND = "View_set_background";
	public static final String KEY_VISIBILITY = "View_visibility"; 
	public static final String KEY_TOP_DRAWABLE = "View_top_drawable"; 
	public static final String KEY_REMOVE_VIEW = "View_remove_view"; 		
	public static final String KEY_PADDING_LEFT = "View_padding_left"; 
	public static final String KEY_PADDING_TOP = "View_padding_top"; 		
	public static final String KEY_PADDING_RIGHT = "View_padding_right"; 
	public static final String KEY_PADDING_BOTTOM = "View_padding_bottom"; 		
	public static final String KEY_TEXT = "View_text";
	
	/**
	 * The NODO text and ints are written into keys the caller did not ask to change.
	 */
	public static final String DEFAULT_NODO_TEXT = "not to do";
	public static final int DEFAULT_NODO_VISIBILITY = -1;
	public static final int DEFAULT_NODO_PADDING = -1;
	public static final int DEFAULT_NODO_DRAWABLE = -1;	
	public static final int DEFAULT_NODO_BACKGROUND = -1;
	public static final int DEFAULT_NODO_REMOVE_VIEW = -1;
	/**
	 * -2 is kept apart from the -1 NODO values used for drawables.
	 */
	public static final int DEFAULT_NULL_DRAWABLE = -2;
	
	/**
	 * Besides the text, this forces View.VISIBLE; only the left padding key gets a sentinel, and
	 * the top, right and bottom padding keys are not put.
	 */
	public static void setText(String s, Handler handler){
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		bundle.putInt(KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);		
		bundle.putInt(KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);		
		bundle.putString(KEY_TEXT, s);
		bundle.putInt(KEY_VISIBILITY, View.VISIBLE);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	public static void setVisibility(Handler handler, int vis){
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		bundle.putInt(KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);		
		bundle.putInt(KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);		
		bundle.putString(KEY_TEXT, DEFAULT_NODO_TEXT);
		bundle.putInt(KEY_VISIBILITY, vis);
		msg.setData(bundle);
		handler.sendMessage(msg);	
	}
	
	/**
	 * Only this method puts all four padding keys, and here visibility gets the -1 sentinel rather
	 * than View.VISIBLE.
	 */
	public static void setPadding(Handler handler, int pLeft, int pTop, int pRight, int pBottom){
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);
		bundle.putString(KEY_TEXT, DEFAULT_NODO_TEXT);
		bundle.putInt(KEY_VISIBILITY, DEFAULT_NODO_VISIBILITY);
		bundle.putInt(KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		bundle.putInt(KEY_PADDING_LEFT, pLeft);
		bundle.putInt(KEY_PADDING_TOP, pTop);
		bundle.putInt(KEY_PADDING_RIGHT, pRight);
		bundle.putInt(KEY_PADDING_BOTTOM, pBottom);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * The message carries only the KEY_TOP_DRAWABLE entry; every other key is absent rather than
	 * set to a sentinel.
	 */
	public static void setBackGroundDrawable(Handler handler, int res){
		Message msg = handler.obtainMessage( );
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOP_DRAWABLE, res);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	public static void setCompoundDrawable(Handler handler, int res){
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOP_DRAWABLE, res);
		bundle.putInt(KEY_SET_BACKGROUND, DEFAULT_NODO_BACKGROUND);
		bundle.putInt(KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);		
		bundle.putString(KEY_TEXT, DEFAULT_NODO_TEXT);
		bundle.putInt(KEY_VISIBILITY, View.VISIBLE);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	/**
	 * The colour goes under KEY_SET_BACKGROUND, and visibility is forced to View.VISIBLE as in
	 * setText.
	 */
	public static void setBackGroundColor(Handler handler, int bg){
		Message msg = handler.obtainMessage();
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TOP_DRAWABLE, DEFAULT_NODO_DRAWABLE);		
		bundle.putInt(KEY_PADDING_LEFT, DEFAULT_NODO_PADDING);		
		bundle.putString(KEY_TEXT, DEFAULT_NODO_TEXT);
		bundle.putInt(KEY_VISIBILITY, View.VISIBLE);
		bundle.putInt(KEY_SET_BACKGROUND, bg);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	public static void initialize(){
	}

}
