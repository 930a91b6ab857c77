package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for a string-keyed map.
 */
@SuppressWarnings("all")
public final class ConfigMiddleMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
