/*
 * Declares the single callback a dialog's OK button invokes.
 */
package in.wellenix.sellqwik.screens;

public interface DialogClickListener {
	void okClicked();
}
