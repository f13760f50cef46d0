/*
 * Callback that receives a finished task's result, typed by T.
 */
package com.melrozo.framework;

public interface TaskCompletedListener<T>{
	public void onTaskCompleted(T output);
}
