/*
 * A Player subclass that adds nothing; it behaves exactly as Player does.
 */
package com.melrozo.kingscastle27.teams;

public class HumanPlayer extends Player {
}
