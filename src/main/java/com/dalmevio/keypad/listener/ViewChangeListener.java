package com.dalmevio.keypad.listener;

/**
 * Listener add or remove view.
 */
public interface ViewChangeListener {
	/**
	 * onRemoveView hides the lock overlay; onAddView shows it again.
	 */
	public void onRemoveView();
	public void onAddView();
}
