/*
 * Gson type token that describes an ArrayList of HashMaps keyed by String.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ListMapTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
