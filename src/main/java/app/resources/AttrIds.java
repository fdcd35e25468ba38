/*
 * Holds a flat table of int IDs as public static fields of an abstract class, which other code
 * reads directly by name; nothing here computes or links them. Every value shares the high part
 * 0x7f04, and values rise strictly in name order: a to z, A to Z, a0 to z0, then A0 to R0, so no
 * two fields hold the same number. The fields are not final, so they are not compile-time
 * constants. The compiler does not copy them into callers, an assignment anywhere is seen by every
 * later reader, and they cannot serve as switch case labels.
 */
package app.resources;

/**
 * The class is abstract and declares only static fields, so reading a value never needs an
 * instance.
 */
public abstract class AttrIds {
    /**
     * AId 0x7f040132 sits one above zId 0x7f040131, so the ascending run carries straight on from
     * the lowercase block into the uppercase one.
     */
    public static int AId = 0x7f040132;
    /**
     * A0Id 0x7f0403b4 follows z0Id 0x7f0403b3, so the A0 to R0 names hold the highest values in
     * the class, up to R0Id 0x7f0405e3.
     */
    public static int A0Id = 0x7f0403b4;

    public static int BId = 0x7f040133;
    public static int B0Id = 0x7f0403b6;

    public static int CId = 0x7f040134;
    public static int C0Id = 0x7f0403b7;

    public static int DId = 0x7f040135;
    public static int D0Id = 0x7f0403ba;

    public static int EId = 0x7f040136;
    public static int E0Id = 0x7f0403ca;

    public static int FId = 0x7f040137;
    public static int F0Id = 0x7f0403db;

    public static int GId = 0x7f040139;
    public static int G0Id = 0x7f04046b;

    public static int HId = 0x7f04013b;
    public static int H0Id = 0x7f040476;

    public static int IId = 0x7f04013c;
    public static int I0Id = 0x7f0404a5;

    public static int JId = 0x7f04013d;
    public static int J0Id = 0x7f0404c8;

    public static int KId = 0x7f04013f;
    public static int K0Id = 0x7f0404c9;

    public static int LId = 0x7f040141;
    public static int L0Id = 0x7f0404cb;

    public static int MId = 0x7f040142;
    public static int M0Id = 0x7f0404cc;

    public static int NId = 0x7f040143;
    public static int N0Id = 0x7f0404cd;

    public static int OId = 0x7f040144;
    public static int O0Id = 0x7f0404ce;

    public static int PId = 0x7f040146;
    public static int P0Id = 0x7f040537;

    public static int QId = 0x7f040147;
    public static int Q0Id = 0x7f040559;

    public static int RId = 0x7f040148;
    public static int R0Id = 0x7f0405e3;

    /**
     * From SId to ZId the uppercase names have no 0-suffixed partner; only A through R have one.
     */
    public static int SId = 0x7f040149;

    public static int TId = 0x7f04014a;

    public static int UId = 0x7f04014b;

    public static int VId = 0x7f04014c;

    public static int WId = 0x7f04014d;

    public static int XId = 0x7f04014e;

    public static int YId = 0x7f04014f;

    public static int ZId = 0x7f040151;

    /**
     * aId 0x7f040041 is the smallest value here. Its partner a0Id on the next line lies in a
     * separate, higher run starting at 0x7f040152, so names grouped together are not close in
     * value.
     */
    public static int aId = 0x7f040041;
    public static int a0Id = 0x7f040152;

    public static int bId = 0x7f04006b;
    public static int b0Id = 0x7f040153;

    public static int cId = 0x7f040092;
    public static int c0Id = 0x7f040154;

    public static int dId = 0x7f040093;
    public static int d0Id = 0x7f04018a;

    public static int eId = 0x7f040094;
    public static int e0Id = 0x7f0401dc;

    public static int fId = 0x7f040095;
    public static int f0Id = 0x7f0401dd;

    public static int gId = 0x7f0400ec;
    public static int g0Id = 0x7f0401de;

    public static int hId = 0x7f04010f;
    public static int h0Id = 0x7f0401e3;

    public static int iId = 0x7f040110;
    public static int i0Id = 0x7f0402b2;

    public static int jId = 0x7f040111;
    public static int j0Id = 0x7f0402b3;

    public static int kId = 0x7f040112;
    public static int k0Id = 0x7f0402c3;

    public static int lId = 0x7f04011f;
    public static int l0Id = 0x7f040354;

    public static int mId = 0x7f040120;
    public static int m0Id = 0x7f040355;

    public static int nId = 0x7f040124;
    public static int n0Id = 0x7f040363;

    public static int oId = 0x7f040125;
    public static int o0Id = 0x7f04036b;

    public static int pId = 0x7f040126;
    public static int p0Id = 0x7f04036e;

    public static int qId = 0x7f040127;
    public static int q0Id = 0x7f040378;

    public static int rId = 0x7f040128;
    public static int r0Id = 0x7f04037f;

    public static int sId = 0x7f040129;
    public static int s0Id = 0x7f040396;

    public static int tId = 0x7f04012b;
    public static int t0Id = 0x7f0403a4;

    public static int uId = 0x7f04012c;
    public static int u0Id = 0x7f0403a8;

    public static int vId = 0x7f04012d;
    public static int v0Id = 0x7f0403aa;

    public static int wId = 0x7f04012e;
    public static int w0Id = 0x7f0403ac;

    public static int xId = 0x7f04012f;
    public static int x0Id = 0x7f0403ad;

    public static int yId = 0x7f040130;
    public static int y0Id = 0x7f0403ae;

    public static int zId = 0x7f040131;
    public static int z0Id = 0x7f0403b3;

}
