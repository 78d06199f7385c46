/*
 * Holds one spawn lane: its path points, heading angle and a lock. The lock stays set while the
 * car last sent from the lane has not reported inScreen.
 */
package amep.games.ctcfull.objects;

public class EntryPoint {

	public int [] typeNotPermitted;
	public float angle;
	public Vec [] points;
	public Car lastCar;
	public boolean locked;
	
	public EntryPoint(int [] typeNotPermitted, float angle, Vec[] points){
		this.points = points;
		this.typeNotPermitted = typeNotPermitted;
		this.angle = angle;
		this.locked = false;
		this.lastCar = null;	
	}
	
	public Boolean isCarTypeOk (int type){
		for (int i=0; i<this.typeNotPermitted.length; i++){
			if (typeNotPermitted[i] == type)
				return false;
		}
		return true;
	}
	
	/**
	 * Clears lastCar once that car is in screen, so a single in-screen check frees the lane for
	 * good.
	 */
	public void updateCond(){
		if (this.lastCar!=null){
			if (this.lastCar.inScreen){
				this.locked = false;
				this.lastCar = null;
			}else{
				this.locked = true;
			}
		}else{
			this.locked = false;
		}
	}
	
	public void reset (){
		this.locked = false;
		this.lastCar = null;
	}
	
}
