/*
 * Reads account data kept in the app's private "POCKET_TOKEN" preferences to find a student's
 * profile photo, and turns bitmaps into Base64 text. The stored "accounts_obj" value is the Base64
 * text of a serialized map from account id to AccountInfo, which ObjectSerializer decodes and
 * deserializes.
 */
package com.belnedor.bpis.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.belnedor.bpis.model.AccountInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class ProfilePhotoHelper
{

	Context context;

	public ProfilePhotoHelper(Context context)
	{
		this.context = context;
	}

	public String encodeBitmap(Bitmap bitmap)
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		byte[] bytes = byteArrayOutputStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	@SuppressWarnings("unchecked")
	public String getProfilePhoto(String accountId)
	{
		String serializedObj = "";

		SharedPreferences sharedPreferences = this.context.getSharedPreferences("POCKET_TOKEN", Context.MODE_PRIVATE);

		// When no entry is stored, the default gives no readable map, and the method ends up
		// returning null.
		serializedObj = sharedPreferences.getString("accounts_obj", "");

		ObjectSerializer objectSerializer = new ObjectSerializer();

		HashMap<String, AccountInfo> accountsInfoHashMap;

		try
		{

			// A stored value that is not a HashMap makes the cast throw, and the catch turns that
			// into a null map.
			accountsInfoHashMap = (HashMap<String, AccountInfo>) objectSerializer.deserialize(objectSerializer.decodeToBytes(serializedObj));
		}

		catch (Exception e)
		{
			Log.v("acc", "error getProfilePhoto" + e.toString());
			accountsInfoHashMap = null;
		}

		// Without a readable stored map that holds accountId there is no photo: null, which the
		// callers' Picasso requests show as the placeholder.
		AccountInfo account = accountsInfoHashMap == null ? null : accountsInfoHashMap.get(accountId);
		// Expects every stored AccountInfo to have its studentInfo set.
		String profile_photo = account == null ? null : account.studentInfo.profilePhoto;
		return profile_photo;

	}

}
