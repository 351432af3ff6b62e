/*
 * Gson type token that captures the generic type ArrayList of HashMap<String, Object>, so
 * deserialized lists keep their element type.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.gson.reflect.TypeToken;

public final class HashMapListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}
