/*
 * Implements a one-tap torch toggle widget. Each instance's icon sends a TOGGLE_FLASH broadcast
 * back to this provider. onReceive flips the torch on the first camera id and then calls onUpdate,
 * which redraws every instance from the static torchOn flag, swapping the icon, background and
 * tint.
 */
package com.renvavio.toolspro.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.widget.RemoteViews;

import com.renvavio.toolspro.R;

import app.tools.MessageHelper;

public class FlashlightWidget extends AppWidgetProvider {
    /**
     * Shared by all instances and the only record of torch state; it is never read back from the
     * camera, so the widget does not reflect a torch switched on or off elsewhere.
     */
    public static boolean torchOn = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("TOGGLE_FLASH".equals(action)) {
            CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            boolean wasOn = torchOn;
            try {
                // Uses the first camera id; an empty list or a camera error throws, is caught
                // below, and torchOn is rolled back to wasOn so the widget keeps showing the prior
                // state.
                String cameraId = cameraManager.getCameraIdList()[0];
                torchOn = !torchOn;
                cameraManager.setTorchMode(cameraId, torchOn);
            } catch (Exception e) {
                torchOn = wasOn;
                MessageHelper.showWarningMessage(context,context.getString(R.string.system_error));
            }
            // Update widget setelah klik
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context, FlashlightWidget.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // Redraws every instance whether or not the toggle succeeded.
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.flashlight_widget);

            // PendingIntent untuk klik icon
            Intent intent = new Intent(context, FlashlightWidget.class);
            intent.setAction("TOGGLE_FLASH");
            // Request code 0 and the same action for every instance give one shared PendingIntent,
            // which works because the toggle does not depend on which widget was tapped.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.flash_icon, pendingIntent);

            // Update icon & background sesuai status
            if (torchOn) {
                // The on state uses the moon icon, the on background and one tint; the off branch
                // uses the sun icon, the off background and another tint.
                views.setImageViewResource(R.id.flash_icon, R.drawable.ic_moon_white);
                views.setInt(R.id.bg_flash, "setBackgroundResource", R.drawable.bg_flash_on);
                views.setInt(R.id.flash_icon, "setColorFilter", Color.parseColor("#1976D2"));
            } else {
                views.setImageViewResource(R.id.flash_icon, R.drawable.ic_sunny_white);
                views.setInt(R.id.bg_flash, "setBackgroundResource", R.drawable.bg_flash_off);
                views.setInt(R.id.flash_icon, "setColorFilter", Color.parseColor("#FF5722"));
            }
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
