/*
 * Pins HashMap<String, Object> as a full generic type so Gson can deserialize a JSON object into
 * it.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class HashMapTypeToken
extends TypeToken<HashMap<String, Object>> {
}
