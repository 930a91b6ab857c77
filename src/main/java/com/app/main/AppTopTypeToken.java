/*
 * Gson type token that captures a list of string-keyed maps for deserialization.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class AppTopTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
