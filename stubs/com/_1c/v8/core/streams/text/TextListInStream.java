// Stand-in for the outside text-list stream package, which no registry serves. Reads a text list:
// values separated by commas, the whole optionally inside one pair of braces; a string in double
// quotes with a quote inside it doubled, a number in decimal, a bin file as a base64 value.
package com._1c.v8.core.streams.text;

import com._1c.v8.core.streams.api.IListInStream;
import com._1c.v8.core.streams.api.ListStreamException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Base64;

public final class TextListInStream implements IListInStream {

	private final Reader reader;

	private String text;

	private int pos;

	public TextListInStream(Reader reader) {
		this.reader = reader;
	}

	@Override
	public long getLong() {
		String value = next(false);
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			throw new ListStreamException("Not a number: " + value, e);
		}
	}

	@Override
	public int getInt() {
		String value = next(false);
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ListStreamException("Not an integer: " + value, e);
		}
	}

	@Override
	public String getString() {
		return next(true);
	}

	@Override
	public InputStream getBinFile() {
		String value = next(false);
		try {
			return new ByteArrayInputStream(Base64.getDecoder().decode(value.replaceAll("\\s", "")));
		} catch (IllegalArgumentException e) {
			throw new ListStreamException("Not base64: " + value, e);
		}
	}

	@Override
	public void close() throws IOException {
		reader.close();
	}

	private String next(boolean string) {
		if (text == null) {
			load();
		}
		skipSpaces();
		if (pos >= text.length()) {
			throw new ListStreamException("No more values", null);
		}
		if ((text.charAt(pos) == '"') != string) {
			throw new ListStreamException(string ? "Not a string at " + pos : "A string at " + pos, null);
		}
		String value;
		if (string) {
			StringBuilder builder = new StringBuilder();
			for (pos++;; pos++) {
				if (pos >= text.length()) {
					throw new ListStreamException("Unterminated string", null);
				}
				char c = text.charAt(pos);
				if (c == '"' && (pos + 1 >= text.length() || text.charAt(pos + 1) != '"')) {
					pos++;
					break;
				}
				builder.append(c);
				if (c == '"') {
					pos++;
				}
			}
			value = builder.toString();
			skipSpaces();
		} else {
			int start = pos;
			while (pos < text.length() && text.charAt(pos) != ',') {
				pos++;
			}
			value = text.substring(start, pos).trim();
		}
		if (pos < text.length() && text.charAt(pos++) != ',') {
			throw new ListStreamException("No comma at " + (pos - 1), null);
		}
		return value;
	}

	private void load() {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		try {
			for (int n; (n = reader.read(buffer)) >= 0;) {
				builder.append(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new ListStreamException("Cannot read the list", e);
		}
		text = builder.toString().trim();
		if (text.startsWith("{") && text.endsWith("}")) {
			text = text.substring(1, text.length() - 1);
		}
	}

	private void skipSpaces() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
	}
}
