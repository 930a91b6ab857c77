package com.app.main;

import java.util.ArrayList;
import java.util.HashMap;

import typetoken.Token;

/**
 * Subclassing keeps the ArrayList<HashMap<String, Object>> type argument available at runtime as a
 * parse target.
 */
public final class ArrayListMapTypeToken2 extends Token<ArrayList<HashMap<String, Object>>> {
}
