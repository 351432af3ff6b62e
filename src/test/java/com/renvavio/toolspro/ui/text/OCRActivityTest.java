/*
 * Robolectric tests of OCRActivity's two ways in. A plain start must at once ask for an image with
 * an ACTION_PICK request coded 100. A start from an ACTION_SEND share of a PNG must show that
 * picture in the result view. The first test also puts a blank bitmap straight into the view, runs
 * recognition itself and expects empty text and a toast.
 */
package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.github.chrisbanes.photoview.PhotoView;
import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OCRActivityTest {

    @Test
    public void startAsksForAnImageAndABlankImageGivesNoText() {
        OCRActivity screen = ScreenTests.start(OCRActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        ((PhotoView) screen.findViewById(R.id.result)).setImageBitmap(Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888));
        screen.recognizeText();
        assertEquals("", screen.getRecognizedText());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSharedImageShowsInResult() throws Exception {
        OCRActivity screen = ScreenTests.start(OCRActivity.class, new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, ScreenTests.save(ScreenTests.filled(Color.WHITE), "shared.png")));
        PhotoView result = screen.findViewById(R.id.result);
        assertTrue(result.isShown());
        assertNotNull(result.getDrawable());
    }
}
