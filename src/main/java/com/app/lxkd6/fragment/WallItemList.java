/*
 * Gson type token for a list of string-keyed maps, used in parsing.
 */
package com.app.lxkd6.fragment;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class WallItemList extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
