// Stand-in for ENOVIA's web exception, carrying its messages.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebException extends Exception {
	private final String[] _messages;

	public ENOVWebException(String[] iMessages) {
		super(String.join("; ", iMessages));
		_messages = iMessages;
	}

	public String[] getMessages() {
		return _messages;
	}
}
