/*
 * Subclassing keeps ArrayList<HashMap<String, Object>> readable at runtime for parsing.
 */
package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class FourItemTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
