/*
 * Turns an analysis alarm XML file into an Opus1VO tree with Commons Digester rules. Digester
 * pushes an Opus1VO for the root, pushes an Events, Ctx, CtxBid or Box for those elements, sets
 * bean properties on the object on top of the stack from element text, and pops each child into
 * its parent through the method named in addSetNext. parser returns null for a null, non-file or
 * non-.xml path and on any exception. main parses one fixed file and prints a few nested values.
 */
package com.sybebex.dalrinex.opus1Parser;

import java.io.File;

import org.apache.commons.digester.Digester;

public class Opus1Parser {
    // rule
    public static Opus1VO parser(String inputFile) {
        // Stays null unless digester.parse returns, so the catch branch also returns null.
        Opus1VO alarm = null;
        if (inputFile == null) return null;
        if (!(new File(inputFile)).isFile()) return null;

        // The suffix check is case-sensitive, so a name ending in .XML returns null.
        if (inputFile.endsWith(".xml")) {

            try {
                Digester digester = new Digester();

                // No DTD or schema validation is done.
                digester.setValidating(false);
                // external entities are not resolved
                digester.setFeature("http://xml.org/sax/features/external-general-entities", false);
                digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

                //alarm.
                digester.addObjectCreate("alarm", Opus1VO.class);

                //alarm/defect.
                digester.addBeanPropertySetter("alarm/defect/did", "did");
                
                //alarm/defect/dloc.
	            digester.addBeanPropertySetter("alarm/defect/dloc/file", "d_file");
	            digester.addBeanPropertySetter("alarm/defect/dloc/filehash", "d_filehash");
	            digester.addBeanPropertySetter("alarm/defect/dloc/line_src", "line_src");
	            digester.addBeanPropertySetter("alarm/defect/dloc/line_sink", "line_sink");
	            digester.addBeanPropertySetter("alarm/defect/dloc/func", "d_func");

                
                digester.addBeanPropertySetter("alarm/defect/type", "type");
                
                //alarm/defect/rank.
                digester.addBeanPropertySetter("alarm/defect/rank/path_len", "path_len");                
                digester.addBeanPropertySetter("alarm/defect/rank/path_num", "path_num");

                //alarm/defect/events.
                
                digester.addObjectCreate("alarm/defect/events/bid", Events.class);
                digester.addBeanPropertySetter("alarm/defect/events/bid", "d_bid");
                digester.addSetNext("alarm/defect/events/bid", "addEvents");
                
                //alarm/defect/start.
	            digester.addBeanPropertySetter("alarm/defect/start/cid", "d_s_cid");                
	            digester.addBeanPropertySetter("alarm/defect/start/bid", "d_s_bid");

                //alarm/ctx
                digester.addObjectCreate("alarm/ctx", Ctx.class);

                // These setters target the Ctx on top of the stack, not the Opus1VO below it.
                digester.addBeanPropertySetter("alarm/ctx/cid", "c_cid");
                
                //alarm/ctx/cloc
                digester.addBeanPropertySetter("alarm/ctx/cloc/file", "c_file");
                
                digester.addBeanPropertySetter("alarm/ctx/cloc/filehash", "c_filehash");
                digester.addBeanPropertySetter("alarm/ctx/cloc/line_start", "line_start");
                digester.addBeanPropertySetter("alarm/ctx/cloc/line_end", "line_end");
                
                digester.addBeanPropertySetter("alarm/ctx/cloc/func", "c_func");
                
                //alarm/ctx/parent
                digester.addBeanPropertySetter("alarm/ctx/parent/cid", "c_p_cid");                                
                digester.addBeanPropertySetter("alarm/ctx/parent/bid", "c_p_bid");                                

                //alarm/ctx/bid
               
                digester.addObjectCreate("alarm/ctx/bid", CtxBid.class);
                digester.addBeanPropertySetter("alarm/ctx/bid", "ctx_bid");
                digester.addSetNext("alarm/ctx/bid", "addCtxBid");

                // Fires at the end of alarm/ctx, once the Ctx has all its fields and bids.
                digester.addSetNext("alarm/ctx", "addCtx");

                //alarm/box.
                digester.addObjectCreate("alarm/box", Box.class);
                
                digester.addBeanPropertySetter("alarm/box/bid", "b_bid");
                
                //alarm/box/bloc
	            digester.addBeanPropertySetter("alarm/box/bloc/file", "b_file");
	            digester.addBeanPropertySetter("alarm/box/bloc/filehash", "b_filehash");
	            digester.addBeanPropertySetter("alarm/box/bloc/line", "line");
	            digester.addBeanPropertySetter("alarm/box/bloc/func", "b_func");
	            digester.addBeanPropertySetter("alarm/box/bloc/exp", "exp");
                
                //alarm/box/event
	            digester.addBeanPropertySetter("alarm/box/event/msg", "e_msg");
	            
	            //alarm/box/event/prev
	            digester.addBeanPropertySetter("alarm/box/event/prev/cid", "e_p_cid");                
	            digester.addBeanPropertySetter("alarm/box/event/prev/bid", "e_p_bid");

                //alarm/box/event/next                
	            digester.addBeanPropertySetter("alarm/box/event/next/cid", "e_n_cid");                
	            digester.addBeanPropertySetter("alarm/box/event/next/bid", "e_n_bid");

                //alarm/box/branch
	            digester.addBeanPropertySetter("alarm/box/branch/truth", "truth");
	
                //alarm/box/call/callee
	            digester.addBeanPropertySetter("alarm/box/call/callee/cid", "c_c_cid");
                
                //alarm/box/secondary
	            digester.addBeanPropertySetter("alarm/box/secondary/msg", "s_msg");
	            digester.addBeanPropertySetter("alarm/box/secondary/did", "s_did");

                // Adds each finished Box to the Opus1VO in document order.
                digester.addSetNext("alarm/box", "addBox");
                
                File inFile = new File(inputFile);
                alarm = (Opus1VO) digester.parse(inFile);

            } catch (Exception exc) {
            	// The error is only printed; the caller gets null.
            	exc.printStackTrace();
                return alarm;
            }

            return alarm;
        }
        else
            return null;
    }

    public static void main(java.lang.String[] args) {
    	String infile="C:\\bada\\1.2.1\\IDE\\runtime-EclipseApplication\\repository\\test_compile\\Simulator-Debug\\_db1\\ND.0.0.1.0.xml";
       
        Opus1VO opus1 = Opus1Parser.parser(infile);

        // These lookups need a non-null result with at least two boxes and one ctx holding three
        // or more bid children; otherwise this line or a later one throws.
        System.out.println("opus1.getBox().get(1).getB_bid()=" + opus1.getBox().get(1).getB_bid());
        System.out.println("opus1.getCtx().get(0).getC_file()=" + opus1.getCtx().get(0).getC_file());
        System.out.println("opus1.getCtx().get(0).getCtx_bid().get(2).getCtx_bid()=" + opus1.getCtx().get(0).getCtx_bid().get(2).getCtx_bid());
        System.out.println("opus1.getBox().get(0).getC_c_cid()=" + opus1.getBox().get(0).getC_c_cid());
    }
}
