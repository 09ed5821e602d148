/*
 * Wraps the text of one bid element directly under an alarm/ctx element.
 */
package com.sybebex.dalrinex.opus1Parser;

public class CtxBid {

    private String ctx_bid;

    public String getCtx_bid() {
        return ctx_bid;
    }

    public void setCtx_bid(String ctxBid) {
        ctx_bid = ctxBid;
    }

}
