/*
 * Holds three int coordinates, x, y and z, with no behaviour.
 */
package unnamed;

final class Vec3 {
	int x;
	int y;
	int z;
}
