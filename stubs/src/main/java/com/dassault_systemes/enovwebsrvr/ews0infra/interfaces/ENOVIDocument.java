// Stand-in for ENOVIA's document interface: a vault file or a URL.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.net.URL;
import java.util.Date;

public interface ENOVIDocument {
	boolean isURL();

	URL getURL();

	String getFileMimeType();

	String getFilename();

	byte[] getVaultDocUUID();

	Date getLastModified();
}
