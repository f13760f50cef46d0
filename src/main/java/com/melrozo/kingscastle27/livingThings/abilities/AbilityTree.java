package com.melrozo.kingscastle27.livingThings.abilities;

/**
 * Its main method takes command line arguments and returns at once.
 */
public class AbilityTree {

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
    }
    
}
