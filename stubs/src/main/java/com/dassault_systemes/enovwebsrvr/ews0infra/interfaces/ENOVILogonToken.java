// Stand-in for ENOVIA's logon token: the user's logon to the folder that is database and vault.
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import java.io.File;

public interface ENOVILogonToken {
	File getVault();
}
