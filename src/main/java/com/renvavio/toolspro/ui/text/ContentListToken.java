/*
 * Gson type token for reading the note list as an ArrayList of string-keyed HashMaps.
 */
package com.renvavio.toolspro.ui.text;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class ContentListToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
