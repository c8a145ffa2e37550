/*
 * Parses a JSON role report from the game engine into seven public string fields: server, role,
 * level, VIP and guild.
 */
package com.privozo.zombies;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/** The engine's role report; the JSON keys equal the field names, a missing key gives "". */
public class SelfRoleInfo {

    public String serverName = "";
    public String serverId = "";
    public String role_name = "";
    public String role_id = "";
    public String level = "";
    public String vip = "";
    public String guildName = "";

    public void init(String json) {
        try {
            // Text that is not a JSON object is logged and the fields keep their previous values;
            // a valid object overwrites all seven, with "" for any key it lacks.
            JSONObject object = new JSONObject(json);
            serverName = object.optString("serverName");
            serverId = object.optString("serverId");
            role_name = object.optString("role_name");
            role_id = object.optString("role_id");
            level = object.optString("level");
            vip = object.optString("vip");
            guildName = object.optString("guildName");
        } catch (JSONException e) {
            Log.e("SelfRoleInfo", "init: " + e.getMessage());
        }
    }
}
