/*
 * Robolectric tests cover the QR text screen and the Premium card screen, driven through their
 * bindings and Robolectric's shadow dialogs, toasts and started intents. The QR tests check that
 * create refuses empty text, that a text file is imported on request 120 and that the text is
 * limited to 225 characters. The Premium tests rename the card and pick its icon from a 39-item
 * list stored in MyPrefs. They also set colours through a two-item choice followed by a colour
 * picker, and the chosen item is saved in prefs as a string position.
 */
package com.renvavio.toolspro.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;
import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

/** The other version's QR code text screen and Premium card. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeAndPremiumTest {

    @Before
    public void setUp() {
        // Granted before each test, so the screens start with the permissions already held.
        ScreenTests.grantPermissions();
    }

    @Test
    public void createOpensTheQrScreenWithTheTextAndBackOnlyCloses() {
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        // With empty text, create starts nothing and shows the enter_text toast instead.
        a.binding.btnResult.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        a.binding.editCreate.setText("hello qr");
        a.binding.btnResult.performClick();
        Intent qr = shadowOf(a).getNextStartedActivity();
        assertEquals(QRColorActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("hello qr", qr.getStringExtra("content"));
        // bg_qr is a lowercase six-digit hex colour sent along with the text.
        assertTrue(qr.getStringExtra("bg_qr").matches("#[0-9a-f]{6}"));
        a.binding.back.performClick();
        // Back starts no screen and only finishes this one.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTextFileIsImportedOnRequest120AndTheTextStopsAt225() throws Exception {
        QrCodeActivity a = Robolectric.buildActivity(QrCodeActivity.class).setup().get();
        a.binding.add.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // The add button asks for a file with request code 120.
        assertEquals(120, picker.requestCode);
        File file = new File(a.getCacheDir(), "in.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("imported");
        }
        // A file URI to a cache file is read, and its contents replace the field.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("imported", a.binding.editCreate.getText().toString());
        // A cancelled result with no data shows the access_denied toast.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.access_denied), ShadowToast.getTextOfLatestToast());
        // 300 'x' characters are set but only 225 remain, so the cap applies to text set in code
        // as well as to typing.
        a.binding.editCreate.setText(new String(new char[300]).replace('\0', 'x'));
        assertEquals(225, a.binding.editCreate.getText().length());
    }

    @Test
    public void theCardIsRenamedAndAnEmptyNameKeepsTheDialog() {
        PremiumActivity a = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        a.views.editPremium.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.edit_rename);
        name.setText("");
        // An empty name keeps the dialog open and shows the empty toast, so the name can be
        // entered again.
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.empty), ShadowToast.getTextOfLatestToast());
        name.setText("My card");
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("My card", a.views.premiumName.getText().toString());
    }

    @Test
    public void theIconIsPickedFromTheListAndKeptInMyPrefs() {
        PremiumActivity a = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // The default icon is ic_tools_white before any pick.
        assertEquals(R.drawable.ic_tools_white, a.iconResId);
        a.views.iconPremium.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(39, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        // Item 1 of the list is ic_diamond_white, stored under icon_res_id as a resource id.
        assertEquals(R.drawable.ic_diamond_white, a.getSharedPreferences("MyPrefs", 0).getInt("icon_res_id", 0));
        // The long press on the card's icon opens the same picker.
        a.views.premiumIcon.performLongClick();
        // A new dialog is shown, not the earlier one again.
        assertNotEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(39, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void backgroundGoesThroughTheColourPickerAndACardTapPicksAtRandom() {
        PremiumActivity a = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // colorHex set directly gives the picker a known start colour; confirming without changes
        // applies that colour.
        a.colorHex = "#3366CC";
        a.views.colorPremium.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 is the background choice, saved as position "0"; it colours the top band and the
        // name text.
        assertEquals("0", a.prefs.getString("position", ""));
        assertEquals(Color.parseColor("#3366CC"), ((ColorDrawable) a.views.premiumTop.getBackground()).getColor());
        assertEquals(Color.parseColor("#3366CC"), a.views.premiumName.getCurrentTextColor());
        // Tapping the card picks a random background and applies it to the top band.
        a.views.result.performClick();
        assertNotEquals("#3366CC", a.colorHex);
        assertEquals(Color.parseColor(a.colorHex), ((ColorDrawable) a.views.premiumTop.getBackground()).getColor());
        a.views.back.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theColourChoiceRecoloursTheAccentAndKeepsTheBackground() {
        PremiumActivity a = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        String background = a.colorHex;
        // For item 1 the picker starts from color rather than colorHex; it recolours bgDesc while
        // colorHex keeps its earlier value.
        a.color = Color.parseColor("#3366CC");
        a.views.colorPremium.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", a.prefs.getString("position", ""));
        assertEquals(Color.parseColor("#3366CC"), ((ColorDrawable) a.views.bgDesc.getBackground()).getColor());
        assertEquals(background, a.colorHex);
    }
}
