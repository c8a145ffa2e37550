/*
 * Reads an XML file from the app's assets and collects every param element into a key-to-value map
 * of strings.
 */
package com.dralafen.inner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XmlParseUtil {
    private static final String PARAM_TAG = "param";

    public static final String UTF8 = "UTF-8";
    /**
     * Attributes are read by position, not by name: the first is the key and the second is the
     * value. Blank values are skipped, others are trimmed, and a repeated key keeps its last
     * value. For example, <param a="k" b=" v "/> stores k -> v.
     */
    public static Map<String, String> parseAssetsSdkXml(Context context,String pathName){
        HashMap<String, String> configMap = null;
        InputStream inputStream = null;

        try {
            // If the asset cannot be opened, the map is never created and null is returned. A
            // failure later in parsing, such as a param with fewer than two attributes, returns
            // the entries read so far.
            inputStream = context.getAssets().open(pathName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, UTF8);
            int event = parser.getEventType();

            while (XmlPullParser.END_DOCUMENT != event) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        configMap = new HashMap<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (PARAM_TAG.equals(parser.getName())) {
                            String key = parser.getAttributeValue(0);
                            String value = parser.getAttributeValue(1);
                            if (!TextUtils.isEmpty(value)) {
                                configMap.put(key, value.trim());
                            }
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception ignored) {
            // return whatever has been parsed so far (null if the asset could not be opened)
        } finally {
            IOUtil.closeQuietly(inputStream);
        }
        return configMap;
    }
}
