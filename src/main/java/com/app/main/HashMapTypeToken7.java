/*
 * Gson type token for one JSON object read as a string-keyed map.
 */
package com.app.main;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class HashMapTypeToken7 extends TypeToken<HashMap<String, Object>> {
}
