/*
 * Stand-in for the codec library's BytesDecoder interface, which no served package offers with
 * this API: something that turns encoded text back into bytes. Used by ObjectSerializer.
 */
package codec;

public interface BytesDecoder {
    byte[] decode(String encoded);
}
