/*
 * Checks QR entry, the QR colour screen and the premium card under Robolectric's default graphics
 * mode. Screens are started and idled through ScreenTests, then read through their views, fields,
 * started intents and the "preference" shared preferences. One test decodes the bitmap the screen
 * shows with ZXing's QRCodeReader, fed through BitmapCodes.luminance, to prove the drawn code
 * still carries the content.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.renvavio.toolspro.control.QRColorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.vision.BitmapCodes;

/** QrCodeActivity, the QR screen (control/QRColorActivity) and PremiumActivity. */
@RunWith(RobolectricTestRunner.class)
public class QrScreensTest {
    /**
     * Opens QRColorActivity with content "hello", title "Title" and the given colour and premium
     * flag, idled for two seconds.
     */
    private static QRColorActivity qr(String colour, boolean premium) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QRColorActivity.class)
                .putExtra("content", "hello").putExtra("bg_qr", colour).putExtra("title_qr", "Title").putExtra("premium", premium);
        return ScreenTests.startAndIdle(QRColorActivity.class, i);
    }

    @Test
    public void typedTextOpensTheQrScreenAndEmptyTextDoesNot() {
        QrCodeActivity a = ScreenTests.startAndIdle(QrCodeActivity.class);
        // With nothing typed, the button starts nothing. The shake is detected only by an
        // animation being attached to the field.
        a.findViewById(R.id.btn_result).performClick();
        assertNull(ScreenTests.next(a));
        assertNotNull(a.findViewById(R.id.edit_create).getAnimation()); // the empty field shakes
        ScreenTests.type(a, R.id.edit_create, "hello");
        a.findViewById(R.id.btn_result).performClick();
        Intent i = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("hello", i.getStringExtra("content"));
    }

    @Test
    public void qrScreenShowsContentInItsColourAndEmptyColourFallsBackToBlack() {
        // An empty bg_qr falls back to black, stored exactly as "#000000".
        QRColorActivity a = qr("", false);
        assertEquals("#000000", a.qrColorHex);
        assertEquals("Title", ScreenTests.text(a, R.id.tv_qr));
        assertNotNull(((ImageView) a.findViewById(R.id.qr)).getDrawable());
        QRColorActivity b = qr("#C80000", false);
        // A non-empty colour such as "#C80000" is parsed and applied to the title's text colour.
        assertEquals(Color.parseColor("#C80000"), ((TextView) b.findViewById(R.id.tv_qr)).getCurrentTextColor());
    }

    @Test
    public void theQrOpenedFromAgeReadsBackWithNoColourAndWithADarkOne() throws Exception {
        AgeActivity age = ScreenTests.startAndIdle(AgeActivity.class);
        // Item 1 of AgeActivity's menu starts the QR screen. Its intent is reused with only bg_qr
        // replaced, so both runs must decode to the same content.
        ScreenTests.popup(age.findViewById(R.id.menu_button), 1);
        Intent i = ScreenTests.next(age);
        // "" takes the fallback-to-black path and "#1A237E" is a dark colour. Each must still
        // decode to the original text; the colour serves as the assertion message.
        for (String colour : new String[]{"", "#1A237E"}) {
            ImageView qr = ScreenTests.startAndIdle(QRColorActivity.class, new Intent(i).putExtra("bg_qr", colour)).findViewById(R.id.qr);
            Bitmap shown = ((BitmapDrawable) qr.getDrawable()).getBitmap();
            assertEquals(colour, i.getStringExtra("content"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(BitmapCodes.luminance(shown)))).getText());
        }
    }

    @Test
    public void tapRecoloursLongPressShowsContentColourButtonAsks() {
        QRColorActivity a = qr("#000000", false);
        a.findViewById(R.id.qr).performClick();
        // A tap on the QR must move qrColorHex off black.
        assertNotEquals("#000000", a.qrColorHex);
        a.findViewById(R.id.qr).performLongClick();
        // A long press must open a dialog, and so must the colour button.
        assertNotNull(ShadowDialog.getLatestDialog());
        a.findViewById(R.id.color).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void premiumCardSharesTheLinkAndKeepsItsColour() {
        // 0xFF2196F3 has red 33, green 150 and blue 243. Blue is above 180, so by the rule in the
        // last test it is not dark, and the screen must store "black" on start.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putInt("savedColor", 0xFF2196F3).commit();
        PremiumActivity a = ScreenTests.startAndIdle(PremiumActivity.class);
        assertEquals("black", a.getSharedPreferences("preference", 0).getString("getColor", ""));
        a.findViewById(R.id.share).performClick();
        Intent i = ScreenTests.next(a);
        assertEquals(QRColorActivity.class.getName(), i.getComponent().getClassName());
        // Share opens the QR screen with content ending in the desc_app string.
        assertTrue(i.getStringExtra("content").endsWith(a.getString(R.string.desc_app)));
        a.findViewById(R.id.card).performClick();
        // The card tap picks a colour the test cannot predict, so the expected text colour is
        // worked out from it. For example, 0xFF1A237E has channels 26, 35 and 126, all at most
        // 180, so getColor must be "white".
        int saved = a.getSharedPreferences("preference", 0).getInt("savedColor", 0);
        boolean dark = Color.red(saved) <= 180 && Color.green(saved) <= 180 && Color.blue(saved) <= 180;
        assertEquals(dark ? "white" : "black", a.getSharedPreferences("preference", 0).getString("getColor", ""));
    }
}
