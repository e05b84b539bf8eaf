// Stands in for JAI's com.sun.media.jai.codec.TIFFDecodeParam: TIFF decoding parameters (the ImageIO reader needs none).
package com.sun.media.jai.codec;

public class TIFFDecodeParam implements ImageDecodeParam {
}
