/*
 * Lets Gson parse header JSON into a HashMap<String, String>.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class HeadersTypeToken extends TypeToken<HashMap<String, String>> {}
