/*
 * Type token that lets Gson parse the folder reply as a string-keyed map.
 */
package com.app.main;

import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class FolderResponseTypeToken extends TypeToken<HashMap<String, Object>> {}
