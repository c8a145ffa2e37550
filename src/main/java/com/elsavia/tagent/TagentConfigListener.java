/*
 * Contract for applying a configuration and tracking events by id with tags.
 */
package com.elsavia.tagent;

import android.content.Context;

import java.util.HashMap;

public interface TagentConfigListener {
    void applyConfig(Context context, TagentConfig config);

    void trackEvent(String id, HashMap<String, String> tagMap);
}
