/*
 * Converts objects to Java serialization bytes and back, and bytes to Base64 text and back, so an
 * object can be stored as a string. ProfilePhotoHelper uses it this way for saved account data.
 * encode and decode are thin aliases for encodeBytes and decodeToBytes. The decoded field keeps
 * the last decoded bytes between calls.
 */
package com.belnedor.bpis.utility;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer implements Serializable
{
	byte[] decoded;
    public String encodeBytes(byte[] bytes)
    {
        // NO_WRAP leaves out line breaks, so the text stays on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String encode(byte[] bytes)
    {
        return encodeBytes(bytes);
    }

    public byte[] decode(String encoded)
    {
        return decodeToBytes(encoded);
    }
	
	/**
	 * The object must be serializable. Flushing before toByteArray pushes the object stream's
	 * buffered bytes into the array. The finally block closes both streams even when writeObject
	 * throws, and any IOException passes on to the caller.
	 */
	public byte[] serialize(Object obj) throws IOException 
    {
		byte[] serializedMessage = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
        try 
        {
				byteArrayOutputStream = new ByteArrayOutputStream();
				objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);    
				objectOutputStream.writeObject(obj);
				objectOutputStream.flush();
				 serializedMessage = byteArrayOutputStream.toByteArray();
		} 
        finally 
		{
			if (objectOutputStream != null) 
			{
					objectOutputStream.close();
			}
			if (byteArrayOutputStream != null) 
			{
					byteArrayOutputStream.close();
			}
		}
        return serializedMessage;
	}
	
	/**
	 * DEFAULT accepts text with or without line breaks, so strings from encodeBytes decode back to
	 * the same bytes. A decoding error is caught and printed rather than thrown.
	 */
	public byte[] decodeToBytes(String encoded)
	{
		Log.v("vishalllll1", "getDecode");
		try
		{
            decoded = Base64.decode(encoded, Base64.DEFAULT);
        } 
		catch (Exception ex)
		{
            System.out.print(ex);
        }
		return decoded;
	}
	
	/**
	 * Returns the object read from the bytes, or null when reading fails for any reason, including
	 * an unknown class, corrupt data or too few bytes. The failure is logged and the streams are
	 * closed, and only an IOException from closing reaches the caller.
	 */
	public Object deserialize(byte[] bytes) throws IOException 
    {
		Log.v("vishalllll1", "toObject");
		ObjectInputStream objectInputStream = null;
		Object serializedMessageObject = null;
		ByteArrayInputStream byteArrayInputStream = null;
		try 
        {
				byteArrayInputStream = new ByteArrayInputStream(bytes);
				objectInputStream = new ObjectInputStream(byteArrayInputStream);
				serializedMessageObject = objectInputStream.readObject();
				byteArrayInputStream.close();
				objectInputStream.close();	
				Log.v("vishalllll1", "return");
				return serializedMessageObject;
		} catch (Exception e) 
        {
			Log.v("vishalllll1", e.toString());
			if (byteArrayInputStream != null) 
			{
					byteArrayInputStream.close();
			}
			if (objectInputStream != null) 
			{
					objectInputStream.close();
			}

		}
		Log.v("vishalllll1", "return");
		return serializedMessageObject;
	}
}
