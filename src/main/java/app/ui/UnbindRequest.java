/*
 * Sends the unbind call when the dialog's confirm button is pressed. The JSON body pairs the
 * account name from "polist_setting" with the device hash from NameActivity.hashOfDevice. The
 * reply goes to a ResponseCallback that receives this request, the dialog and the preferences.
 */
package app.ui;

import com.example.evmeza.NameActivity;
import com.example.evmeza.SettingActivity;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;

import storage.AppPreferences;

/** Asks the backend to free this device from the stored account. */
public final class UnbindRequest {
    public final UnbindingDevice owner;

    public UnbindRequest(UnbindingDevice owner) {
        this.owner = owner;
    }

    public void send(DialogInterface dialog) {
        SettingActivity activity = owner.activity;
        AppPreferences preferences = AppPreferences.of(activity);
        JSONObject json = new JSONObject();
        try {
            // With no stored login the name is sent as an empty string rather than left out.
            json.put("name", preferences.preferences.getString("polist_setting_Name", ""));
            json.put("device", NameActivity.hashOfDevice(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url("https://www.backend.example/api/unbind")
                .post(RequestBody.create(NameActivity.jsonMediaType, json.toString()))
                .build();
        activity.httpClient.newCall(request).enqueue(new ResponseCallback(this, dialog, preferences, 1));
    }
}
