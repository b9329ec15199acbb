// Stand-in for the web server's CATSession: the properties kept for one HTTP session.
package com.dassault_systemes.catjsystem;

import java.util.Hashtable;

public class CATSession {
	private final Hashtable _properties = new Hashtable();

	public Object getProperty(String iKey) {
		return _properties.get(iKey);
	}

	public void setProperty(String iKey, Object iValue) {
		_properties.put(iKey, iValue);
	}
}
