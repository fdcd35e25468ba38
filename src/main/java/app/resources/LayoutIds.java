/*
 * Three non-final int IDs sharing the high part 0x7f0b, ascending from aId to cId.
 */
package app.resources;

public abstract class LayoutIds {
    public static int aId = 0x7f0b0002;

    public static int bId = 0x7f0b002d;

    public static int cId = 0x7f0b0039;

}
