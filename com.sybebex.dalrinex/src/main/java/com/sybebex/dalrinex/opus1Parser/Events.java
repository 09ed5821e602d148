/*
 * Wraps the text of one alarm/defect/events/bid element.
 */
package com.sybebex.dalrinex.opus1Parser;

public class Events {

    private String d_bid;

    public String getD_bid() {
        return d_bid;
    }

    public void setD_bid(String dBid) {
        d_bid = dBid;
    }

}
