/*
 * One listener class serves several screens: it chooses its behaviour by the kind number given at
 * construction and casts the stored activity to the matching screen class. onRefresh runs that
 * screen's randomise or reset method, then stops the spinner through the activity's binding.
 * onGenerated copies a Palette's six swatches into the image colour screen's fields and views. The
 * pairing of kind and activity is checked only by those casts.
 */
package refresh;

import android.graphics.Color;

import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.ui.calculate.AgeActivity;
import com.renvavio.toolspro.ui.calculate.BmiActivity;
import com.renvavio.toolspro.ui.calculate.DiscountActivity;
import com.renvavio.toolspro.ui.calculate.RandomNumberActivity;
import com.renvavio.toolspro.ui.calculate.TaxActivity;
import com.renvavio.toolspro.ui.image.ImageColorActivity;
import com.renvavio.toolspro.ui.text.IPLookupActivity;

import app.tools.ColorUtils;

/**
 * Pull-to-refresh of the calculators and the IP lookup: new random values (a new lookup), then the
 * spinner stops. Kind 8 is the palette listener of the image colours screen instead.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, Palette.PaletteAsyncListener {

    /**
     * Held as Object so that one class fits every screen; a kind paired with the wrong activity
     * throws ClassCastException when the callback fires, not at construction.
     */
    public final Object activity;
    /**
     * onRefresh acts on 2, 3, 4, 6, 7 and 9; onGenerated never reads kind and relies only on its
     * cast.
     */
    public final int kind;

    public RefreshListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onRefresh() {
        // Kinds without a case, such as 1, 5 and 8, fall through the switch and do nothing.
        switch (kind) {
            case 2: {
                AgeActivity age = (AgeActivity) activity;
                // setRefreshing(false) runs as soon as the regenerate call returns; the age screen
                // reaches its spinner through viewBinding, the others through binding.
                age.generateRandomDates();
                age.viewBinding.swipeRefresh.setRefreshing(false);
                break;
            }
            case 3: {
                BmiActivity bmi = (BmiActivity) activity;
                bmi.randomizeBoth();
                bmi.binding.swipeRefresh.setRefreshing(false);
                break;
            }
            case 4: {
                DiscountActivity discount = (DiscountActivity) activity;
                discount.randomizeBoth();
                discount.binding.swipeRefresh.setRefreshing(false);
                break;
            }
            case 6: {
                RandomNumberActivity randomNumber = (RandomNumberActivity) activity;
                randomNumber.generateRandomRange();
                randomNumber.binding.swipeRefresh.setRefreshing(false);
                break;
            }
            case 7: {
                TaxActivity tax = (TaxActivity) activity;
                tax.randomizeValues();
                tax.binding.swipeRefresh.setRefreshing(false);
                break;
            }
            case 9: {
                IPLookupActivity ipLookup = (IPLookupActivity) activity;
                ipLookup.resetSelection();
                ipLookup.binding.swipeRefresh.setRefreshing(false);
                break;
            }
        }
    }

    /** Kind 8: shows the six swatches (white where the image has none) with their hex codes. */
    @Override
    public final void onGenerated(Palette palette) {
        // The cast comes before the null check, so a wrong activity throws even when the palette
        // is null.
        ImageColorActivity imageColor = (ImageColorActivity) activity;
        // A null palette leaves the previous codes, card colours and result as they were.
        if (palette == null) {
            return;
        }
        // Each getter returns its fallback when the image lacks that swatch; with no dark muted
        // tone, mutedDark becomes Color.WHITE (0xFFFFFFFF) and that card turns white.
        int vibrant = palette.getVibrantColor(Color.WHITE);
        int vibrantLight = palette.getLightVibrantColor(Color.WHITE);
        int vibrantDark = palette.getDarkVibrantColor(Color.WHITE);
        int muted = palette.getMutedColor(Color.WHITE);
        int mutedLight = palette.getLightMutedColor(Color.WHITE);
        int mutedDark = palette.getDarkMutedColor(Color.WHITE);
        // The hex strings are stored on the activity before any view changes, so the text views
        // and the joined result below read the same six values.
        imageColor.vibrantColorHex = ColorUtils.toHex(vibrant);
        imageColor.vibrantLightHex = ColorUtils.toHex(vibrantLight);
        imageColor.vibrantDarkHex = ColorUtils.toHex(vibrantDark);
        imageColor.mutedColorHex = ColorUtils.toHex(muted);
        imageColor.mutedLightHex = ColorUtils.toHex(mutedLight);
        imageColor.mutedDarkHex = ColorUtils.toHex(mutedDark);
        imageColor.binding.bgVibrant.setCardBackgroundColor(vibrant);
        imageColor.binding.bgVibrantLight.setCardBackgroundColor(vibrantLight);
        imageColor.binding.bgVibrantDark.setCardBackgroundColor(vibrantDark);
        imageColor.binding.bgMuted.setCardBackgroundColor(muted);
        imageColor.binding.bgMutedLight.setCardBackgroundColor(mutedLight);
        imageColor.binding.bgMutedDark.setCardBackgroundColor(mutedDark);
        imageColor.binding.colorVibrant.setText(imageColor.vibrantColorHex);
        imageColor.binding.colorVibrantLight.setText(imageColor.vibrantLightHex);
        imageColor.binding.colorVibrantDark.setText(imageColor.vibrantDarkHex);
        imageColor.binding.colorMuted.setText(imageColor.mutedColorHex);
        imageColor.binding.colorMutedLight.setText(imageColor.mutedLightHex);
        imageColor.binding.colorMutedDark.setText(imageColor.mutedDarkHex);
        // The six codes, one a line, are what the menu copies, saves and shares.
        imageColor.result = imageColor.vibrantColorHex + "\n" + imageColor.vibrantLightHex + "\n"
                + imageColor.vibrantDarkHex + "\n" + imageColor.mutedColorHex + "\n"
                + imageColor.mutedLightHex + "\n" + imageColor.mutedDarkHex;
    }
}
