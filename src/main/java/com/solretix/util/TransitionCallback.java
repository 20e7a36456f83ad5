package com.solretix.util;

/**
 * Receives transition events.
 */
public interface TransitionCallback {

	/**
	 * Notifies a transition.
	 */
	void onTransition(TransitionData transition);

	/**
	 * Signals completion and carries no transition data.
	 */
	void onComplete();
}
