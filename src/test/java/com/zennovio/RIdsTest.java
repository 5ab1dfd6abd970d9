/*
 * Compares every static int field of each nested class of com.zennovio.R, by reflection, with the
 * field of the same name in the app's own R class of the same nested name. Every changed or absent
 * id is gathered into one list, and the assertion prints that list, so a single failure reports
 * all of them.
 */
package com.zennovio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Aapt's R for the app gives every name of the vendored com.zennovio.R the same id. */
public class RIdsTest {

    @Test
    public void appRKeepsTheVendoredIds() throws Exception {
        List<String> differ = new ArrayList<>();
        int checked = 0;
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            // Class.forName throws ClassNotFoundException when the app's R has no nested class of
            // this simple name, which fails the test at once instead of adding to the list.
            Class<?> app = Class.forName("com.pribero.aipingke.R$" + kind.getSimpleName());
            for (Field f : kind.getDeclaredFields()) {
                // The exact type check leaves out int[] fields, such as styleable arrays, because
                // their type is int[], not int.
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) continue;
                checked++;
                int want = f.getInt(null);
                Integer got = null;
                try {
                    got = app.getField(f.getName()).getInt(null);
                } catch (NoSuchFieldException e) {
                    // reported below as missing
                }
                if (got == null || got != want) {
                    differ.add(kind.getSimpleName() + "." + f.getName() + " " + Integer.toHexString(want) + " -> " + (got == null ? "missing" : Integer.toHexString(got)));
                }
            }
        }
        assertEquals(differ.toString(), 0, differ.size());
        // Guards against passing with nothing compared: if R had no nested classes, checked would
        // stay 0 and the empty list alone would still pass.
        assertTrue(checked > 50);
    }
}
