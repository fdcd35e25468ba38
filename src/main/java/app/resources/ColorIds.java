/*
 * Lists 22 int IDs in one abstract holder, each sharing the high part 0x7f0d and rising strictly
 * from aId to vId. As non-final statics they are read at run time rather than inlined, and they
 * cannot be switch case labels.
 */
package app.resources;

public abstract class ColorIds {
    public static int aId = 0x7f0d0024;

    public static int bId = 0x7f0d0025;

    public static int cId = 0x7f0d0030;

    public static int dId = 0x7f0d0031;

    public static int eId = 0x7f0d0032;

    public static int fId = 0x7f0d0047;

    public static int gId = 0x7f0d0048;

    public static int hId = 0x7f0d004f;

    public static int iId = 0x7f0d0050;

    public static int jId = 0x7f0d0051;

    public static int kId = 0x7f0d0053;

    public static int lId = 0x7f0d0054;

    public static int mId = 0x7f0d0055;

    public static int nId = 0x7f0d0066;

    public static int oId = 0x7f0d0067;

    public static int pId = 0x7f0d0068;

    public static int qId = 0x7f0d006a;

    public static int rId = 0x7f0d006c;

    public static int sId = 0x7f0d006f;

    public static int tId = 0x7f0d0070;

    public static int uId = 0x7f0d0075;

    public static int vId = 0x7f0d0076;

}
