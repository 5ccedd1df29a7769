/**
 * Cosine and sine taking angles in degrees instead of radians.
 */
class Trg {

	private static final double pi = Math.PI;
		
	static double cos(double angle) { return Math.cos(pi * angle / 180.); }
	static double sin(double angle) { return Math.sin(pi * angle / 180.); }
	
}		// fin de classe Trg
