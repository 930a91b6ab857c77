package com.app.main;

import java.util.HashMap;

import typetoken.Token;

/**
 * Subclassing keeps the HashMap<String, Object> type argument available at runtime as a parse
 * target.
 */
public final class HashMapTypeToken3 extends Token<HashMap<String, Object>> {
}
