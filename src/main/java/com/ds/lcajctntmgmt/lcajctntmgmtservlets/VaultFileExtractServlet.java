/*
 * Serves a document's content for the UUID in the first segment of the request path. parsePathInfo
 * finds the data object, first in a per-session cache filled by addCachedObject and otherwise
 * through LCAJDialogUtils. It stores the object and its ENOVIDocument interface in the request
 * info. getURL, getMimeType, getFilename and sendData read them back, so they depend on parsing
 * having succeeded. Documents that are URLs are redirected; other documents are streamed from the
 * vault in fixed-size chunks, with length and date headers.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultDocInputStream;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;

/**
 * Servlet to retrieve a vault file.
 * <pre>
 * Params:
 * 		pathInfo of Servlet ==> DataObject UUID
 * </pre>
 */
public class VaultFileExtractServlet extends DownloadServletBase {
	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.VaultFileExtractServlet";

	/**
	 * Message catalog used for pushed error messages and, through getMsgCatalog, for the title of
	 * the base class error box.
	 */
	private static final String MSG_FILE = "ctntVaultFileExtract";


	/** name for parameter DataObject, as stored (cached) in info object. */
	protected static final String DOC_OBJ_PARM = "DocObj";
	/** name for parameter DocumentImplementation, as stored (cached) in info object. */
	protected static final String DOC_ITF_IMPL_PARM = "DocImpl";

	/**
	 * Returns null if parsePathInfo has not stored the object under this key.
	 */
	protected ENOVIDataObject getDocObj(LCAServletRequestInfo iInfo) {
		return (ENOVIDataObject) iInfo.getParameter(DOC_OBJ_PARM, null);
	}
	protected ENOVIDocument getDocImpl(LCAServletRequestInfo iInfo) {
		return (ENOVIDocument) iInfo.getParameter(DOC_ITF_IMPL_PARM, null);
	}

	/** Key in session properties that will be used to cache the DataObject object. */
	private static final String CACHED_OBJ_KEY = "LCAVaultFile.ObjectCache";

	/**
	 * Add an ENOVIDataObject in the "cache".
	 * The object is keyed by object.getObjectUUID().
	 */
	public static void addCachedObject(CATSession iSession, ENOVIDataObject iObj) {
		// The cache is a session property, created on first use and shared by every request of the
		// same session.
		Hashtable cache = (Hashtable) iSession.getProperty(CACHED_OBJ_KEY);
		if (cache == null) {
			cache = new Hashtable();
			iSession.setProperty(CACHED_OBJ_KEY, cache);
		}

		// A later add with the same UUID replaces the earlier object.
		cache.put(iObj.getObjectUUID(), iObj);
	}

	/**
	 * Get a DataObj from the cache and remove it from there.
	 * @returns The DataObject, or null if not found in the cache.
	 */
	protected static ENOVIDataObject getCachedObject(LCAServletRequestInfo iInfo, String iKey) {
		Hashtable cache = (Hashtable) iInfo._session.getProperty(CACHED_OBJ_KEY);
		// remove lets each cached object serve only one request; a second request for the same
		// UUID falls through to the normal lookup in parsePathInfo.
		return cache == null ? null : (ENOVIDataObject) cache.remove(iKey);
	}

	protected boolean parsePathInfo(LCAServletRequestInfo iInfo)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultFileExtractServlet::parsePathInfo");
		try {
			if (iInfo._pathInfo != null) {
				// Expected format for this request:
				// <UUID>[/...]
				String uuid = iInfo._pathInfo;
				// Only the text before the first slash is the UUID; for example "abc/report.pdf"
				// gives "abc". An offset of 0 keeps the whole path.
				int offset = iInfo._pathInfo.indexOf('/');
				if (offset > 0) {
					uuid = iInfo._pathInfo.substring(0, offset);
				}

				ENOVIDataObject dataObject = getCachedObject(iInfo, uuid);
				if (dataObject == null) {
					dataObject = LCAJDialogUtils.getDataObject(iInfo._session, uuid);
				}
				if (dataObject == null) {
					trace.printError("Failed to get data object from uuid: " + uuid);
					MessageStack.pushErrorMessage(MSG_FILE, "Message.NoDocument",
						iInfo._session);
					return false;
				}
				iInfo.addParameter(DOC_OBJ_PARM, dataObject);

				// A data object without the document interface fails with the same message as a
				// missing one.
				ENOVIDocument document = (ENOVIDocument) dataObject.getInterface(ENOVIDocument.class);
				if (document == null) {
					MessageStack.pushErrorMessage(MSG_FILE, "Message.NoDocument",
						iInfo._session);
					return false;
				}
				iInfo.addParameter(DOC_ITF_IMPL_PARM, document);
			}
			else {
				trace.printError("_pathInfo is null");
				MessageStack.pushErrorMessage(MSG_FILE, "Message.InvalidInput",
					iInfo._session);
				return false;
			}
		}
		finally {
			trace.endMethod();
		}

