// Stand-in for the LCA base's dialog utilities: objects from the logon's folder, and dialog parameters.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDocumentObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class LCAJDialogUtils {
	public static final String LOGON_KEY = "LCA.LogonToken";

	public static ENOVIDataObject getDataObject(CATSession iSession, String iUUID) {
		try {
			return new ENOVDocumentObject(getLogonToken(iSession).getVault(), iUUID);
		}
		catch (IOException e) {
			return null;
		}
	}

	public static ENOVILogonToken getLogonToken(CATSession iSession) {
		return (ENOVILogonToken) iSession.getProperty(LOGON_KEY);
	}

	public static void addParameter(CATSession iSession, String iName, String iValue, StringBuffer iParams,
		boolean iOption)
	{
		if (iParams.length() > 0) {
			iParams.append('&');
		}
		iParams.append(iName).append('=').append(URLEncoder.encode(iValue, StandardCharsets.UTF_8));
	}
}
