/*
 * Stores int IDs as non-final public static fields of an abstract class for other code to read by
 * name. All values share the high part 0x7f07 and rise strictly in name order: a to z, A to Z,
 * then a0 to t0, so each value is distinct. Because the fields are not final, they are not inlined
 * into callers and cannot label switch cases, and an assignment anywhere changes what every later
 * reader sees.
 */
package app.resources;

public abstract class DimenIds {
    /**
     * AId 0x7f0701ec follows zId 0x7f07011e, so the uppercase run begins above the whole lowercase
     * run.
     */
    public static int AId = 0x7f0701ec;

    public static int BId = 0x7f0702a2;

    public static int CId = 0x7f0702a9;

    public static int DId = 0x7f0702ac;

    public static int EId = 0x7f070332;

    public static int FId = 0x7f070333;

    public static int GId = 0x7f070334;

    public static int HId = 0x7f07033a;

    public static int IId = 0x7f07033d;

    public static int JId = 0x7f070342;

    public static int KId = 0x7f070343;

    public static int LId = 0x7f070344;

    public static int MId = 0x7f070345;

    public static int NId = 0x7f070346;

    public static int OId = 0x7f070347;

    public static int PId = 0x7f070348;

    public static int QId = 0x7f070349;

    public static int RId = 0x7f07034a;

    public static int SId = 0x7f07034b;

    public static int TId = 0x7f070350;

    public static int UId = 0x7f070351;

    public static int VId = 0x7f070357;

    public static int WId = 0x7f070358;

    public static int XId = 0x7f07035a;

    public static int YId = 0x7f070380;

    public static int ZId = 0x7f070381;

    /**
     * aId 0x7f070061 is the lowest value. a0Id on the next line belongs to the later a0 to t0 run,
     * which starts at 0x7f070383, just above ZId 0x7f070381.
     */
    public static int aId = 0x7f070061;
    public static int a0Id = 0x7f070383;

    public static int bId = 0x7f070062;
    public static int b0Id = 0x7f070387;

    public static int cId = 0x7f070063;
    public static int c0Id = 0x7f070388;

    public static int dId = 0x7f070064;
    public static int d0Id = 0x7f070389;

    public static int eId = 0x7f070065;
    public static int e0Id = 0x7f070395;

    public static int fId = 0x7f07006a;
    public static int f0Id = 0x7f070396;

    public static int gId = 0x7f07006b;
    public static int g0Id = 0x7f070397;

    public static int hId = 0x7f07006d;
    public static int h0Id = 0x7f070398;

    public static int iId = 0x7f07006f;
    public static int i0Id = 0x7f070399;

    public static int jId = 0x7f070072;
    public static int j0Id = 0x7f0703ae;

    public static int kId = 0x7f07007c;
    public static int k0Id = 0x7f0703b0;

    public static int lId = 0x7f07008b;
    public static int l0Id = 0x7f0703cd;

    public static int mId = 0x7f07008c;
    public static int m0Id = 0x7f0703ce;

    public static int nId = 0x7f070092;
    public static int n0Id = 0x7f0703cf;

    public static int oId = 0x7f0700d7;
    public static int o0Id = 0x7f0703ef;

    public static int pId = 0x7f0700d8;
    public static int p0Id = 0x7f0703fc;

    public static int qId = 0x7f0700db;
    public static int q0Id = 0x7f070409;

    public static int rId = 0x7f0700dc;
    public static int r0Id = 0x7f07040a;

    public static int sId = 0x7f0700dd;
    public static int s0Id = 0x7f07040b;

    public static int tId = 0x7f0700e0;
    public static int t0Id = 0x7f07040c;

    /**
     * The a0 run stops at t0Id 0x7f07040c, so from uId on the lowercase names have no partner, and
     * the names grouped together here are two plain names.
     */
    public static int uId = 0x7f0700e4;
    public static int vId = 0x7f0700e6;

    public static int wId = 0x7f070119;
    public static int xId = 0x7f07011b;

    public static int yId = 0x7f07011d;
    public static int zId = 0x7f07011e;

}
