/*
 * Splits text into lines without their terminators, treating \n, \r and \r\n each as one break.
 * hasNext scans from position and caches the line end and the break length in lineEnd and
 * nextStart; next returns that line and moves position past the break.
 */
package app.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LineIterator implements Iterator, NameValues {
	public final CharSequence text;
	public int lineEnd;
	public int nextStart;
	public int position;
	/**
	 * 0 means not yet scanned, 1 means a line is cached, and 2 means finished.
	 */
	public int state;

	public LineIterator(CharSequence text) {
		Arrays2.checkNotNullParameter(text, "string");
		this.text = text;
	}

	@Override
	public boolean hasNext() {
		int state = this.state;
		if (state != 0) {
			return state == 1;
		}

		if (this.nextStart < 0) {
			this.state = 2;
			return false;
		}

		CharSequence text = this.text;
		int lineEnd = text.length();
		// length of the line break that ends the line, -1 once the text is exhausted
		int delimiterLength = 2;
		int index = this.position;
		int limit = text.length();

		while (true) {
			if (index >= limit) {
				delimiterLength = -1;
				break;
			}

			char ch = text.charAt(index);
			if (ch != '\n' && ch != '\r') {
				++index;
				continue;
			}

			int following;
			if (ch != '\r' || (following = index + 1) >= text.length() || text.charAt(following) != '\n') {
				delimiterLength = 1;
			}

			lineEnd = index;
			break;
		}

		this.state = 1;
		// -1 when the scan reached the end, which makes the following hasNext stop; for "a\r\nb"
		// the first line gets 2 and position becomes 3, then "b" gets -1.
		this.nextStart = delimiterLength;
		this.lineEnd = lineEnd;
		return true;
	}

	@Override
	public Object next() {
		if (hasNext()) {
			this.state = 0;
			int end = this.lineEnd;
			int start = this.position;
			this.position = this.nextStart + end;
			return this.text.subSequence(start, end).toString();
		} else {
			throw new NoSuchElementException();
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
	}
}