		// Returning false makes the base class render its error box and skip the redirect, headers
		// and data.
		return true;
	}

	protected URL getURL(LCAServletRequestInfo iInfo) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultFileExtractServlet::getURL");
		try {
			ENOVIDocument document = getDocImpl(iInfo);
			// getDocImpl is only non-null after parsePathInfo succeeded, which the base request
			// method checks before calling this.
			boolean isURLDoc = document.isURL();
			trace.println("isURLDoc = " + isURLDoc);
			if (isURLDoc) {
				URL url = document.getURL();
				trace.println("url = " + url);
				return url;
			}
		}
		finally {
			trace.endMethod();
		}
		return null;
	}

	protected String getMimeType(LCAServletRequestInfo iInfo) {
		ENOVIDocument document = getDocImpl(iInfo);
		return document.getFileMimeType();
	}

	protected String getFilename(LCAServletRequestInfo iInfo) {
		ENOVIDocument document = getDocImpl(iInfo);
		ENOVIDataObject dataObject = getDocObj(iInfo);
		// The name falls back from the file name to the object name, then to the object UUID.
		String fileName = document.getFilename();
		if (fileName == null) {
			fileName = dataObject.getObjectName();
		}
		if (fileName == null) {
			fileName = dataObject.getObjectUUID();
		}
		return fileName;
	}

	protected void sendData(LCAServletRequestInfo iInfo) throws IOException{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "VaultFileExtractServlet::sendData");
		VaultDocInputStream inputStream = null;
		try {
			byte buf_send[];
			int bufSize;

			ENOVIDocument document = getDocImpl(iInfo);
			ENOVILogonToken logon = LCAJDialogUtils.getLogonToken(iInfo._session);
			byte[] uuid = document.getVaultDocUUID();
			// If there is no vault UUID or the vault raises an exception, inputStream stays null.
			// Each exception text is pushed as a message, followed by the shared no-stream
			// message, and nothing is written.
			if (uuid != null) {
				try {
					inputStream = VaultUtilities.getVaultDocInputStream(uuid, logon);
				}
				catch (ENOVWebException vwe) {
					String[] text = vwe.getMessages();
					for (int i = 0; i < text.length; i++) {
						MessageStack.push(new Message(text[i], 2), iInfo._session, false);
					}
				}
			}
			else {
				trace.printError("Failed to get vault document uuid");
			}
			if (inputStream == null) {
				trace.printError("Failed to get vault stream");
				MessageStack.pushErrorMessage(MSG_FILE, "Message.NoStream",
					iInfo._session, false);
				return;
			}

			Date lastModif = document.getLastModified();
			trace.println("lastModif = " + lastModif);
			if (lastModif != null) {
				iInfo._request.setDateHeader("Last-Modified", lastModif.getTime());
			}
			iInfo._request.setDateHeader("Date", System.currentTimeMillis());
			// Content-Length is the vault file size, and the loop below copies exactly that many
			// bytes.
			int fileSize = inputStream.getFileSize();
			iInfo._request.setContentLength(fileSize);
			// The chunk size comes from the VaultClient_BlockSize property, defaulting to 1048576
			// bytes.
			bufSize = PropertyManager.getIntegerValue("VaultClient",
					"VaultClient_BlockSize", 1048576);
			trace.println("chunk size = " + bufSize);
			buf_send = new byte[bufSize];

			OutputStream os = iInfo._request.getOutput();
			// Each pass asks for at most the remaining byte count. With a 2,500,000-byte file and
			// 1048576-byte chunks, the passes request 1048576, 1048576 and 402848 bytes. Only the
			// bytes actually read are written and subtracted, so short reads just add passes.
			while (fileSize > 0) {
				if (fileSize < bufSize) {
					bufSize = fileSize;
				}
				int read = inputStream.read(buf_send, 0, bufSize);
				os.write(buf_send, 0, read);
				fileSize -= read;
			}
		}
		finally {
			// A close failure is ignored so the stream release never replaces an earlier exception
			// and the trace still ends.
			if (inputStream != null) {
				try { inputStream.close(); } catch (IOException e) {}
			}
			trace.endMethod();
		}
	}

	protected String getMsgCatalog(LCAServletRequestInfo iInfo) {
		return MSG_FILE;
	}
}
