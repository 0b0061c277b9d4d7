/*
 * Declares the custom C2D_MESSAGE permission name as a constant string.
 */
package in.wellenix.sellqwik.iskconworld;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "in.wellenix.sellqwik.iskconworld.permission.C2D_MESSAGE";
	}
}
