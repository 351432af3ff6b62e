package app.listeners;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This subclass keeps the full type ArrayList<HashMap<String, Object>> in its generic superclass,
 * where reflection can still read it after erasure.
 */
public final class HashMapListTypeToken extends q6.a_2<ArrayList<HashMap<String, Object>>> {
}
