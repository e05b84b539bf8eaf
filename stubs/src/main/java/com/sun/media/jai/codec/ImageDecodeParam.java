// Stands in for JAI's com.sun.media.jai.codec.ImageDecodeParam: decoding parameters handed to ImageCodec.
package com.sun.media.jai.codec;

import java.io.Serializable;

public interface ImageDecodeParam extends Serializable {
}
