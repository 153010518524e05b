/**
 * The egg's arc. Case 40 of Actor maps the egg's timer onto the first three quarters of this
 * table and adds table[idx] / 30 to the egg's velY each tick, so each value is the pull of
 * gravity in 1/30 units per tick. The pull is strongest at index 0, the end of the flight.
 */
public final class ArcTable
{
	/**
	 * Sixteen values, 960 down by 20 each; throwEgg only ever reads indices 0 to 11.
	 */
	public static final int[] table = {
		960, 940, 920, 900, 880, 860, 840, 820, 800, 780, 760, 740, 720, 700, 680, 660 };
}
