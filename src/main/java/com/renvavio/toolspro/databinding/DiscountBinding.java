/*
 * Inflates the discount layout and binds its views by id into public final fields, reached only
 * through the static inflate because the constructor is private. Several fields are named for
 * their role rather than their id. For example, totalLabel is tv_total, savingsLabel is tv_save,
 * gestureArea is line_bg and randomizeButton is random.
 */
package com.renvavio.toolspro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvavio.toolspro.R;

/** View binding of layout/discount. */
public final class DiscountBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView randomizeButton;
    public final ImageView colorButton;
    public final ImageView menuButton;
    public final SwipeRefreshLayout refreshLayout;
    public final LinearLayout gestureArea;
    public final EditText priceInput;
    public final EditText discountInput;
    public final LinearLayout contentLayout;
    public final TextView priceText;
    public final TextView discountText;
    public final TextView totalLabel;
    public final TextView savingsLabel;
    public final Button saveButton;
    public final Button printButton;
    public final Button pdfButton;
    public final Button shareButton;

    /**
     * Each lookup searches the tree under root, the root included. An absent id leaves its field
     * null, and a view whose class does not match the field type throws ClassCastException here.
     */
    private DiscountBinding(LinearLayout root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        randomizeButton = root.findViewById(R.id.random);
        colorButton = root.findViewById(R.id.color);
        menuButton = root.findViewById(R.id.menu);
        refreshLayout = root.findViewById(R.id.swipeRefresh);
        gestureArea = root.findViewById(R.id.line_bg);
        priceInput = root.findViewById(R.id.edit_price);
        discountInput = root.findViewById(R.id.edit_discount);
        contentLayout = root.findViewById(R.id.result);
        priceText = root.findViewById(R.id.tv_price);
        discountText = root.findViewById(R.id.tv_discount);
        totalLabel = root.findViewById(R.id.tv_total);
        savingsLabel = root.findViewById(R.id.tv_save);
        saveButton = root.findViewById(R.id.btn_image);
        printButton = root.findViewById(R.id.btn_print);
        pdfButton = root.findViewById(R.id.btn_pdf);
        shareButton = root.findViewById(R.id.btn_share);
    }

    public static DiscountBinding inflate(LayoutInflater inflater) {
        // The inflated root is cast to LinearLayout, so the layout's root element must be one, or
        // this throws ClassCastException. With no parent and no attachment, the caller has to
        // place the returned root itself.
        return new DiscountBinding((LinearLayout) inflater.inflate(R.layout.discount, null, false));
    }

    /**
     * Typed as LinearLayout, matching the cast in inflate.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
