/*
 * Parses a JSON pay request from the game engine into ten public string fields that callers read
 * directly.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** The engine's pay request; the JSON keys equal the field names, a missing key gives "". */
public class SelfPayInfo {

    public String order_id = "";
    public String productName = "";
    public String amt = "";
    public String serverName = "";
    public String serverId = "";
    public String role_name = "";
    public String role_id = "";
    public String level = "";
    public String vip = "";
    public String ext = "";

    public void init(String json) {
        try {
            // Text that is not a JSON object is logged and leaves every field at its previous
            // value, which is "" on a fresh object.
            JSONObject object = new JSONObject(json);
            // optString turns non-string values into text, so amt 6 becomes "6" and a JSON null
            // becomes "null".
            order_id = object.optString("order_id");
            productName = object.optString("productName");
            amt = object.optString("amt");
            serverName = object.optString("serverName");
            serverId = object.optString("serverId");
            role_name = object.optString("role_name");
            role_id = object.optString("role_id");
            level = object.optString("level");
            vip = object.optString("vip");
            ext = object.optString("ext");
        } catch (JSONException e) {
            Log.e("SelfPayInfo", "init: " + e.getMessage());
        }
    }
}
