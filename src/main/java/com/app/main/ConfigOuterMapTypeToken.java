/*
 * Gson type token capturing HashMap<String, Object> for typed map parsing.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ConfigOuterMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
