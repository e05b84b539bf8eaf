// Stands in for JAI's com.sun.media.jai.codec.SeekableStream: the input stream an ImageDecoder reads.
package com.sun.media.jai.codec;

import java.io.InputStream;

public abstract class SeekableStream extends InputStream {
}
