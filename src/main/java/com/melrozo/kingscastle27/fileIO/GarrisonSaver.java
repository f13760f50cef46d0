/*
 * Writes a garrison's troops to a buffered writer as a Garrison element, with each troop
 * serializing itself between the opening and closing tags. An empty garrison writes nothing at
 * all.
 */
package com.melrozo.kingscastle27.fileIO;

import com.melrozo.kingscastle27.livingThings.Garrisonable;
import com.melrozo.kingscastle27.livingThings.buildings.GarrisonedUnits;

import java.io.BufferedWriter;
import java.io.IOException;

public class GarrisonSaver
{
    private static final String ENDTAGNAME = "</Garrison>";
    private static final String TAGNAME = "<Garrison>";

    public static void saveGarrison(GarrisonedUnits garison, BufferedWriter output) throws IOException
    {
        if (garison.getTroops().isEmpty() == false)
        {
            output.write(TAGNAME, 0, TAGNAME.length());
            output.newLine();
            GarrisonedUnits troops = garison;
            for (Garrisonable lt : troops.getTroops())
            {
                // Every troop is saved with the flag set to true; what that flag changes is up to
                // each troop's own saveYourself.
                lt.saveYourself(output, true);
            }
            output.write(ENDTAGNAME, 0, ENDTAGNAME.length());
            output.newLine();
        }
    }
}
