/*
 * Holds a public generic array alongside a separate int size.
 */
package com.melrozo.kingscastle27.managment;

public class ListPkg<T> {
	public T[] list;
	public int size;
}
