package com.melrozo.framework;

/**
 * Callback that reports only whether a task succeeded, with no result value.
 */
public interface OnCompletionListener {
	/**
	 * @param success
	 *            if the task was successful
	 */
	public void onTaskCompleted(boolean success);
}
