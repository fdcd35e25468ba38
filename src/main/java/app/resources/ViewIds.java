/*
 * Stores int IDs as non-final public static fields of an abstract class for other code to read by
 * name. They are not compile-time constants, so they are read at run time and cannot label switch
 * cases. Every value shares the high part 0x7f0a and rises strictly in name order: a to z, A to Z,
 * then a0 to d0.
 */
package app.resources;

public abstract class ViewIds {
    /**
     * AId 0x7f0a01a9 is one above zId 0x7f0a01a8, joining the lowercase and uppercase runs with no
     * gap.
     */
    public static int AId = 0x7f0a01a9;

    public static int BId = 0x7f0a01aa;

    public static int CId = 0x7f0a01ab;

    public static int DId = 0x7f0a01ae;

    public static int EId = 0x7f0a01b5;

    public static int FId = 0x7f0a01b7;

    public static int GId = 0x7f0a01bb;

    public static int HId = 0x7f0a01be;

    public static int IId = 0x7f0a01bf;

    public static int JId = 0x7f0a01c0;

    public static int KId = 0x7f0a01c1;

    public static int LId = 0x7f0a01c2;

    public static int MId = 0x7f0a01c3;

    public static int NId = 0x7f0a01c4;

    public static int OId = 0x7f0a01c5;

    public static int PId = 0x7f0a01c7;

    public static int QId = 0x7f0a0240;

    public static int RId = 0x7f0a024b;

    public static int SId = 0x7f0a024c;

    public static int TId = 0x7f0a0285;

    public static int UId = 0x7f0a0286;

    public static int VId = 0x7f0a0288;

    public static int WId = 0x7f0a0289;

    public static int XId = 0x7f0a028a;

    public static int YId = 0x7f0a028b;

    public static int ZId = 0x7f0a028c;

    /**
     * Only a through d have 0-suffixed partners here. Those partners, from a0Id 0x7f0a028d, sit
     * after ZId 0x7f0a028c at the top of the range, not next to their plain names.
     */
    public static int aId = 0x7f0a009e;
    public static int a0Id = 0x7f0a028d;

    public static int bId = 0x7f0a00a9;
    public static int b0Id = 0x7f0a0299;

    public static int cId = 0x7f0a00ab;
    public static int c0Id = 0x7f0a02a7;

    public static int dId = 0x7f0a00b4;
    public static int d0Id = 0x7f0a02b0;

    /**
     * From eId on, names grouped together are two plain lowercase names with no partners.
     */
    public static int eId = 0x7f0a00b7;
    public static int fId = 0x7f0a00bc;

    public static int gId = 0x7f0a00cc;
    public static int hId = 0x7f0a00ce;

    public static int iId = 0x7f0a00cf;
    public static int jId = 0x7f0a0147;

    public static int kId = 0x7f0a0165;
    public static int lId = 0x7f0a0187;

    public static int mId = 0x7f0a0188;
    public static int nId = 0x7f0a0189;

    public static int oId = 0x7f0a018c;
    public static int pId = 0x7f0a018e;

    public static int qId = 0x7f0a018f;
    public static int rId = 0x7f0a0191;

    public static int sId = 0x7f0a0198;
    public static int tId = 0x7f0a01a0;

    public static int uId = 0x7f0a01a2;
    public static int vId = 0x7f0a01a3;

    public static int wId = 0x7f0a01a4;
    public static int xId = 0x7f0a01a5;

    public static int yId = 0x7f0a01a7;
    public static int zId = 0x7f0a01a8;

}
