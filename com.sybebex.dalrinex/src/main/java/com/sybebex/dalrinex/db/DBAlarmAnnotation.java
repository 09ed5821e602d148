/*
 * Stores user annotations for alarms in a SQLite file under the plugin's state location, keyed by
 * each BugInstance's determinant string. Every method loads the JDBC driver, opens its own
 * connection, and creates the determinAnnotation table if it is missing, so no setup step is
 * needed before the first call. Insert and delete walk a structured selection, skipping anything
 * that is not a BugInstance, inside one transaction, and then print the whole table to standard
 * output. The lookups return the annotation for one determinant, or a map for a list of them. A
 * determinant with no row gives null or has no map entry.
 */
package com.sybebex.dalrinex.db;

import com.dalrinex.pa.finch.Activator;
import com.dalrinex.pa.finch.model.BugInstance;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;

public class DBAlarmAnnotation {
	
	public static final String dbFileName = "AlarmAnnotation.db";

	//-------------------------------------------------------------
	// Insert
	public static void recordAlarmAnnotation(IStructuredSelection selection, String type) throws Exception{

		// Uninspected is treated as no annotation: nothing is written, and an existing row for the
		// same determinant is left untouched.
		if("Uninspected".equals(type)){
			return;
		}

		// Registers the SQLite driver; a missing driver class surfaces as ClassNotFoundException
		// to the caller.
		Class.forName("org.sqlite.JDBC");

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + Activator.getDefault().getStateLocation().toOSString() + File.separator + dbFileName);
		try {
		Statement stat = conn.createStatement();
		// determinant is the primary key, so a second insert for the same determinant fails with
		// SQLException rather than overwriting the stored annotation.
		stat.executeUpdate("create table if not exists determinAnnotation (determinant TEXT primary key, annotation TEXT);");

		PreparedStatement prep = conn.prepareStatement("insert into determinAnnotation values(?,?);");
		// Turning auto-commit off groups all inserts into one transaction; switching it back on at
		// the end commits them together, per JDBC.
		conn.setAutoCommit(false);
		
		for(Iterator iterator = selection.iterator(); iterator.hasNext();) {
			Object temp = iterator.next();
			if (!(temp instanceof BugInstance))
				continue;
			BugInstance domain = (BugInstance) temp;
			
			try{
				prep.setString(1, domain.getDeterminant());
				prep.setString(2,  type);
				prep.execute();
			}
			catch(SQLException e){
				System.out.println(e.getMessage());
				prep = conn.prepareStatement("insert into determinAnnotation values(?,?);");
			}
		}
		conn.setAutoCommit(true);
	
        // to console
 		ResultSet rs = stat.executeQuery("select * from determinAnnotation;");
         // Dumps every stored row to the console after the commit.
         while (rs.next()) {
             System.out.println("determinant = " + rs.getString("determinant") + ", annotation = "+ rs.getString("annotation"));
         }
         System.out.println("=====");
         
		prep.close();
        rs.close();
		} finally {
			// The connection is closed even when an insert or the dump throws.
			conn.close();
		}
	}

	//-------------------------------------------------------------
	public static void deleteAlarmAnnotation(IStructuredSelection selection) throws Exception{
		Class.forName("org.sqlite.JDBC");

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + Activator.getDefault().getStateLocation().toOSString() + File.separator + dbFileName);
		try {
		Statement stat = conn.createStatement();
		stat.executeUpdate("create table if not exists determinAnnotation (determinant TEXT primary key, annotation TEXT);");
		PreparedStatement prep = conn.prepareStatement("delete from determinAnnotation where determinant = ?;");
		
		// Same single-transaction scheme as the insert; deleting a determinant that has no row
		// affects zero rows and raises no error.
		conn.setAutoCommit(false);
		for(Iterator iterator = selection.iterator(); iterator.hasNext();) {
			Object temp = iterator.next();
			if (!(temp instanceof BugInstance))
				continue;
			BugInstance domain = (BugInstance) temp;
			
			try{
				prep.setString(1, domain.getDeterminant());
				prep.execute();
			}
			catch(SQLException e){
				System.out.println(e.getMessage());
		        prep = conn.prepareStatement("delete from determinAnnotation where determinant = ?;");
			}
		}
		
		// Re-enabling auto-commit commits all the deletes at once.
		conn.setAutoCommit(true);
		
        // to console
 		ResultSet rs = stat.executeQuery("select * from determinAnnotation;");
         while (rs.next()) {
             System.out.println("determinant = " + rs.getString("determinant") + ", annotation = "+ rs.getString("annotation"));
         }
         System.out.println("-----");
         
		prep.close();
        rs.close();
		} finally {
			conn.close();
		}
	}
	
	//-------------------------------------------------------------
	public static String getAlarmAnnotation(String determin) throws Exception{

		Class.forName("org.sqlite.JDBC");

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + Activator.getDefault().getStateLocation().toOSString() + File.separator + dbFileName);
		Statement stat = conn.createStatement();
		stat.executeUpdate("create table if not exists determinAnnotation (determinant TEXT primary key, annotation TEXT);");

		PreparedStatement prep = conn.prepareStatement("select * from determinAnnotation where determinant = ?;");
		
		ResultSet res = null;
		try {
			prep.setString(1, determin);
			
			res = prep.executeQuery();
			// The primary key allows at most one matching row; null is returned both when none
			// exists and when the query fails.
			if(res.next()){
				  System.out.println("determinant :" + determin + ", annotation :" + res.getString("annotation"));
				  return res.getString("annotation");
			}
			System.out.println("determinant not exist :" + determin);
			return null;
		}
		catch (SQLException e) {
			System.out.println(e.getMessage());
			return null;
		}
		finally {
				// The statement and result set are closed in the finally block on every exit path,
				// including the early return.
				if(prep != null)
					prep.close();
				if(res != null)
					res.close();
		        if (conn != null)
					conn.close();
		}
		
	}
		
	//-------------------------------------------------------------
	public static Map<String, String> getAlarmAnnotation(List<String> determin) throws Exception{

		Class.forName("org.sqlite.JDBC");

		Connection conn = DriverManager.getConnection("jdbc:sqlite:" + Activator.getDefault().getStateLocation().toOSString() + File.separator + dbFileName);
		Statement stat = conn.createStatement();
		stat.executeUpdate("create table if not exists determinAnnotation (determinant TEXT primary key, annotation TEXT);");

		PreparedStatement prep = conn.prepareStatement("select * from determinAnnotation where determinant = ?;");
		ResultSet res = null;
		// Only determinants that have a row get an entry; an empty input list returns an empty
		// map.
		Map<String, String> annotationMap = new HashMap<String, String>();
	
		try {
			// One prepared statement is reused, with its parameter rebound for each determinant;
			// re-executing a statement closes its previous ResultSet under JDBC.
			for(String det : determin){
				prep.setString(1, det);
				
				res = prep.executeQuery();
				if(res.next()){
					  System.out.println("determinant :" + det + ", annotation :" + res.getString("annotation"));
					  // A determinant repeated in the list just overwrites its own entry with the
					  // same value.
					  annotationMap.put(det, res.getString("annotation"));
				}
				else{
					System.out.println("determination not exist :" + det);
				}
			}
			return annotationMap;
		}
		catch (SQLException e) {
			// On a SQL error the map is returned with whatever was found before the failure; for
			// example, an error on the second of three keys leaves at most the first key's entry.
			System.out.println(e.getMessage());
			return annotationMap;
		}
		finally {
			if(prep != null)
				prep.close();
			if(res != null)
				res.close();
	        if (conn != null)
				conn.close();
		}
	}
		
}
