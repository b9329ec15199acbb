// Stand-in for an ENOVIA document object: the file <uuid>.properties in the folder that is database and vault.
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;

public class ENOVDocumentObject implements ENOVIDataObject, ENOVIDocument {
	private final File _folder;
	private final String _uuid;
	private final Properties _props = new Properties();

	public ENOVDocumentObject(File iFolder, String iUUID) throws IOException {
		_folder = iFolder;
		_uuid = iUUID;
		try (Reader in = Files.newBufferedReader(new File(iFolder, iUUID + ".properties").toPath())) {
			_props.load(in);
		}
	}

	public String getObjectUUID() {
		return _uuid;
	}

	public String getObjectName() {
		return _props.getProperty("name");
	}

	public Object getInterface(Class iClass) {
		return iClass.isInstance(this) ? this : null;
	}

	public boolean isURL() {
		return _props.getProperty("url") != null;
	}

	public URL getURL() {
		try {
			return new URL(_props.getProperty("url"));
		}
		catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getFileMimeType() {
		return _props.getProperty("mimeType");
	}

	public String getFilename() {
		return _props.getProperty("filename");
	}

	public byte[] getVaultDocUUID() {
		String vaultDoc = _props.getProperty("vaultDoc");
		return vaultDoc == null ? null : vaultDoc.getBytes(StandardCharsets.UTF_8);
	}

	public Date getLastModified() {
		return new Date(new File(_folder, _props.getProperty("vaultDoc")).lastModified());
	}
}
