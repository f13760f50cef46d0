/*
 * Contract for objects that can be taken apart through one deconstruct call.
 */
package com.melrozo.kingscastle27.ui.buttons;

public interface Recyclable {
    public abstract void deconstruct();
}
