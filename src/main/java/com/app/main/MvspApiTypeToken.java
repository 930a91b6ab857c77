/*
 * Gson type token for a JSON array read as a list of string-keyed maps.
 */
package com.app.main;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public final class MvspApiTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
