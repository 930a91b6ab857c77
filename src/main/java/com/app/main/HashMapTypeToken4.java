package com.app.main;

import java.util.HashMap;

import reflect.TypeTokenBase;

/**
 * Captures the generic type {@code HashMap<String, Object>}.
 */
public final class HashMapTypeToken4
        extends TypeTokenBase<HashMap<String, Object>> {
}
