/*
 * Supplies Gson the generic type for one map with string keys.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class KgSongTypeToken extends TypeToken<HashMap<String, Object>> {
}
