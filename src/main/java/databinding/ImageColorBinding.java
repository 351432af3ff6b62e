/*
 * Inflates image_color and resolves 24 views by id once in the private constructor: icons, an
 * image container and image view, a result layout, six CardView and TextView pairs, and four
 * buttons. The root is held as a plain View, so inflate needs no cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renvavio.toolspro.R;

/** View binding of layout/image_color. */
public final class ImageColorBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView cropButton;
    public final ImageView galleryButton;
    public final ImageView menuButton;
    public final FrameLayout imageContainer;
    public final ImageView imageView;
    public final LinearLayout resultLayout;
    public final CardView firstCard;
    public final TextView firstHexText;
    public final CardView secondCard;
    public final TextView secondHexText;
    public final CardView thirdCard;
    public final TextView thirdHexText;
    public final CardView fourthCard;
    public final TextView fourthHexText;
    public final CardView fifthCard;
    public final TextView fifthHexText;
    public final CardView sixthCard;
    public final TextView sixthHexText;
    public final Button exportButton;
    public final Button shareButton;
    public final Button shareImageButton;
    public final Button shareHexButton;

    /**
     * Field names differ from the layout ids they are read from, such as galleryButton from
     * R.id.image and imageView from R.id.img_result, so search by the id when editing the layout.
     * A view of another class under one of these ids throws ClassCastException on assignment, and
     * a missing id leaves the field null.
     */
    private ImageColorBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        cropButton = root.findViewById(R.id.crop);
        galleryButton = root.findViewById(R.id.image);
        menuButton = root.findViewById(R.id.menu);
        imageContainer = root.findViewById(R.id.image_container);
        imageView = root.findViewById(R.id.img_result);
        resultLayout = root.findViewById(R.id.bg_result);
        // The six pairs are bound in this order, each card with the text whose id shares its
        // suffix, such as bg_mutedDark with colorMutedDark; keep each pair together if the order
        // changes.
        firstCard = root.findViewById(R.id.bg_mutedDark);
        firstHexText = root.findViewById(R.id.colorMutedDark);
        secondCard = root.findViewById(R.id.bg_muted);
        secondHexText = root.findViewById(R.id.colorMuted);
        thirdCard = root.findViewById(R.id.bg_vibrantLight);
        thirdHexText = root.findViewById(R.id.colorVibrantLight);
        fourthCard = root.findViewById(R.id.bg_mutedLight);
        fourthHexText = root.findViewById(R.id.colorMutedLight);
        fifthCard = root.findViewById(R.id.bg_vibrantDark);
        fifthHexText = root.findViewById(R.id.colorVibrantDark);
        sixthCard = root.findViewById(R.id.bg_vibrant);
        sixthHexText = root.findViewById(R.id.colorVibrant);
        // The button fields are renamed from their ids: exportButton is btn_pdf, shareImageButton
        // is btn_image and shareHexButton is btn_print.
        exportButton = root.findViewById(R.id.btn_pdf);
        shareButton = root.findViewById(R.id.btn_share);
        shareImageButton = root.findViewById(R.id.btn_image);
        shareHexButton = root.findViewById(R.id.btn_print);
    }

    public static ImageColorBinding inflate(LayoutInflater inflater) {
        return new ImageColorBinding(inflater.inflate(R.layout.image_color, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
