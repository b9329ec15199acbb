// Stand-in for the dialog framework's CATSessionManager: one HTML session manager for each CATSession.
package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.dassault_systemes.catjsystem.CATSession;

public abstract class CATSessionManager {
	private static final String SESSION_MGR_KEY = "CATSessionManager";

	public static CATSessionManager getSessionManager(CATSession iSession) {
		CATSessionManager mgr = (CATSessionManager) iSession.getProperty(SESSION_MGR_KEY);
		if (mgr == null) {
			mgr = new CATHTMLSessionManager(iSession);
			iSession.setProperty(SESSION_MGR_KEY, mgr);
		}
		return mgr;
	}
}
