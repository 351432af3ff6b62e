/*
 * Captures the generic list-of-maps type so Gson can decode saved lap JSON into it.
 */
package com.renvavio.toolspro.ui.calculate;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public final class LapListType extends TypeToken<ArrayList<HashMap<String, Object>>> {}
