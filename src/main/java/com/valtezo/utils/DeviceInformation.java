/*
 * Builds the common JSON fields sent with requests: the device's ANDROID_ID as "deviceId", a fixed
 * "deviceType" of "2" and the stored user type as "userType".
 */
package com.valtezo.utils;

import android.content.Context;
import android.provider.Settings;

import com.valtezo.prefrences.EzoAuditPrefrences;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInformation {


    public static JSONObject getUniversalValues(Context context) {

        JSONObject json = new JSONObject();
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            String deviceType = "2";
            String userType = EzoAuditPrefrences.getInstance(context).getUserType();

            json.put("deviceId", android_id);
            json.put("deviceType", deviceType);
            json.put("userType",userType);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException from put is only printed. The caller still gets the object with the
        // fields added before it.
        return json;
    }


}
