// Stand-in for ENOVIA's data object interface.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDataObject {
	String getObjectUUID();

	String getObjectName();

	Object getInterface(Class iClass);
}
