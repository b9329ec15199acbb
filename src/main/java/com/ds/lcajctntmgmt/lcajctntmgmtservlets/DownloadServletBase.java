package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLRenderer;
import com.dassault_systemes.catjdialog.catjdghtml.CATHTMLSessionManager;
import com.dassault_systemes.catjsystem.CATServlet;
import com.dassault_systemes.catjsystem.CATServletRequest;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;

/**
 * Helper class to compute and send HTTP data
 */
public abstract class DownloadServletBase extends CATServlet {
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.DownloadServletBase";

	/**
	 * Template steps called in order by request(); parsePathInfo runs first, and returning false
	 * stops the request before any other hook runs, so later hooks can rely on what it stored.
	 */
	protected abstract boolean parsePathInfo(LCAServletRequestInfo iInfo);
	protected abstract String getMimeType(LCAServletRequestInfo iInfo);
	protected abstract String getFilename(LCAServletRequestInfo iInfo);
	protected abstract void sendData(LCAServletRequestInfo iInfo)
	throws IOException;
	protected abstract String getMsgCatalog(LCAServletRequestInfo iInfo);

	/**
	 * The default of null means no redirect; a subclass returns a URL to send the client elsewhere
	 * instead of streaming data.
	 */
	protected URL getURL(LCAServletRequestInfo iInfo) {return null;}

	protected boolean forceDownload(LCAServletRequestInfo iInfo) {
		// Only a case-insensitive "true" selects an attachment; an absent or any other value gives
		// inline display.
		String param = iInfo._request.getParameter("forceDownload");
		if (param != null && "true".equalsIgnoreCase(param))
			return true;
		else
			return false;
	}

	/**
	 *  method: request
	 *  @param  iPathInfo  pathInfo part in the download URL
	 *  @param  iSession   The CATSession object for the HTTP session
	 *  @param  iRequest   The CATServletRequest object for the HTTP request
	 */
	public void request(String iPathInfo, CATSession iSession,
		CATServletRequest iRequest)
		throws IOException
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DownloadServletBase::request");
		try {
			// drop any leading slash in pathInfo
			if (iPathInfo != null && iPathInfo.charAt(0) == '/') {
				iPathInfo = iPathInfo.substring(1);
			}
			trace.println("iPathInfo = " + iPathInfo);

			// Construct an LCAServletRequestInfo structure with all the parameters
			LCAServletRequestInfo info = new LCAServletRequestInfo(iRequest, iSession, iPathInfo);
			trace.println("_request.getMethod() = " + info._request.getMethod());

			// Parse the pathInfo to get our parameters
			if (!parsePathInfo(info)) {
				// Fail
				trace.printError("invalid path info: " + iPathInfo);
				// The error page is written instead of data, and none of the later hooks are
				// called.
				writeError(info, "Message.ServletError");
				return;
			}

			// Check if there is a URL to redirect to.
			URL url = getURL(info);
			if (url != null) {
				// A redirect ends the request before any content type, disposition header or data
				// is set.
				iRequest.sendFullRedirect(url.toString());
				return;
			}

			// Set the mime type
			String mimeType = getMimeType(info);
			trace.println("mimeType = " + mimeType);
			if (mimeType != null) {
				// Headers must be set here, before sendData writes the body.
				iRequest.setContentType(mimeType);
			}

			// Set the filename
			String fileName = getFilename(info);
			trace.println("fileName = [" + fileName + "]");
			if (fileName != null) {
				String encodedFilename = encodeFileName(fileName);
				trace.println("fileName encoded = [" + encodedFilename + "]");
				if (forceDownload(info)) {
					iRequest.setHeader("Content-disposition",
							"attachment; filename=" + encodedFilename);
				}
				else {
					iRequest.setHeader("Content-disposition",
							"inline; filename=" + encodedFilename);
				}
			}

			// Send the data
			sendData(info);
		}
		finally {
			trace.endMethod();
		}
	}
	
	/**
     * Encode a file name using URL-style encoding.  Chars below 128
     * are not converted.  The rest will be converted into individual bytes,
     * and converted into % followed by their hex representation.
     */
    private static String encodeFileName(String rawFileName)
    {
        try {
            StringBuffer encoded;
            char[] name = rawFileName.toCharArray();
            encoded = new StringBuffer(Math.max(rawFileName.length()*2, 128));
            for (int i = 0; i < name.length; ++i) {
                // Only non-ASCII chars are escaped; ASCII chars, including spaces, quotes and
                // semicolons, are copied unchanged.
                if (name[i] >= 128) {  // These will be replaced by % codes
                    byte[] encodedBytes;
                    encodedBytes = new String(name, i, 1).getBytes("UTF-8");
                    for (int j = 0; j < encodedBytes.length; ++j) {
                        // Example: 'é' gives the UTF-8 bytes C3 A9, so it becomes "%C3%A9".
                        // toHexString of the negative byte -61 yields "ffffffc3", hence the trim
                        // to the last two digits.
                        String hexValue = Integer.toHexString(encodedBytes[j]);
                        if (hexValue.length() == 1)
                            hexValue = "0" + hexValue;
                        else if (hexValue.length() > 2) // Must have been sign-extended
                            hexValue = hexValue.substring(hexValue.length()-2);
                        encoded.append('%');
                        encoded.append(hexValue.toUpperCase());
                    }
                }
                else {
                    encoded.append(name[i]);
                }
            }

            return(encoded.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace(System.out);
            // Every Java runtime must support UTF-8, so this fallback is not expected to run; it
            // returns the name unencoded.
            return rawFileName;
        }
    }

	/**
	 * method: writeError
	 *
	 * Writes the box using stacked MessageBox dialog
	 *
	 * The message title is looked up in the message catalog.
	 *
	 * @param iInfo: request information
	 * @param iMsgId: id of the message in the catalog
	 */
	protected void writeError(LCAServletRequestInfo iInfo, String iMsgId) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DownloadServletBase::writeError");
		try {
			CATHTMLSessionManager sessionMgr = (CATHTMLSessionManager) CATSessionManager.getSessionManager(iInfo._session);
			// The error box is shown only when a command window exists; otherwise nothing is
			// written to the response.
			CATDocumentManager docMgr = sessionMgr.getCommandWindow(null);
			trace.println("docMgr = " + docMgr);
			// This is a full page so we need to stack the error box
			// in the current command window
			if (docMgr != null) {
				StringBuffer params = new StringBuffer();
				String title = JdgResourceManager.getStringValue(iInfo._session, getMsgCatalog(iInfo),
					iMsgId, iMsgId);
				LCAJDialogUtils.addParameter(iInfo._session, "title", title, params, false);
				docMgr.stack("lcaMessageBox", params.toString());

				trace.println("_name = " + super._name);
				CATHTMLRenderer renderer = (CATHTMLRenderer)
						sessionMgr.getRenderer(docMgr, "html");
				trace.println("renderer = " + renderer);
				if (renderer != null) {
					String servletURI = iInfo._request.getRequestURI();
					trace.println("servletURI = " + servletURI);
					// The command window, with the stacked box, is rendered as the response body
					// for this request's URI and parameters.
					renderer.render(iInfo._request.getOutput(), servletURI, iInfo._request.getParameters());
				}
			}
		}
		catch (IOException e) {
			// IO failures are only traced, and the caller still returns normally.
			trace.printError(e);
		}
		finally {
			trace.endMethod();
		}
	}
}
