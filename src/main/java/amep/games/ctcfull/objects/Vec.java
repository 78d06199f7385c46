package amep.games.ctcfull.objects;

/**
 * A point (or vector) on the game surface.
 */
public class Vec {
	/**
	 * Surface coordinates; the empty constructor leaves the point at 0,0.
	 */
	public float x;
	public float y;
	
	public Vec(){
	}
	
	public Vec(float x, float y){
		this.x = x;
		this.y = y;
	}
}
