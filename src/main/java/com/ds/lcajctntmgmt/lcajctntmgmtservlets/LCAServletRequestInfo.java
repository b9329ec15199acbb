/*
 * Bundles one download request's path info, session and request object with an optional map of
 * extra values, which a servlet subclass can fill while parsing and read back in its later steps.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;

import java.util.Hashtable;

public class LCAServletRequestInfo {
	public String _pathInfo;
	public CATSession _session;
	public CATServletRequest _request;
	protected Hashtable _addlParms;

public LCAServletRequestInfo(CATServletRequest iRequest, CATSession iSession, String iPathInfo) {
	_request = iRequest;
	_session = iSession;
	_pathInfo = iPathInfo;
	_addlParms = null;
}

	/**
	 * The map is created on the first put. Returns the previous value for the key, or null if
	 * there was none.
	 */
	public Object addParameter(Object iKey, Object iValue) {
		if (_addlParms == null) {
			_addlParms = new Hashtable();
		}
		return _addlParms.put(iKey, iValue);
	}

	public Object getParameter(Object iKey, Object iDefault) {
		if (_addlParms == null) {
			return iDefault;
		}
		Object obj = _addlParms.get(iKey);
		if (obj == null) {
			return iDefault;
		}
		return obj;
	}
}
