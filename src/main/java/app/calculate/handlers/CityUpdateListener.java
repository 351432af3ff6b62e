/*
 * Serves as the callback for two unrelated requests, and the meaning of target depends on which
 * callback runs. As a Volley listener it expects context to be a MoneyActivity and target a
 * Consumer of String. It hands that consumer either a formatted last-update time or the system
 * error text. As a location success listener it reverse-geocodes the position and stores the city
 * and country in widget preferences. When a RefreshListener is given, it also redraws every placed
 * DigitalClockWidget.
 */
package app.calculate.handlers;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.MainActivity;
import com.renvavio.toolspro.ui.calculate.MoneyActivity;
import com.renvavio.toolspro.widget.DigitalClockWidget;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnSuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

import refresh.RefreshListener;
import app.tools.MessageHelper;

public final class CityUpdateListener implements Response.Listener<JSONObject>, Response.ErrorListener, OnSuccessListener<Object> {

	public final Context context;
	public final Object target;
	
	public CityUpdateListener(Context aContext, Object aTarget) {
		context = aContext;
		target = aTarget;
	}
	 
	@Override
	public void onResponse(JSONObject response) {
		
		MoneyActivity activity = (MoneyActivity) context;
		java.util.function.Consumer<String> onUpdated = (java.util.function.Consumer<String>) target;
			
		try {
	        // The value is in Unix seconds, so it is multiplied by 1000 for Date. A missing or
	        // non-numeric key throws and falls through to the error text below.
	        long lastUpdate = response.getLong("time_last_update_unix");
	        Date nextDate = new Date(lastUpdate * 1000L);
	        
	        // Formats the time in the device's locale and time zone as hour:minute, weekday name,
	        // then day-month-year.
	        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm EEEE, dd-MMM-yyyy", Locale.getDefault());
		sdf.setTimeZone(TimeZone.getDefault());
		String updated = sdf.format(nextDate);
		onUpdated.accept(updated);
		// Returning here keeps the error text below from replacing a successful result.
		return;
	        
		} catch (JSONException e) {
        		e.printStackTrace();
        	}
        	
        onUpdated.accept(activity.getString(R.string.system_error));
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		
		MoneyActivity activity = (MoneyActivity) context;
		java.util.function.Consumer<String> onUpdated = (java.util.function.Consumer<String>) target;
		// A network error both shows a warning and passes the same error text to the consumer.
		MessageHelper.showWarningMessage(activity, activity.getString(R.string.system_error));
		onUpdated.accept(activity.getString(R.string.system_error));
	}

	/**
	 * context may be any Context here. target is a RefreshListener that may be null. A null
	 * location, an empty geocoder result or an IOException leaves the stored city unchanged.
	 */
	@Override
	public void onSuccess(Object newLocation) {
		
		Context activity = context;
		RefreshListener refreshListener = (RefreshListener) target;
		Location location = (Location) newLocation;
		
		if (location != null) {
		    Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
		    try {
			    // Asks for at most one address and uses only the first.
			    List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			    if (!addresses.isEmpty()) {
					String city = addresses.get(0).getSubAdminArea();
					// An address without a sub-admin area also leaves the stored city unchanged.
					if (city == null) return;
					String country = addresses.get(0).getCountryName();
					// Removes every occurrence of the "Kabupaten " text and trims, so "Kabupaten
					// X" is stored as "X".
					String cityName = city.replace("Kabupaten ", "").trim();
					
					SharedPreferences prefs = activity.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
				    // apply updates the in-memory preferences at once and writes them to disk in
				    // the background.
				    prefs.edit().putString("city", cityName).putString("country", country).apply();
				    
				    if (refreshListener != null) {
						// refreshListener.activity must be a MainActivity, or this cast throws.
						MainActivity mainActivity = (MainActivity) refreshListener.activity;
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mainActivity);
			    		ComponentName componentName = new ComponentName(mainActivity, DigitalClockWidget.class);
                        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                        // Calls onUpdate directly on a fresh widget instance with every placed
                        // widget id, rather than waiting for a system update broadcast.
                        DigitalClockWidget newWidget = new DigitalClockWidget();
                        newWidget.onUpdate(mainActivity, appWidgetManager, appWidgetIds);
				    }
			    }
		    } catch (IOException e) {
		    	e.printStackTrace();
		    }
		}
	}
}
