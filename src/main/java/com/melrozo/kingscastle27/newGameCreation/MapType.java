/*
 * Map generation types; RANDOM is the only constant.
 */
package com.melrozo.kingscastle27.newGameCreation;

public enum MapType {
    RANDOM
}
