package com.app.main;

import java.util.HashMap;

import typetokenbase.Token;

/**
 * Subclassing keeps HashMap<String, Object> as the superclass type argument, so it can be read
 * back at runtime.
 */
public final class HashMapTypeToken6 extends Token<HashMap<String, Object>> {}
