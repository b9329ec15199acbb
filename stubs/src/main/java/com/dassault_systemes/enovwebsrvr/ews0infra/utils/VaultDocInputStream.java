// Stand-in for ENOVIA's vault stream: a vault file opened for reading.
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class VaultDocInputStream extends FileInputStream {
	private final int _fileSize;

	public VaultDocInputStream(File iFile) throws FileNotFoundException {
		super(iFile);
		_fileSize = (int) iFile.length();
	}

	public int getFileSize() {
		return _fileSize;
	}
}
