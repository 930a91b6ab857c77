/*
 * Captures an ArrayList of string-keyed maps as a runtime type for Gson.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class SearchAppListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
