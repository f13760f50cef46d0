/*
 * Lets a level report separately whether the player has won or lost.
 */
package com.melrozo.kingscastle27.map.level;

public interface WinLoseCondition
{
    boolean hasPlayerWon();

    boolean hasPlayerLost();
}
