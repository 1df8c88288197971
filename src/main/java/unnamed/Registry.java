/*
 * Lazily created single instance holding fixed level and life counts; maxLives is initialLives
 * plus one, which is 6.
 */
package unnamed;

public final class Registry {
	private static int firstLevel = 0;
	private static int initialLives = 5;
	private static int maxLives = initialLives + 1;
	private static Registry instance = null;
	
	public static Registry getInstance(){
		if(instance == null){
			instance = new Registry();
		}
		
		return instance;
	}
	
	Registry(){
	}
}
