/*
 * Lets Gson parse request-parameter JSON into a HashMap<String, String>.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ParamsTypeToken extends TypeToken<HashMap<String, String>> {}
