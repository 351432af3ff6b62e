package com.renvavio.toolspro.ui.text;

import java.util.ArrayList;
import java.util.HashMap;

import q6.a_2;

/**
 * Its type argument names ArrayList<HashMap<String, Object>> for parsing the "title" JSON.
 */
public final class TitleListToken extends a_2<ArrayList<HashMap<String, Object>>> {
}
