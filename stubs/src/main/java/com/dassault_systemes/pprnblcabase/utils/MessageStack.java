// Stand-in for the LCA base's message stack: the messages kept in a session until a page shows them.
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;

import java.util.Vector;

public class MessageStack {
	private static final String STACK_KEY = "LCA.MessageStack";

	public static void push(Message iMessage, CATSession iSession, boolean iOption) {
		Vector stack = (Vector) iSession.getProperty(STACK_KEY);
		if (stack == null) {
			stack = new Vector();
			iSession.setProperty(STACK_KEY, stack);
		}
		stack.add(iMessage);
	}

	public static void pushErrorMessage(String iCatalog, String iKey, CATSession iSession) {
		pushErrorMessage(iCatalog, iKey, iSession, true);
	}

	public static void pushErrorMessage(String iCatalog, String iKey, CATSession iSession, boolean iOption) {
		push(new Message(JdgResourceManager.getStringValue(iSession, iCatalog, iKey, iKey), 2), iSession, iOption);
	}

	public static Vector<Message> popAll(CATSession iSession) {
		Vector stack = (Vector) iSession.getProperty(STACK_KEY);
		iSession.setProperty(STACK_KEY, new Vector());
		return stack == null ? new Vector() : stack;
	}
}
