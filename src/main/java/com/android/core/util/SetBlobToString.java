/*
 * Reads the contents of a JDBC Blob in two ways. BlobToString decodes it as characters and returns
 * an empty string for a null blob. blobToBytes fills an array sized to the blob's length and
 * returns null on any failure. Both close the stream they opened.
 */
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
		InputStream is = null;

		try {

			if (b != null) {
				StringBuffer str = new StringBuffer();
				is = b.getBinaryStream();
				// No charset is given, so the bytes are decoded with the platform default charset.
				InputStreamReader isr = new InputStreamReader(is);
				Reader reader = new BufferedReader(isr);
				int ch;
				// Reads one character at a time until read returns -1 at end of stream.
				while ((ch = reader.read()) > -1) {
					str.append((char) ch);
				}
				result = str.toString();
			}
		} finally {
			if (is != null) {
				is.close();
			}
		}
		return result;
	}

	public static byte[] blobToBytes(Blob b) {
		BufferedInputStream is = null;
		byte[] bytes = null;
		try {
			is = new BufferedInputStream(b.getBinaryStream());
			// The array is sized from the reported blob length, cast to int.
			bytes = new byte[(int) b.length()];
			int len = bytes.length;
			int offset = 0;
			int read = 0;
			// A read may return fewer bytes than asked, so the loop advances offset until the
			// array is full or read returns -1. If the stream ends early, the rest of the array
			// stays zero.
			while ((offset < len)
					&& ((read = is.read(bytes, offset, len - offset)) >= 0)) {
				offset += read;
			}
		} catch (Exception e) {
			// A null blob fails at getBinaryStream and ends up here as null, just like any read
			// error.
			bytes = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				// A failure while closing also discards the bytes already read.
				bytes = null;
			}
		}
		return bytes;
	}

}
