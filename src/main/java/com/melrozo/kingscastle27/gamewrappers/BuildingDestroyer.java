/*
 * Declares an empty public class with no fields or methods.
 */
package com.melrozo.kingscastle27.gamewrappers;

public class BuildingDestroyer {
}
