// Stand-in for Glide's ImageHeaderParser: the image types a header parser tells apart.
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;

public interface ImageHeaderParser {
    enum ImageType { GIF, PNG_A, PNG, WEBP_A, WEBP, UNKNOWN }

    ImageType getType(InputStream is) throws IOException;
}
