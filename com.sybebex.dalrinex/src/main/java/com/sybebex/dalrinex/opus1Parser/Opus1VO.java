/*
 * Root object built from the alarm element by Opus1Parser: defect values are set from the defect's
 * children, and the events, ctx and box lists grow through addEvents, addCtx and addBox as each
 * child element ends. Values are kept as text and are null when their element is missing.
 */
package com.sybebex.dalrinex.opus1Parser;

import java.util.Vector;

public class Opus1VO {

    /**
     * From defect/did; the five fields after it come from defect/dloc: file, filehash, line_src,
     * line_sink and func.
     */
    private String did;
    private String d_file;
    private String d_filehash;
    private String line_src;
    private String line_sink;
    private String d_func;
    private String type;
    /**
     * This and path_num come from defect/rank.
     */
    private String path_len;
    private String path_num;
    /**
     * One Events per defect/events/bid element.
     */
    private Vector<Events> events = new Vector<Events>();

    /**
     * This and d_s_bid come from defect/start's cid and bid.
     */
    private String d_s_cid;

    private String d_s_bid;

    /**
     * Lists keep document order; the getters return the live vectors, so a caller's changes show
     * up here.
     */
    private Vector<Ctx> ctx = new Vector<Ctx>();

    private Vector<Box> box = new Vector<Box>();

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getD_file() {
        return d_file;
    }

    public void setD_file(String dFile) {
        d_file = dFile;
    }

    public String getD_filehash() {
        return d_filehash;
    }

    public void setD_filehash(String dFilehash) {
        d_filehash = dFilehash;
    }

    public String getLine_src() {
        return line_src;
    }

    public void setLine_src(String lineSrc) {
        line_src = lineSrc;
    }

    public String getLine_sink() {
        return line_sink;
    }

    public void setLine_sink(String lineSink) {
        line_sink = lineSink;
    }

    public String getD_func() {
        return d_func;
    }

    public void setD_func(String dFunc) {
        d_func = dFunc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath_len() {
        return path_len;
    }

    public void setPath_len(String pathLen) {
        path_len = pathLen;
    }

    public String getPath_num() {
        return path_num;
    }

    public void setPath_num(String pathNum) {
        path_num = pathNum;
    }

    public Vector<Events> getEvents() {
        return events;
    }

    public void addEvents(Events events) {
        this.events.add(events);
    }

    public String getD_s_cid() {
        return d_s_cid;
    }

    public void setD_s_cid(String dSCid) {
        d_s_cid = dSCid;
    }

    public String getD_s_bid() {
        return d_s_bid;
    }

    public void setD_s_bid(String dSBid) {
        d_s_bid = dSBid;
    }

    public Vector<Ctx> getCtx() {
        return ctx;
    }

    public void addCtx(Ctx ctx) {
        this.ctx.add(ctx);
    }

    public Vector<Box> getBox() {
        return box;
    }

    public void addBox(Box box) {
        this.box.add(box);
    }

}
