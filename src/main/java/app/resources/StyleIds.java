/*
 * Keeps 32 int IDs as non-final public statics of an abstract class, read by name and not inlined
 * into callers. All share the high part 0x7f12 and rise strictly from aId to zId, then from AId to
 * FId.
 */
package app.resources;

public abstract class StyleIds {
    /**
     * AId 0x7f120141 is exactly one above zId 0x7f120140, so the two runs form one unbroken
     * ascending sequence where they join.
     */
    public static int AId = 0x7f120141;

    public static int BId = 0x7f120142;

    public static int CId = 0x7f120143;

    public static int DId = 0x7f120144;

    public static int EId = 0x7f120153;

    public static int FId = 0x7f120164;

    public static int aId = 0x7f120027;

    public static int bId = 0x7f120028;

    public static int cId = 0x7f120029;

    public static int dId = 0x7f120057;

    public static int eId = 0x7f120058;

    public static int fId = 0x7f120059;

    public static int gId = 0x7f12005a;

    public static int hId = 0x7f120078;

    public static int iId = 0x7f1200c2;

    public static int jId = 0x7f1200db;

    public static int kId = 0x7f1200dd;

    public static int lId = 0x7f12010d;

    public static int mId = 0x7f120118;

    public static int nId = 0x7f120119;

    public static int oId = 0x7f12011a;

    public static int pId = 0x7f12011b;

    public static int qId = 0x7f12011c;

    public static int rId = 0x7f12011d;

    public static int sId = 0x7f120128;

    public static int tId = 0x7f120129;

    public static int uId = 0x7f12012e;

    public static int vId = 0x7f12012f;

    public static int wId = 0x7f120137;

    public static int xId = 0x7f12013e;

    public static int yId = 0x7f12013f;

    public static int zId = 0x7f120140;

}
