/*
 * Returns a pseudo-random int from min to max inclusive, using one shared generator.
 */
package unnamed;

import java.util.Random;

public final class RandomUtil {
	public static int randomInRange(int min, int max) {
		return min + Math.abs(random.nextInt()) % (max - min + 1);
	}

	private static Random random = new Random();
}
