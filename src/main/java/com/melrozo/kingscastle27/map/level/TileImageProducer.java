/*
 * Declares an empty package-private class with no members.
 */
package com.melrozo.kingscastle27.map.level;

class TileImageProducer {
}
