/*
 * Pins the full generic type ArrayList<HashMap<String, Object>> so Gson can deserialize into it.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ArrayListMapTypeToken
extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
