/*
 * Reads pieces of a tile map XML from an XmlPullParser into game objects: tileset attributes go
 * into TilesetParams, and a layer's tile gids go into a TileLayer's short[mapHeight][mapWidth]
 * grid. Each method expects the parser to be on its element's start tag. readTileset and readLayer
 * leave the parser on that element's end tag, while readLayer2 stops on the end tag of the last
 * tile it reads. readTileset and readLayer2 handle their own exceptions; readLayer passes parse
 * errors to its caller.
 */
package com.melrozo.kingscastle27.map.level;

import android.util.Log;

import com.melrozo.kingscastlelib.Rpg;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TmxLoader {

    /**
     * Requires a tileset start tag (event 2 is XmlPullParser.START_TAG). A missing tilewidth or
     * tileheight leaves that field at its TilesetParams default. Any failure, including a
     * non-numeric size, is printed, and the params filled in so far are returned.
     */
    public static TilesetParams readTileset(XmlPullParser parser) {
        TilesetParams params = new TilesetParams();
        try {
            parser.require(2, null, "tileset");
            String fileName = parser.getAttributeValue(null, "name");
            params.setFileName(fileName);

            String temp = parser.getAttributeValue(null, "tilewidth");
            if (temp != null) {
                params.setTileWidth(Integer.parseInt(temp));
            }

            temp = parser.getAttributeValue(null, "tileheight");
            if (temp != null) {
                params.setTileHeight(Integer.parseInt(temp));
            }

            // Skips child elements (event 3 is END_TAG). After each child start tag, one extra
            // next() moves onto that child's end tag, so an empty child such as <image/> is passed
            // over whole, and the loop stops at the tileset's own end tag.
            while (parser.next() != 3) {
                if (parser.getEventType() == 2) {
                    parser.next();
                }
            }
            Rpg.print("TmxLoader: Reading Tileset Complete.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /*
    the first row of gids contains y=0 for the map, the last row contains y = mapHeight - 1
    the first col of gids contains x=0 for the map, the last col contains x = mapWidth - 1
     */
    public static TileLayer readLayer(XmlPullParser parser, int mapWidth, int mapHeight) throws XmlPullParserException, IOException {
        parser.require(2, null, "layer");
        TileLayer layer = new TileLayer();
        // Gids fill row by row: col advances once per tile and wraps at mapWidth, so with mapWidth
        // 3 the fourth tile lands at gids[1][0].
        short[][] gids = new short[mapHeight][mapWidth];
        int row = 0;
        int col = 0;

        while (parser.next() != 3) {
            if (parser.getEventType() == 2) {
                parser.require(2, null, "data");

                while (parser.next() != 3) {
                    if (parser.getEventType() == 2) {
                        parser.require(2, null, "tile");
                        String temp = parser.getAttributeValue(null, "gid");
                        if (temp == null) {
                            Rpg.print("Should not ever get a null gid name at this stage, quiting");
                        }

                        if (temp != null) {
                            gids[row][col] = Short.parseShort(temp);

                            col++;
                            if (col == mapWidth) {
                                col = 0;
                                row ++;
                            }
                        }
                        // Steps onto the tile's end tag so that the inner loop's next() reaches
                        // either the following tile or the data end tag.
                        parser.next();
                    }
                }
            }
        }

        layer.setGids(gids);
        return layer;
    }


    public static TileLayer readLayer2(XmlPullParser parser, int mapWidth, int mapHeight) {
        TileLayer layer = new TileLayer();
        try {
            if ("layer".equals(parser.getName())) {
                Rpg.print("Start Of Reading Layer: tag name equals layer.");
            }else{
                Rpg.print("Start Of Reading Layer: tag name does not equal layer.");
            }
            // Advances one event at a time until the current tag is named tile; getName is null on
            // text events, so those never match. Reaching an objectgroup tag first means there are
            // no tiles to read, and null is returned.
            while ("tile".equals(parser.getName()) == false) {
                parser.next();
                if ("objectgroup".equals(parser.getName())) {
                    return null;
                }
            }

            short[][] gids = new short[mapHeight][mapWidth];

            for (int row = 0; row < mapHeight; row++) {
                for (int col = 0; col < mapWidth; col++) {
                    // Skips end tags and whitespace between tiles so that each cell reads the next
                    // tile start tag, still in row-major order.
                    while (parser.getEventType() != XmlPullParser.START_TAG) {
                        parser.next();
                    }

                    String temp = parser.getAttributeValue(null, "gid");
                    if (temp == null) {
                        Log.e("TmxLoader", "Should not ever get a null gid name at this stage, quiting");
                        return null;
                    }

                    if (temp != null) {
                        gids[row][col] = Short.parseShort(temp);
                    }
                    parser.next();
                }
            }
            layer.setGids(gids);
            Rpg.print("TmxLoader: Reading TileLayer Complete, this layer has " + gids.length + " rows and and" + gids[0].length + " columns.");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a non-numeric gid, yields null rather than a partly filled
            // layer.
            return null;
        }
        return layer;
    }

}
