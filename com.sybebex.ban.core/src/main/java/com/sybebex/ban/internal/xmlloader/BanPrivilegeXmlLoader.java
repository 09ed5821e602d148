/*
 * Loads privilege groups from privgroup.xml in the project's sbuild folder and answers which
 * privilege names cover a namespace-qualified function or variable. load walks the DOM through
 * privilege_group, apiversion, group, name, namespace, function, params and var, and builds one
 * PrivilegeGroup per privilege_group, keyed in privilegeMap by limited API version. The
 * findPrivileges overloads pick the group for a version and match symbols by exact name and by
 * parameters or callback status, while endsWith tests name suffixes. privilegeMap is created by
 * clearMap, which the base constructor reaches through changeProject and resolveXMLFilepath before
 * it calls load.
 */
package com.sybebex.ban.internal.xmlloader;

import com.sybebex.ban.core.BanApi;
import com.sybebex.ban.core.BanConstants;
import com.sybebex.ban.core.BanMethod;
import com.sybebex.ban.core.BanParameter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.cdt.core.dom.ast.DOMException;
import org.eclipse.cdt.core.dom.ast.IFunction;
import org.eclipse.cdt.core.dom.ast.IParameter;
import org.eclipse.core.resources.IProject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class BanPrivilegeXmlLoader extends BanXmlLoader {
	
	public static final String FILENAME = "privgroup.xml";	
	
	public static final String ELEMENT_TITLE = "privgroup";
	public static final String ELEMENT_PRIVILEGE_GROUP = "privilege_group";
	public static final String ELEMENT_APIVERSION = "apiversion";
	public static final String ELEMENT_GROUP = "group";
	public static final String ELEMENT_NAME = "name";
	public static final String ELEMENT_NAMESPACE = "namespace";
	public static final String ELEMENT_PARAMS = "params";
	public static final String ELEMENT_PARAM = "param";

	public static final String ELEMENT_FUNC = "function";
	public static final String ELEMENT_VAR = "var";

	public static final String ATTR_DEFAULT = "default";
	
	/**
	 * Pairs one privilege name with one namespace-qualified symbol and a BanApi that collects the
	 * methods read for it.
	 */
	class PrivilegedSymbol {
		
		private String apiName;
		private String privilegeName;
		private BanApi api;
		
		PrivilegedSymbol(String privilege, String nsName, String mName) {
			privilegeName = privilege;
			// The lookups in PrivilegeGroup compare this joined string with equals against the
			// name they are given, so both sides must be built the same way.
			apiName = nsName + "::" + mName;
			
			api = new BanApi(nsName, "", mName);
		}
		
		public String getApiName() {
			return apiName;
		}
	
		public String getPrivilegeName() {
			return privilegeName;
		}
		
		public BanApi getApi() {
			return api;
		}
		
		public void addMethod(BanMethod m) {
			api.addMethod(m);
		}
	}
	
	/**
	 * Holds every symbol of one privilege_group, keyed by privilege, namespace and name, so the
	 * same symbol listed under two privileges gives two entries.
	 */
	class PrivilegeGroup {
		
		private Map<String, PrivilegedSymbol> apiMap;
		
		public PrivilegeGroup() {
			apiMap = new HashMap<String, PrivilegedSymbol>();
		}
		
		public void add(String privilege, String nsName, String mName) {
			String key = privilege + "::" + nsName + "::" + mName;
			
			PrivilegedSymbol newApi = new PrivilegedSymbol(privilege, nsName, mName);
			// put replaces an existing entry with the same key, which discards any methods the
			// four-argument add collected for it.
			apiMap.put(key, newApi);
		}
		
		public void add(String privilege, String nsName, String mName, BanMethod m) {
			String key = privilege + "::" + nsName + "::" + mName;
			
			PrivilegedSymbol privilegedSymbol = null;
			// Several function elements with the same name under one privilege accumulate as
			// methods of one BanApi, so overloads are kept together.
			if(apiMap.containsKey(key)) {
				privilegedSymbol = apiMap.get(key);
				privilegedSymbol.addMethod(m);
			}
			else {
				privilegedSymbol = new PrivilegedSymbol(privilege, nsName, mName);
				privilegedSymbol.addMethod(m);
			}
			
			apiMap.put(key, privilegedSymbol);			
		}
		
		/**
		 * Scans every entry linearly and may return several privileges for one name, in HashMap
		 * iteration order. Declarators are matched through isExistingCallback(pars) and other uses
		 * through hasParameters(pars). An empty list means no match.
		 */
		public List<String> findPrivileges(String apiName, IParameter[] pars, boolean isFunctionDeclarator) {
			
			List<String> privs = new ArrayList<String>();			
			BanApi api = null;
			
			for(Map.Entry<String, PrivilegedSymbol> entry:apiMap.entrySet()) {
				if(entry.getValue().getApiName().equals(apiName)) {
					api = entry.getValue().getApi();
					if(isFunctionDeclarator) {
						if(api.isExistingCallback(pars))
							privs.add(entry.getValue().getPrivilegeName());
					}
					else {
						if(api.hasParameters(pars)) 
							privs.add(entry.getValue().getPrivilegeName());
					}					
				}
			}
			return privs;	
		}
		
		/**
		 * Counterpart for uses without parameter information: a privilege is reported only when
		 * its BanApi has no parameters (or, for declarators, no callback).
		 */
		public List<String> findPrivileges(String apiName, boolean isFunctionDeclarator) {
			
			List<String> privs = new ArrayList<String>();
					
			BanApi api = null;							
			for(Map.Entry<String, PrivilegedSymbol> entry:apiMap.entrySet()) {
				
				if(entry.getValue().getApiName().equals(apiName)) {
					api = entry.getValue().getApi();
					
					if(isFunctionDeclarator) {
						if(!api.isExistingCallback())
							privs.add(entry.getValue().getPrivilegeName());
					}
					else {
						if(!api.hasParameters()) 
							privs.add(entry.getValue().getPrivilegeName());
					}					
				}
			}
			return privs;	
		}
		
		
		/**
		 * Plain string suffix test after trimming, so "Draw" matches both "Gfx::Draw" and
		 * "Gfx::ReDraw". Entries whose api has parameters are passed over, and the first
		 * parameterless match returns true.
		 */
		public boolean endsWith(String symbol) {
			
			if(apiMap == null)
				return false;
			
			for(Map.Entry<String, PrivilegedSymbol> entry:apiMap.entrySet()) {
				
				if(entry.getValue().getApiName().endsWith(symbol.trim())) {					
					if(entry.getValue().getApi().hasParameters()) 
						;
					else 
						return true;
				}
			}				
			return false;	
		}
	}
	
	/**
	 * Has no initializer because the base constructor fills it through clearMap and load before
	 * this class's field initializers would run. An initializer here would replace the loaded map
	 * after super returns.
	 */
	Map<String, PrivilegeGroup> privilegeMap;
	
	public BanPrivilegeXmlLoader(IProject prj) {
		super(prj);
	}
	
	/**
	 * Called from the base constructor before this object's own fields are set, so it returns only
	 * a constant.
	 */
	protected String setFilename() {
		return FILENAME;
	}
	
	public boolean endsWith(String version, String symbol) {
		// The version is normalised with limitVersion, the same way load normalises the keys, so
		// lookups hit the stored groups.
		PrivilegeGroup privGroup = privilegeMap.get(BanConstants.limitVersion(version));
		if(privGroup == null)
			return false;
		return privGroup.endsWith(symbol);
	}
	
	public List<String> findPrivileges(String version, String nsName, String mName, IFunction method, boolean isFunctionDeclarator) {
		
		String fullname = null;		
		// A null mName leaves fullname null. The IFunction path then gets an empty list, because
		// no apiName equals null; the other path returns null.
		if(mName != null) {
			fullname = BanConstants.generateFullyQualifiedName(nsName, mName);
		}
		
		return findPrivileges(version, fullname, method, isFunctionDeclarator);
	}
	
	public List<String> findPrivileges(String version, String name, IFunction method, boolean isFunctionDeclarator) {
		
		// null reports missing input or no group for the version, which is distinct from an empty
		// list meaning nothing matched.
		if(version == null || method == null)
			return null;
		
		{
			
			IParameter[] pars = null;
			pars = method.getParameters();
			if(pars == null)
				return null;
			
			PrivilegeGroup privGroup = privilegeMap.get(BanConstants.limitVersion(version));
			if(privGroup == null)
				return null;
						
			return privGroup.findPrivileges(name, pars, isFunctionDeclarator);
			
		}
		
	}
	
	public List<String> findPrivileges(String version, String nsName, String mName, boolean isFunctionDeclarator) {
		
		String fullname = null;		
		if(mName != null) {
			fullname = BanConstants.generateFullyQualifiedName(nsName, mName);
		}
		
		return findPrivileges(version, fullname, isFunctionDeclarator);
	}
	
	public List<String> findPrivileges(String version, String name, boolean isFunctionDeclarator) {
		
		if(version == null || name == null)
			return null;
		
		PrivilegeGroup privGroup = privilegeMap.get(BanConstants.limitVersion(version));
		if(privGroup == null)
			return null;
		
		return privGroup.findPrivileges(name, isFunctionDeclarator);	
	}

	/**
	 * Reads privgroup.xml, as load does.
	 */
	@Override
	public void load2() {
		load();
	}
	
	public void load() {
		
		// filePath stays null until resolveXMLFilepath has run. A missing file leaves the map
		// empty rather than failing.
		if(filePath == null)
			return;
		
		FileInputStream fis = null;
		
		try {
			
			DocumentBuilderFactory dbf = null;
		  	DocumentBuilder db = null;

		  	Document dom = null;
		    Element root = null;
		    	    		    
		    File file = new File(filePath);
		    if(!file.exists()) {
		    	return;
		    }
		    
		    fis = new FileInputStream(file);

		    dbf = DocumentBuilderFactory.newInstance();
		    // Do not resolve external entities; skip silently if the parser does not support it
		    try {
		    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (ParserConfigurationException e) {
		    	e.printStackTrace();
		    }
		    dbf.setExpandEntityReferences(false);
		    db = dbf.newDocumentBuilder();  
		    
		    dom = db.parse(fis);
		    root = dom.getDocumentElement();

		    // A document with a different root element loads nothing. The stream is still closed
		    // in finally.
		    if(!root.getNodeName().equals(ELEMENT_TITLE))
		    	return;
		    // privilege name of the current 'group'
		    String privilegeName = null;
		    
		    String version = "1.0";
		    
		    // 'privilege_group'
		    Node privGroupNode = root.getFirstChild();

		    while(privGroupNode != null) {
		    	
		    	// The DOM includes whitespace text nodes between elements. These, and empty or
		    	// differently named elements, are skipped here.
		    	if(privGroupNode.getFirstChild() == null || !privGroupNode.getNodeName().equals(ELEMENT_PRIVILEGE_GROUP)) {
		    		privGroupNode = privGroupNode.getNextSibling();
		    		continue;
		    	}
		    	
		    	// Each privilege_group without an apiversion element is stored under "1.0". A
		    	// group is only put after all its children are read, so apiversion may appear
		    	// anywhere, and the last one wins.
		    	version = "1.0";
		    	
		    	PrivilegeGroup newPrivilegeGroup = new PrivilegeGroup();
		    	
		        Node subPrivGroupNode = privGroupNode.getFirstChild();
		        while(subPrivGroupNode != null) {
		            
		            if(subPrivGroupNode.getNodeName().equals(ELEMENT_APIVERSION) && subPrivGroupNode.getFirstChild() != null) { // e.g. '3.1'		            			            	
		            	version = BanConstants.limitVersion(subPrivGroupNode.getFirstChild().getNodeValue());
		            }
		            else if(subPrivGroupNode.getNodeName().equals(ELEMENT_GROUP)) {
		            	// e.g. '_Graphics_Overlay_WRITE'
			            privilegeName = null;
			            			            
			            Node subGroupNode = subPrivGroupNode.getFirstChild();
			            while(subGroupNode != null) {
			            	
				        	// Symbols take the privilegeName current when their namespace is read.
				        	// A namespace listed before the name element is stored under a null
				        	// privilege, and nsName follows the same rule inside a namespace.
				        	if(subGroupNode.getNodeName().equals(ELEMENT_NAME) && subGroupNode.getFirstChild() != null) {
				        		privilegeName = subGroupNode.getFirstChild().getNodeValue();
				        	}
				        	else if(subGroupNode.getNodeName().equals(ELEMENT_NAMESPACE)) {
				        		String nsName = null;
				        		
				        		Node subNSNode = subGroupNode.getFirstChild();
				        		while(subNSNode != null) {
				        			
				        			if(subNSNode.getNodeName().equals(ELEMENT_NAME) && subNSNode.getFirstChild() != null) {
				        				nsName = subNSNode.getFirstChild().getNodeValue();
				        			}
				        			else if(subNSNode.getNodeName().equals(ELEMENT_FUNC)) {
				        				
				        				String mName = null;
				        				BanMethod function = null;	
				        				
				                		Node subFuncNode = subNSNode.getFirstChild();
				                		while(subFuncNode != null) {
				                			
				                			String subFuncName = subFuncNode.getNodeName();
				                			
				                			if(subFuncName.equals(ELEMENT_NAME) && subFuncNode.getFirstChild() != null) {
				                				
				                				mName = subFuncNode.getFirstChild().getNodeValue();
				                				// A new BanMethod is created at each name element,
				                				// so params read before the name, or before a second
				                				// name, are lost.
				                				function = new BanMethod(mName);
				                				
				                				if(BanConstants.isCallbackFunction(mName)) {
				                					function.setAsCallback();
				                				}
				                			}
			            						
			            					else if(subFuncName.equals(ELEMENT_PARAMS)) {

			            						BanParameter parameter = null;
			            						Node parNode = subFuncNode.getFirstChild();
			            						
			                    				while(parNode != null) {
			                    					
			                    					String parNodeName = parNode.getNodeName();
			                    					if(parNodeName.equals(ELEMENT_PARAM)) {
			                    						
			                    						// The default attribute counts as true when its
			                    						// value starts with 'y' or 't' in any case, for
			                    						// example "Yes" or "true".
			                    						boolean isDefault = isTrueInAttributes(parNode.getAttributes(), ATTR_DEFAULT);
			                    						
			                    						String parName = "";
			                    						if(parNode.getFirstChild() != null) { 
			                    							parName = parNode.getFirstChild().getNodeValue();
			                    						}
			                    						parameter = new BanParameter(parName, false, isDefault);
			                    						
			                    						if(function != null) {
			                    							function.addParameter(parameter);
			                    						}
			                    					}
			                    					
			                    					parNode = parNode.getNextSibling();
			                    				}			                    				
			            					}
			            					
			            					subFuncNode = subFuncNode.getNextSibling();
				            			}
				        				
				            			if(mName != null) {
				            				// Only functions that ended up with parameters are
				            				// stored as methods; others become bare symbols whose
				            				// api reports no parameters. Because the
				            				// three-argument add uses put, a bare entry replaces a
				            				// previous one with the same key.
				            				if(function != null && function.hasParameters())
				            					newPrivilegeGroup.add(privilegeName, nsName, mName, function);				            				
				            				else
				            					newPrivilegeGroup.add(privilegeName, nsName, mName);
				            			}
				            			
				        			}
				        			
				                	if(subNSNode.getNodeName().equals(ELEMENT_VAR)) {
				                		
				                		String varName = null;
				                		if(subNSNode.getFirstChild() != null) {
				                			// Variable names are trimmed, while function,
				                			// namespace and privilege names are used exactly as
				                			// the text nodes hold them.
				                			varName = subNSNode.getFirstChild().getNodeValue().trim();
				                		}				                		
				                		
				            			if(varName != null) {
				            				newPrivilegeGroup.add(privilegeName, nsName, varName);
				            			}
				                	}
				        			
				        			subNSNode = subNSNode.getNextSibling();
				        		}
				        	}				        	
				        	
				        	subGroupNode = subGroupNode.getNextSibling();
			            }
		            }
		            
		            subPrivGroupNode = subPrivGroupNode.getNextSibling();
		        }
		        
		        // Two privilege_group elements with the same limited version share one key, so the
		        // later one replaces the earlier.
		        privilegeMap.put(version, newPrivilegeGroup);
		        
		        privGroupNode = privGroupNode.getNextSibling();
		    }
		} 
		catch (ParserConfigurationException e) { 
			// A parse or read failure happens before any group is stored, so it is only logged and
			// leaves the map empty for this load.
			e.printStackTrace();
		} 
		catch (SAXException e) { 
			e.printStackTrace();
		} 
		catch (IOException e) { 
			e.printStackTrace();
		}
		finally {
			// The stream is closed here on every exit after it was opened, including the early
			// return for a wrong root.
			if(fis != null)
				try { fis.close(); } catch (IOException e) { e.printStackTrace();}
		}
	}

	@Override
	protected void clearMap() {
		// Called from resolveXMLFilepath before each reload, so results from a previous project do
		// not remain.
		privilegeMap = new HashMap<String, PrivilegeGroup>();
	}
}
