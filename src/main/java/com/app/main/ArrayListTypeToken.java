/*
 * Captures the full generic type "list of string-keyed maps" so Gson can parse into it.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ArrayListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>>{}
