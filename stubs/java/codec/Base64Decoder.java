/*
 * Stand-in for the codec library's Base64Decoder: decodes Base64 text by handing the work to
 * android.util.Base64. Used by ObjectSerializer.
 */
package codec;

import android.util.Base64;

public class Base64Decoder implements BytesDecoder {
    @Override
    public byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
