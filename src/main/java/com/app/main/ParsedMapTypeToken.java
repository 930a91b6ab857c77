package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Declares the same map type as ConfigOuterMapTypeToken as a separate token.
 */
public final class ParsedMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
