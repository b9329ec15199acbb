// Stand-in for ENOVIA's vault client: a vault document is a file in the logon's folder.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

public class VaultUtilities {
	public static VaultDocInputStream getVaultDocInputStream(byte[] iUUID, ENOVILogonToken iLogon)
		throws ENOVWebException
	{
		File file = new File(iLogon.getVault(), new String(iUUID, StandardCharsets.UTF_8));
		try {
			return new VaultDocInputStream(file);
		}
		catch (FileNotFoundException e) {
			throw new ENOVWebException(new String[] {"Vault file not found: " + file.getName()});
		}
	}
}
