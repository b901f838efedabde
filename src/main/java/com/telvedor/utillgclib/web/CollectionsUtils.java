/*
 * Builds HashMaps from alternating key and value arguments. generateMap returns the map itself,
 * and generateMapToJson returns it as one JSON string under the key "dataJson".
 */
package com.telvedor.utillgclib.web;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CollectionsUtils {
    /**
     * 便捷拼装 键值对集合（参数依次为 键、值、键、值...）
     *
     * @param objects
     * @return
     */
    public static Map<Object,Object> generateMap(Object... objects) {
        Map map;
        if (objects != null) {
            map = new HashMap<Object,Object>();
            // Each pass uses two arguments: objects[i] is the key and ++i moves to its value, so
            // generateMap("a", 1, "b", 2) gives {a=1, b=2}. An odd count throws
            // ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
            for (int i = 0; i < objects.length; i++) {
                Object obj = objects[i];
                map.put(obj, objects[++i]);
            }
        } else {
            // A null argument array gives null, not an empty map.
            map = null;
        }

        //　返回
        return  map;
    }

    /**
     * 便于JSON 拼装 也是键值对集合
     *
     * @param objects
     * @return 以 键值对(dataJson,JSONObject)
     */
    public static HashMap<Object,Object> generateMapToJson(Object... objects) {
        //　拿到 map
        Map map;
        if (objects != null) {
            map = new HashMap<Object,Object>();
            for (int i = 0; i < objects.length; i++) {
                Object obj = objects[i];
                map.put(obj, objects[++i]);
            }
        } else {
            map = null;
        }
        //　创建JSONObject
        JSONObject object = new JSONObject(map);
        // 返回
        String jsonstr=object.toString();
        HashMap<Object,Object> tempMap=new HashMap<Object,Object>();
        // Every backslash in the JSON text is removed, including any that escape characters inside
        // values.
        tempMap.put("dataJson",jsonstr.replace("\\",""));
        return  tempMap;
    }
}
