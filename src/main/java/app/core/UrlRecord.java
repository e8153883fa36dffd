/*
 * Immutable holder pairing an index and a URL with a length, all fixed at construction.
 */
package app.core;

import java.net.URL;

public final class UrlRecord {
	public final int index;
	public final URL url;
	public final long length;

	public UrlRecord(final int index, final URL url, final long length) {
		this.index = index;
		this.url = url;
		this.length = length;
	}
}
