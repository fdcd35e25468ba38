/*
 * Six non-final int IDs sharing the high part 0x7f06, rising strictly from aId to fId.
 */
package app.resources;

public abstract class BoolIds {
    public static int aId = 0x7f06005f;

    public static int bId = 0x7f06037b;

    public static int cId = 0x7f060394;

    public static int dId = 0x7f0603af;

    public static int eId = 0x7f0603b0;

    public static int fId = 0x7f0603b3;

}
