/*
 * Ten non-final int IDs sharing the high part 0x7f08, rising strictly from aId to jId; they are
 * not compile-time constants, so they cannot be switch labels.
 */
package app.resources;

public abstract class DrawableIds {
    public static int aId = 0x7f0800bb;

    public static int bId = 0x7f080138;

    public static int cId = 0x7f08013a;

    public static int dId = 0x7f08018e;

    public static int eId = 0x7f08018f;

    public static int fId = 0x7f080190;

    public static int gId = 0x7f080199;

    public static int hId = 0x7f08019c;

    public static int iId = 0x7f0801a2;

    public static int jId = 0x7f0801b2;

}
