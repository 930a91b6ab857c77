package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Captures the generic type {@code HashMap<String, Object>}.
 */
public final class InfoDialogTypeToken
        extends TypeToken<HashMap<String, Object>> {
}
