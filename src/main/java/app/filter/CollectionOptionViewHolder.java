/*
 * Holds the child views of one collection-option row so that an adapter can fill a recycled row
 * without searching the view tree again. The constructor looks up each view once by id inside the
 * row it is given, and it sets up auto-sizing on three amount labels. Code in the same package
 * then reads and writes the package-private fields directly.
 */
package app.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import me.grantland.widget.AutofitHelper;

public class CollectionOptionViewHolder extends RecyclerView.ViewHolder {
    LinearLayout rootLayout,expandSectionLayout,payLayout;
    TextView nameText,toText,toAmountText,fromAmountText,selectedNameText,toNameText,exchangeRateText,colModeText,youPayText,feeText,estDeliveryText,verificationText,amountText;
    ImageView logoImage,selectedImage,bestValueImage,slideImage,colModeImage;
    LinearLayout verificationLayout;
    TextView toAmountSymbolText,fromAmountSymbolText;

    ImageView homePickupImage;
    ImageView homePickupBigImage;

    TextView receivesAmountText;

    ImageView img247Image;
    ImageView slideTriangleImage;
    /**
     * The caller must pass the inflated row view. super(view) stores it as the holder's itemView
     * before any lookups run.
     */
    public CollectionOptionViewHolder(View view) {
        super(view);

        // Each lookup searches only inside the row view passed in. If the row layout has no view
        // with that id, the field stays null. If the view there is of a different type than the
        // cast, this throws a ClassCastException.
        rootLayout = (LinearLayout) view.findViewById(R.id.llRoot);
        expandSectionLayout = (LinearLayout) view.findViewById(R.id.llExpandSection);
        payLayout = (LinearLayout) view.findViewById(R.id.llPay);

        nameText = (TextView) view.findViewById(R.id.tvName);
        toText = (TextView) view.findViewById(R.id.tvTo);
        toAmountText = (TextView) view.findViewById(R.id.tvToAmount);
        fromAmountText = (TextView) view.findViewById(R.id.tvFromAmount);
        selectedNameText = (TextView) view.findViewById(R.id.tvselectedName);
        toNameText = (TextView) view.findViewById(R.id.tvToName);
        exchangeRateText = (TextView) view.findViewById(R.id.tvExchangeRate);
        colModeText = (TextView) view.findViewById(R.id.tvColMode);
        youPayText = (TextView) view.findViewById(R.id.tvYoupay);
        feeText = (TextView) view.findViewById(R.id.tvFEE);
        estDeliveryText = (TextView) view.findViewById(R.id.tvEstDelivery);
        verificationText = (TextView) view.findViewById(R.id.tvVerification);
        amountText = (TextView) view.findViewById(R.id.tvAmount);

        logoImage = (ImageView) view.findViewById(R.id.imgLogo);
        selectedImage = (ImageView) view.findViewById(R.id.ivselected);
        bestValueImage = (ImageView) view.findViewById(R.id.imgBestValue);
        slideImage = (ImageView) view.findViewById(R.id.imgSlide);
        colModeImage = (ImageView) view.findViewById(R.id.ivColMode);

        verificationLayout = (LinearLayout) view.findViewById(R.id.llVerification);

        toAmountSymbolText = (TextView) view.findViewById(R.id.tvToAmountSymbol);
        fromAmountSymbolText = (TextView) view.findViewById(R.id.tvFromAmountSymbol);

        com.github.aakira.expandablelayout.ExpandableLinearLayout expandableLayout = (com.github.aakira.expandablelayout.ExpandableLinearLayout) view.findViewById(R.id.expandableLayout);

        homePickupImage = (ImageView) view.findViewById(R.id.imgHomePickup);
        homePickupBigImage = (ImageView) view.findViewById(R.id.imgHomePickupBig);

        receivesAmountText = (TextView) view.findViewById(R.id.tvReceivesAmount);

        img247Image = (ImageView) view.findViewById(R.id.img247);
        slideTriangleImage = (ImageView) view.findViewById(R.id.slide_triangleofdeath);

        // AutofitHelper shrinks the text size of these three labels so that long amounts fit their
        // width. The other text views keep the size set in the layout.
        AutofitHelper.create(toAmountText);
        AutofitHelper.create(fromAmountText);
        AutofitHelper.create(amountText);
    }
}
