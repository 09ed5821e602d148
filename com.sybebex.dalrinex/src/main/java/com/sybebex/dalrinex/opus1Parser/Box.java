/*
 * Holds one alarm/box element read by Opus1Parser: Digester creates it, sets each field from a
 * child element's text through the matching setter, and hands it to Opus1VO.addBox when the
 * element ends. Every field is text and stays null when its element is absent.
 */
package com.sybebex.dalrinex.opus1Parser;

public class Box {

    /**
     * From the bid element directly under box.
     */
    private String b_bid;
    /**
     * This and the next four fields come from the box's bloc element: file, filehash, line, func
     * and exp.
     */
    private String b_file;
    private String b_filehash;
    private String line;
    private String b_func;
    private String exp;
    /**
     * From event/msg; the four fields after it come from event/prev and event/next, each a cid and
     * a bid.
     */
    private String e_msg;
    private String e_p_cid;
    private String e_p_bid;
    private String e_n_cid;
    private String e_n_bid;
    /**
     * From branch/truth.
     */
    private String truth;
    /**
     * From call/callee/cid.
     */
    private String c_c_cid;
    /**
     * This and s_did come from the secondary element's msg and did.
     */
    private String s_msg;
    private String s_did;

    public String getB_bid() {
        return b_bid;
    }

    public void setB_bid(String bBid) {
        b_bid = bBid;
    }

    public String getB_file() {
        return b_file;
    }

    public void setB_file(String bFile) {
        b_file = bFile;
    }

    public String getB_filehash() {
        return b_filehash;
    }

    public void setB_filehash(String bFilehash) {
        b_filehash = bFilehash;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getB_func() {
        return b_func;
    }

    public void setB_func(String bFunc) {
        b_func = bFunc;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getE_msg() {
        return e_msg;
    }

    public void setE_msg(String eMsg) {
        e_msg = eMsg;
    }

    public String getE_p_cid() {
        return e_p_cid;
    }

    public void setE_p_cid(String ePCid) {
        e_p_cid = ePCid;
    }

    public String getE_p_bid() {
        return e_p_bid;
    }

    public void setE_p_bid(String ePBid) {
        e_p_bid = ePBid;
    }

    public String getE_n_cid() {
        return e_n_cid;
    }

    public void setE_n_cid(String eNCid) {
        e_n_cid = eNCid;
    }

    public String getE_n_bid() {
        return e_n_bid;
    }

    public void setE_n_bid(String eNBid) {
        e_n_bid = eNBid;
    }

    public String getTruth() {
        return truth;
    }

    public void setTruth(String truth) {
        this.truth = truth;
    }

    public String getC_c_cid() {
        return c_c_cid;
    }

    public void setC_c_cid(String cCCid) {
        c_c_cid = cCCid;
    }

    public String getS_msg() {
        return s_msg;
    }

    public void setS_msg(String sMsg) {
        s_msg = sMsg;
    }

    public String getS_did() {
        return s_did;
    }

    public void setS_did(String sDid) {
        s_did = sDid;
    }

}
