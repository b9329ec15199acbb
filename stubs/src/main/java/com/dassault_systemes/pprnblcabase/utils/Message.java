// Stand-in for the LCA base's message: one text for the user.
package com.dassault_systemes.pprnblcabase.utils;

public class Message {
	public final String _text;

	public Message(String iText, int iSeverity) {
		_text = iText;
	}
}
