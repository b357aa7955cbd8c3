package com.android.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Blob;
import java.sql.SQLException;

public class SetBlobToString {

	public static String BlobToString(Blob b) throws SQLException, Exception {
		String result = "";

		try {

			if (b != null) {
				StringBuffer str = new StringBuffer();
				InputStream is = b.getBinaryStream();
				InputStreamReader isr = new InputStreamReader(is);
				if (isr.ready()) {
					Reader reader = new BufferedReader(isr);
					int ch;
					while ((ch = reader.read()) > -1) {
						str.append((char) ch);
					}
				}
				isr.close();
				is.close();
				result = str.toString();
			}
		} catch (Exception e) {
			System.err.println("error : " + e.getMessage());
		}
		return result;
	}

	public static byte[] blobToBytes(Blob b) {
		BufferedInputStream is = null;
		byte[] bytes = null;
		try {
			is = new BufferedInputStream(b.getBinaryStream());
			bytes = new byte[(int) b.length()];
			int len = bytes.length;
			int offset = 0;
			int read = 0;
			while ((offset < len)
					&& ((read = is.read(bytes, offset, len - offset)) >= 0)) {
				offset += read;
			}
		} catch (Exception e) {
			bytes = null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				bytes = null;
			}
		}
		return bytes;
	}

}
