/*
 * Declares an empty Rating class with no fields or methods.
 */
package in.wellenix.sellqwik.screens;

public class Rating {
	
}
