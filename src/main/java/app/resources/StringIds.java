/*
 * Keeps 34 int IDs as non-final public statics of an abstract class, so callers read the current
 * values instead of inlined copies and cannot switch on them. Each value shares the high part
 * 0x7f13, and values rise strictly from aId through zId, then from AId through HId.
 */
package app.resources;

public abstract class StringIds {
    /**
     * AId 0x7f1304c9 sits above zId 0x7f1304bf, so the uppercase names continue the lowercase run
     * rather than start a new one.
     */
    public static int AId = 0x7f1304c9;

    public static int BId = 0x7f1304ca;

    public static int CId = 0x7f1304cd;

    public static int DId = 0x7f1304d1;

    public static int EId = 0x7f1304d2;

    public static int FId = 0x7f1304ea;

    public static int GId = 0x7f13050d;

    public static int HId = 0x7f130515;

    public static int aId = 0x7f13016d;

    public static int bId = 0x7f1301bd;

    public static int cId = 0x7f130227;

    public static int dId = 0x7f13026e;

    public static int eId = 0x7f130274;

    public static int fId = 0x7f1302a7;

    public static int gId = 0x7f1302ad;

    public static int hId = 0x7f1302b3;

    public static int iId = 0x7f1302bb;

    public static int jId = 0x7f1302bd;

    public static int kId = 0x7f1302c1;

    public static int lId = 0x7f1302c3;

    public static int mId = 0x7f1302c9;

    public static int nId = 0x7f1303c9;

    public static int oId = 0x7f1303ca;

    public static int pId = 0x7f1303cb;

    public static int qId = 0x7f1303cc;

    public static int rId = 0x7f1303d2;

    public static int sId = 0x7f1303d3;

    public static int tId = 0x7f1303e4;

    public static int uId = 0x7f130445;

    public static int vId = 0x7f13047a;

    public static int wId = 0x7f1304a8;

    public static int xId = 0x7f1304a9;

    public static int yId = 0x7f1304b1;

    public static int zId = 0x7f1304bf;

}
