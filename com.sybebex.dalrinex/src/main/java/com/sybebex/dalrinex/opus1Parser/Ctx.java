/*
 * Holds one alarm/ctx element: Opus1Parser sets its id, location and parent fields from child
 * elements, then passes it to Opus1VO.addCtx when the element ends. All values, line numbers
 * included, are kept as text.
 */
package com.sybebex.dalrinex.opus1Parser;

import java.util.Vector;

public class Ctx {

    private String c_cid;
    private String c_file;

    private String c_filehash;
    private String line_start;
    private String line_end;
    private String c_func;
    /**
     * From parent/cid and parent/bid; these are separate from the direct bid children kept in
     * ctx_bid.
     */
    private String c_p_cid;
    private String c_p_bid;
    /**
     * One CtxBid per bid child directly under ctx, in document order; the getter returns this live
     * vector.
     */
    private Vector<CtxBid> ctx_bid = new Vector<CtxBid>();

    public String getC_cid() {
        return c_cid;
    }

    public void setC_cid(String cCid) {
        c_cid = cCid;
    }

    public String getC_file() {
        return c_file;
    }

    public void setC_file(String cFile) {
        c_file = cFile;
    }

    public String getC_filehash() {
        return c_filehash;
    }

    public void setC_filehash(String cFilehash) {
        c_filehash = cFilehash;
    }

    public String getLine_start() {
        return line_start;
    }

    public void setLine_start(String lineStart) {
        line_start = lineStart;
    }

    public String getLine_end() {
        return line_end;
    }

    public void setLine_end(String lineEnd) {
        line_end = lineEnd;
    }

    public String getC_func() {
        return c_func;
    }

    public void setC_func(String cFunc) {
        c_func = cFunc;
    }

    public String getC_p_cid() {
        return c_p_cid;
    }

    public void setC_p_cid(String cPCid) {
        c_p_cid = cPCid;
    }

    public String getC_p_bid() {
        return c_p_bid;
    }

    public void setC_p_bid(String cPBid) {
        c_p_bid = cPBid;
    }

    public Vector<CtxBid> getCtx_bid() {
        return ctx_bid;
    }

    public void addCtxBid(CtxBid ctxBid) {
        ctx_bid.add(ctxBid);
    }

}
