// Stand-in for the HTML dialog renderer: a plain page with the stacked box's title and the session's messages.
package com.dassault_systemes.catjdialog.catjdghtml;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CATHTMLRenderer {
	private final CATDocumentManager _window;
	private final CATSession _session;

	public CATHTMLRenderer(CATDocumentManager iWindow, CATSession iSession) {
		_window = iWindow;
		_session = iSession;
	}

	public void render(OutputStream iOut, String iURI, Map iParameters) throws IOException {
		String title = "";
		for (String param : _window._params.split("&")) {
			if (param.startsWith("title=")) {
				title = URLDecoder.decode(param.substring(6), StandardCharsets.UTF_8);
			}
		}
		StringBuilder page = new StringBuilder("<html><head><title>").append(escape(title))
			.append("</title></head><body><div class=\"").append(_window._dialog)
			.append("\"><h1>").append(escape(title)).append("</h1>\n");
		for (Message msg : MessageStack.popAll(_session)) {
			page.append("<p>").append(escape(msg._text)).append("</p>\n");
		}
		page.append("</div></body></html>\n");
		iOut.write(page.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String iText) {
		return iText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
