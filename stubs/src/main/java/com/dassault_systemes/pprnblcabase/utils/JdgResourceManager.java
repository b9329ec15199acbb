// Stand-in for the LCA base's resource manager: message catalogs are resource bundles.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class JdgResourceManager {
	public static String getStringValue(CATSession iSession, String iCatalog, String iKey, String iDefault) {
		try {
			return ResourceBundle.getBundle(iCatalog).getString(iKey);
		}
		catch (MissingResourceException e) {
			return iDefault;
		}
	}
}
