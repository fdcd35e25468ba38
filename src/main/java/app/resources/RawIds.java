/*
 * Holds a single non-final static int ID that other code reads by name.
 */
package app.resources;

public abstract class RawIds {
    public static int aId = 0x7f100002;

}
