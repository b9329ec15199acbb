/*
 * Runs the vault file extract servlet inside an embedded Jetty server over a temporary folder and
 * checks what its HTTP responses carry. start writes five document property files and one vault
 * file, doc.bin, then starts the server and records the base URL. Most tests send GET requests
 * through java.net.http clients and check the status, headers and body. All tests share the one
 * server and folder, and the static block size set in sendsFileInline stays set for the whole JVM.
 * The last test calls the servlet directly with a hand-built session instead of going through
 * HTTP.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtservlets;

import static org.junit.Assert.*;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATWebServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVDocumentObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VaultFileExtractServletTest {
	@ClassRule
	public static TemporaryFolder _tmp = new TemporaryFolder();
	/**
	 * Assertions compare pages with texts from this bundle, so they follow the bundle's wording
	 * rather than fixed strings.
	 */
	private static final ResourceBundle CATALOG = ResourceBundle.getBundle("ctntVaultFileExtract");
	private static Server _server;
	private static String _base;
	/**
	 * This string is 31 bytes long, well over the block size of 4 that sendsFileInline sets.
	 */
	private static byte[] _bytes = "0123456789, more than one chunk".getBytes();

	@BeforeClass
	public static void start() throws Exception {
		File dir = _tmp.getRoot();
		// The non-ASCII filename tests the percent-encoding in Content-disposition;
		// Files.writeString writes it as UTF-8.
		write("doc.properties", "name=Doc\nfilename=résumé.txt\nmimeType=text/plain\nvaultDoc=doc.bin");
		// named has no filename and bare has neither filename nor name, which exercises the two
		// fallbacks checked in forceDownloadGivesAttachmentAndNameFallsBack.
		write("named.properties", "name=Named\nmimeType=text/plain\nvaultDoc=doc.bin");
		write("bare.properties", "mimeType=text/plain\nvaultDoc=doc.bin");
		// A url entry makes the document a link, so a request for it gets a redirect instead of
		// content.
		write("link.properties", "name=Link\nurl=http://localhost/elsewhere");
		// gone.bin is never written, so reading this document's vault file fails.
		write("lost.properties", "filename=lost.txt\nmimeType=text/plain\nvaultDoc=gone.bin");
		Files.write(new File(dir, "doc.bin").toPath(), _bytes);
		// Port 0 lets Jetty pick a free port; the next line reads the real port back from the
		// first connector.
		_server = CATWebServer.start(dir, 0);
		_base = "http://localhost:" + ((ServerConnector) _server.getConnectors()[0]).getLocalPort() + "/VaultFileExtract";
	}

	@AfterClass
	public static void stop() throws Exception {
		_server.stop();
	}

	private static void write(String iName, String iText) throws Exception {
		Files.writeString(new File(_tmp.getRoot(), iName).toPath(), iText);
	}

	private static HttpResponse<byte[]> get(HttpClient iClient, String iPath) throws Exception {
		return iClient.send(HttpRequest.newBuilder(URI.create(_base + iPath)).build(),
			HttpResponse.BodyHandlers.ofByteArray());
	}

	/**
	 * A new client has no cookie handler, so each call starts a new server session.
	 */
	private static HttpResponse<byte[]> get(String iPath) throws Exception {
		return get(HttpClient.newHttpClient(), iPath);
	}

	/**
	 * HttpHeaders matches names case-insensitively, so "Content-disposition" finds the header in
	 * any case; gives null when absent.
	 */
	private static String header(HttpResponse<?> iResponse, String iName) {
		return iResponse.headers().firstValue(iName).orElse(null);
	}

	@Test
	public void sendsFileInline() throws Exception {
		// A JVM-wide setting that stays in effect for the tests that run after this one.
		System.setProperty("VaultClient_BlockSize", "4");
		HttpResponse<byte[]> response = get("/doc");
		assertEquals(200, response.statusCode());
		assertEquals("text/plain", header(response, "Content-Type"));
		// Each é is UTF-8 bytes C3 A9, so résumé.txt becomes r%C3%A9sum%C3%A9.txt.
		assertEquals("inline; filename=r%C3%A9sum%C3%A9.txt", header(response, "Content-disposition"));
		// RFC 1123 dates hold whole seconds, so the file time is cut to seconds first: 12345678 ms
		// becomes 12345.
		assertEquals(new File(_tmp.getRoot(), "doc.bin").lastModified() / 1000, ZonedDateTime.parse(
			header(response, "Last-Modified"), DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond());
		assertEquals("" + _bytes.length, header(response, "Content-Length"));
		assertArrayEquals(_bytes, response.body());
	}

	@Test
	public void forceDownloadGivesAttachmentAndNameFallsBack() throws Exception {
		assertEquals("attachment; filename=Named",
			header(get("/named?forceDownload=true"), "Content-disposition"));
		// With neither filename nor name, the first path segment "bare" is used; the trailing
		// "/anything" does not change which document is picked.
		assertEquals("inline; filename=bare", header(get("/bare/anything"), "Content-disposition"));
	}

	@Test
	public void urlDocumentRedirects() throws Exception {
		HttpResponse<byte[]> response = get("/link");
		// HttpClient's default redirect policy is NEVER, so the 302 itself is returned.
		assertEquals(302, response.statusCode());
		assertEquals("http://localhost/elsewhere", header(response, "Location"));
	}

	@Test
	public void errorPageShowsCatalogTexts() throws Exception {
		String page = new String(get("/unknown").body());
		assertTrue(page.contains(CATALOG.getString("Message.ServletError")));
		assertTrue(page.contains(CATALOG.getString("Message.NoDocument")));
		// An empty path asks for /VaultFileExtract with nothing after it.
		assertTrue(new String(get("").body()).contains(CATALOG.getString("Message.InvalidInput")));
	}

	@Test
	public void missingVaultFileShowsOnNextErrorPage() throws Exception {
		// The cookie manager keeps the session cookie, so both requests share one server session
		// and the messages kept in it.
		HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
		// The failed vault read sends an empty body; its message only shows on the next error
		// page.
		assertEquals(0, get(client, "/lost").body().length);
		String page = new String(get(client, "/unknown").body());
		assertTrue(page.contains("gone.bin"));
		assertTrue(page.contains(CATALOG.getString("Message.NoStream")));
	}

	@Test
	public void cachedObjectIsUsedOnceAndMustBeADocument() throws Exception {
		// The logon points to an empty folder, so only the cache can supply the "doc" object.
		File empty = _tmp.newFolder();
		CATSession session = new CATSession();
		session.setProperty(LCAJDialogUtils.LOGON_KEY, (ENOVILogonToken) () -> empty);
		ENOVIDataObject doc = new ENOVDocumentObject(_tmp.getRoot(), "doc");
		VaultFileExtractServlet.addCachedObject(session, doc);
		VaultFileExtractServlet servlet = new VaultFileExtractServlet();
		LCAServletRequestInfo info = new LCAServletRequestInfo(null, session, "doc");
		assertTrue(servlet.parsePathInfo(info));
		assertSame(doc, servlet.getDocImpl(info));
		// The same UUID fails a second time, so the cache entry is consumed by the first lookup.
		assertFalse(servlet.parsePathInfo(new LCAServletRequestInfo(null, session, "doc")));
		// getInterface returns null for every class, so this object never counts as a document.
		VaultFileExtractServlet.addCachedObject(session, new ENOVIDataObject() {
			public String getObjectUUID() { return "plain"; }
			public String getObjectName() { return "plain"; }
			public Object getInterface(Class iClass) { return null; }
		});
		// Clears earlier messages so that get(0) below is the NoDocument text.
		MessageStack.popAll(session);
		assertFalse(servlet.parsePathInfo(new LCAServletRequestInfo(null, session, "plain")));
		assertEquals(CATALOG.getString("Message.NoDocument"), MessageStack.popAll(session).get(0)._text);
	}
}
