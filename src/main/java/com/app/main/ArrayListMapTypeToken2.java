/*
 * Supplies Gson the generic type for a list of string-keyed maps.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ArrayListMapTypeToken2 extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
