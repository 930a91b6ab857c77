package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import reflect.TypeTokenBase;

/**
 * Captures the generic type {@code ArrayList<HashMap<String, Object>>}.
 */
public final class HashMapListTypeToken
        extends TypeTokenBase<ArrayList<HashMap<String, Object>>> {
}
