/*
 * Captures a string-keyed HashMap as a runtime type for Gson parsing.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class SearchAppResponseTypeToken extends TypeToken<HashMap<String, Object>> {
}
