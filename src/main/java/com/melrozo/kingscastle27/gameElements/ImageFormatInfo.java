package com.melrozo.kingscastle27.gameElements;

/**
 * How a building's image sheet is laid out. Buildings hand it out through getImageFormatInfo();
 * none of them has one yet, so they give null.
 */
public class ImageFormatInfo {
}
