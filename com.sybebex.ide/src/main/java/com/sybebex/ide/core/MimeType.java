package com.sybebex.ide.core;

/**
 * A MIME type and the file extension it belongs to. Equal pairs are equal and print the same.
 */
public class MimeType {
	private final String mimeType;
	private final String extension;

	public MimeType(String mimeType, String extension) {
		this.mimeType = mimeType;
		this.extension = extension;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof MimeType)) {
			return false;
		}
		MimeType other = (MimeType) obj;
		return String.valueOf(mimeType).equals(String.valueOf(other.mimeType))
				&& String.valueOf(extension).equals(String.valueOf(other.extension));
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return mimeType + " (" + extension + ")";
	}
}
