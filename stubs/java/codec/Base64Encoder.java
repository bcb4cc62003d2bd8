/*
 * Stand-in for the codec library's Base64Encoder: encodes bytes as Base64 text (one line) by
 * handing the work to android.util.Base64. Used by ObjectSerializer and ProfilePhotoHelper.
 */
package codec;

import android.util.Base64;

public class Base64Encoder {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
