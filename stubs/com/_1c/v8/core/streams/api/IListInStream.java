// Stand-in for the outside text-list stream package, which no registry serves: reads a list of values in order.
package com._1c.v8.core.streams.api;

import java.io.Closeable;
import java.io.InputStream;

public interface IListInStream extends Closeable {

	long getLong();

	int getInt();

	String getString();

	InputStream getBinFile();
}
