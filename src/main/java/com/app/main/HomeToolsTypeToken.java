package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Type token for a list of string-keyed maps.
 */
@SuppressWarnings("all")
public final class HomeToolsTypeToken
        extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
