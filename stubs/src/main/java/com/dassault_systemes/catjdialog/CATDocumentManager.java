// Stand-in for the dialog framework's CATDocumentManager: a window, holding the dialog last stacked in it.
package com.dassault_systemes.catjdialog;

public class CATDocumentManager {
	public String _dialog;
	public String _params;

	public void stack(String iDialog, String iParams) {
		_dialog = iDialog;
		_params = iParams;
	}
}
