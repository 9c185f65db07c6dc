/*
 * Shows a list of cash-out payment modes as RecyclerView rows and lets the caller reorder them by
 * cost or by delivery speed. The caller passes in the list, then sets the amount mode, the send or
 * receive amount and the click listeners. onBindViewHolder reads those fields on each bind to work
 * out each row's fee, total to pay and amount received. Each item's expand flag is the shared
 * state that keeps at most one row expanded, and each toggle ends in notifyDataSetChanged so every
 * row re-reads it. sortPaymentModes reorders the same list in place, so the best-value badge on
 * the first row follows the latest sort.
 */
package app.filter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import app.config.AppConfig;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.collection_option.CollectionOptions;
import com.obnomex.slide.userapp.model.paymentmode.PaymentModeList;
import com.obnomex.slide.userapp.model.remittance_config_v2.CashOutPaymentMode;
import com.obnomex.slide.userapp.model.remittance_config_v2.RemittanceConfigV2;
import com.obnomex.slide.userapp.model.remittancecompany.RemittanceCompany;
import com.obnomex.slide.userapp.model.remittancecompany.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

/**
 * Uses a single view type, so every row holder is a CollectionOptionViewHolder and
 * onBindViewHolder casts to it.
 */
public class CashOutPaymentModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Holds the caller's list itself, not a copy. Sorting and the expand flags change the caller's
     * objects, and getPaymentModes hands the same list back.
     */
    private ArrayList<CashOutPaymentMode> paymentModes;
    private ArrayList<CashOutPaymentMode> sourceModes;
    private ArrayList<CashOutPaymentMode> instantModes;
    private RemittanceCompany company;
    private Context context;
    /**
     * Any value other than "from" (ignoring case) puts sorting and binding in receive mode. That
     * mode starts from toAmount and divides by each mode's display rate.
     */
    private String amountMode="from";
    /**
     * Both amounts start at 0 and change only through their setters. The setters do not call
     * notifyDataSetChanged, so rows keep their old figures until the next sort or rebind.
     */
    double fromAmount=0,toAmount=0;
    private PaymentModeList paymentModeList;
    private CollectionOptions collectionOptions;
    /**
     * Any of these may stay null. Binding only attaches the listeners that were set.
     */
    private View.OnClickListener expandListener,homeCollectionClickListener,detailClickListener;

    /**
     * Only the context, the company, the list and the lookup tables are kept. Each row's company
     * details are resolved later, on every bind, from the company object.
     */
    public CashOutPaymentModeAdapter(Context context, RemittanceConfigV2 recipientConfigResponse
            , RemittanceCompany remittanceCompany
            , ArrayList<CashOutPaymentMode> paymentModes, PaymentModeList paymentModeList, CollectionOptions collectionOptions) {
        this.context=context;
        this.company=remittanceCompany;

        this.paymentModes =paymentModes;
        this.paymentModeList = paymentModeList;
        this.collectionOptions = collectionOptions;
    }

    /**
     * Maps a delivery-speed key to a rank from 1 (instant) to 5, ignoring case. Any other key
     * gives 0, so unknown speeds sort ahead of instant ones in the speed sort. A null key throws,
     * and the speed comparator catches that.
     */
    private int speedRank(String key)
    {
        if (key.equalsIgnoreCase("instant")){
            return 1;
        }else if (key.equalsIgnoreCase("one_hour")){
            return 2;
        }else if (key.equalsIgnoreCase("same_day")){
            return 3;
        }else if (key.equalsIgnoreCase("next_day")){
            return 4;
        }else if (key.equalsIgnoreCase("more_than_one_day")){
            return 5;
        }else {
            return 0;
        }
    }

    /**
     * Picks a row icon from the payment code. The substring tests run in order, so a code
     * containing both "BT" and "CA" gets the bank icon. For example, "XCPY" contains "CP" and gets
     * the cash icon. Only when no substring matches are the exact codes "SAM" and "SGP" checked,
     * and any other code keeps the default icon.
     */
    private int getPaymentModeIcon(String code){

        int icon= R.drawable.multiremco_all_icon;
        if (code.contains("BT")){
            icon=R.drawable.multiremco_bank_icon_outline;
        }else if (code.contains("CA")){
            icon=R.drawable.multiremco_cash_icon;
        }else if (code.contains("CP")){
            icon=R.drawable.multiremco_cash_icon;
        }else if (code.contains("EWA")){
            icon=R.drawable.multiremco_mobilepayment_icon;
        }else {
            switch (code){
                case "SAM":
                    icon=R.drawable.slide_paymentmode_bank;
                    break;

                case "SGP":
                    icon=R.drawable.slide_paymentmode_singpost;
                    break;
            }
        }


        return icon;
    }

    /**
     * Returns the live list, including the expand flags and the company info written onto items
     * during binding.
     */
    public ArrayList<CashOutPaymentMode> getPaymentModes(){
        return paymentModes;
    }

    public double getFromAmount(){
        return fromAmount;
    }

    public double getToAmount(){
        return toAmount;
    }
    public void setDetailClickListener(View.OnClickListener detailClickListener){
        this.detailClickListener=detailClickListener;
    }
    /**
     * Affects both the next sort and the next bind. Setting it alone does not refresh the rows.
     */
    public void setAmountMode(String amountMode){
        this.amountMode=amountMode;
    }

    public void setExpandListener(View.OnClickListener expandListener){
        this.expandListener=expandListener;
    }

    public void setFromAmount(double amount){
        this.fromAmount=amount;
    }
    public void setHomeCollectionClickListener(View.OnClickListener homeCollectionClickListener){
        this.homeCollectionClickListener=homeCollectionClickListener;
    }

    public void setToAmount(double amount){
        this.toAmount=amount;
    }

    // 101 and 103 sort by total cost per received unit, 102 by delivery speed
    public void sortPaymentModes(int type){
        // Any type other than 101, 102 or 103 leaves the order unchanged but still rebinds every
        // row. Exceptions thrown out of the sort itself are printed, not passed to the caller.
        try {
            switch (type){
                case 103:
                    // In send mode, the rounded send amount plus the rounded fee is divided by the
                    // amount the recipient gets. For example, fromAmount 100, fee 5 and rate 2
                    // give 105 / 200 = 0.525. Lower ratios sort first.
                    Collections.sort(paymentModes, new Comparator<CashOutPaymentMode>() {
                        @Override
                        public int compare(CashOutPaymentMode o1, CashOutPaymentMode o2)
                        {
                            try{
                                double from1  = 0, to1 =0;
                                double from2 = 0, to2 = 0;
                                if (amountMode.equalsIgnoreCase("from")){
                                    double fee1= AppUtils.calculateFee(fromAmount,o1);
                                    double fee2= AppUtils.calculateFee(fromAmount,o2);
                                    // The formatCurrency strings are parsed back into numbers, so
                                    // amounts are compared after two-decimal rounding. If the
                                    // formatted text does not parse, the exception reaches the
                                    // catch and the pair counts as equal.
                                    from1= Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fromAmount,2,true))+Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fee1,2,true));
                                    from2= Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fromAmount,2,true))+Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fee2,2,true));
                                    // With fromAmount 0 the divisor is 0, which gives Infinity or
                                    // NaN rather than an exception. Double.compare places NaN
                                    // after every other value.
                                    to1 = from1/(fromAmount * o1.getParentInfo().getDisplayRate());
                                    to2 = from2/(fromAmount * o2.getParentInfo().getDisplayRate());
                                }else {
                                    // In receive mode the send amount is derived per mode as
                                    // toAmount / rate, so modes with different rates need
                                    // different send amounts. For example, toAmount 200 at rate 2
                                    // means sending 100, and with fee 5 the ratio is 105 / 200 =
                                    // 0.525.
                                    double fee1= AppUtils.calculateFee(toAmount/o1.getParentInfo().getDisplayRate(),o1);
                                    double fee2= AppUtils.calculateFee(toAmount/o2.getParentInfo().getDisplayRate(),o2);
                                    from1=Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),toAmount/o1.getParentInfo().getDisplayRate(),2,true))+Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fee1,2,true));
                                    from2=Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),toAmount/o2.getParentInfo().getDisplayRate(),2,true))+Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fee2,2,true));
                                    to1 = from1/toAmount;
                                    to2 = from2/toAmount;
                                }
                                return Double.compare(to1, to2);
                            }catch (Exception ex){
                                return 0;
                            }
                        }
                    });
                    break;

                case 101:
                    Collections.sort(paymentModes, new Comparator<CashOutPaymentMode>() {
                        @Override
                        public int compare(CashOutPaymentMode o1, CashOutPaymentMode o2)
                        {
                            try{
                                double from1  = 0, to1 =0;
                                double from2 = 0, to2 = 0;
                                if (amountMode.equalsIgnoreCase("from")){
                                    // Uses the same arithmetic as the 103 branch. A change to one
                                    // ranking has to be copied here to keep the two orders the
                                    // same.
                                    double fee1= AppUtils.calculateFee(fromAmount,o1);
                                    double fee2= AppUtils.calculateFee(fromAmount,o2);
                                    from1= Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fromAmount,2,true))+Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fee1,2,true));
                                    from2= Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fromAmount,2,true))+Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fee2,2,true));
                                    to1 = from1/(fromAmount * o1.getParentInfo().getDisplayRate());
                                    to2 = from2/(fromAmount * o2.getParentInfo().getDisplayRate());
                                }else {
                                    double fee1= AppUtils.calculateFee(toAmount/o1.getParentInfo().getDisplayRate(),o1);
                                    double fee2= AppUtils.calculateFee(toAmount/o2.getParentInfo().getDisplayRate(),o2);
                                    from1=Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),toAmount/o1.getParentInfo().getDisplayRate(),2,true))+Double.parseDouble(AppUtils.formatCurrency(o1.getFromCountryCurency(),fee1,2,true));
                                    from2=Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),toAmount/o2.getParentInfo().getDisplayRate(),2,true))+Double.parseDouble(AppUtils.formatCurrency(o2.getFromCountryCurency(),fee2,2,true));
                                    to1 = from1/toAmount;
                                    to2 = from2/toAmount;
                                }
                                return Double.compare(to1, to2);
                            }catch (Exception ex){
                                return 0;
                            }
                        }
                    });
                    break;

                case 102:
                    Collections.sort(paymentModes, new Comparator<CashOutPaymentMode>() {
                        @Override
                        public int compare(CashOutPaymentMode o1, CashOutPaymentMode o2)
                        {
                            try {
                                // The ranks are turned into strings and compared as text. Each
                                // rank is a single digit from 0 to 5, so text order matches
                                // numeric order: "1" sorts before "4".
                                String value1 = String.valueOf(speedRank(AppUtils.getDeliverySpeed(o1.getPaymentCode(),paymentModeList,collectionOptions)));
                                String value2 = String.valueOf(speedRank(AppUtils.getDeliverySpeed(o2.getPaymentCode(),paymentModeList,collectionOptions)));
                                return value1.compareTo(value2);
                            }catch (Exception ex){
                                return 0;
                            }
                        }
                    });
                    break;
            }
            // Rebinds every row so the best-value badge and each row's figures follow the new
            // order.
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return paymentModes.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position)
    {
        // The click handlers below capture this item and position. Sorting and toggling both
        // rebind all rows, and each rebind refreshes the captured values.
        final CashOutPaymentMode cashOutPaymentMode=paymentModes.get(position);
        Result selectedCompany=null;
        try {

            // Finds this mode's provider company by service provider id and stores it on the item,
            // so later readers of the list see it. If the lookup throws, selectedCompany stays
            // null and the item is left as it was.
            selectedCompany= AppUtils.findRemittanceCompany(cashOutPaymentMode.getParentInfo().getServiceProviderId(),company);
            paymentModes.get(position).setCompanyInfo(selectedCompany);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cast holds because onCreateViewHolder creates only this holder type.
        final CollectionOptionViewHolder holder=(CollectionOptionViewHolder)holder1;
        holder.slideTriangleImage.setColorFilter(ContextCompat.getColor(context,(R.color.slide_primary_color)), PorterDuff.Mode.SRC_IN);
        // For these three variant values the default logo is replaced; other variants keep the
        // image from the layout.
        if (AppConfig.appVariant==13 ||  AppConfig.appVariant == 14 || AppConfig.appVariant == 15){
            holder.slideImage.setImageResource(R.drawable.slidelogowhite);
        }

        // Visibility is set from the item's flag on every bind, because a recycled holder can
        // still carry the state of another row.
        if (cashOutPaymentMode.isExpand()){
            holder.expandSectionLayout.setVisibility(View.VISIBLE);
            holder.rootLayout.setVisibility(View.GONE);
        }else {
            holder.rootLayout.setVisibility(View.VISIBLE);
            holder.expandSectionLayout.setVisibility(View.GONE);
        }

        // Both the small and the large home-pickup icons follow the parent info flag. The large
        // one is also the target for the home collection listener.
        if (cashOutPaymentMode.getParentInfo().isHomeCollectionEnabled()){
            holder.homePickupImage.setVisibility(View.VISIBLE);
            holder.homePickupBigImage.setVisibility(View.VISIBLE);
        }else {
            holder.homePickupImage.setVisibility(View.GONE);
            holder.homePickupBigImage.setVisibility(View.GONE);
        }

        // Expanding first clears the flag on every item, so at most one row is expanded after the
        // rebind. The position is put on the clicked view as a string tag before the expand
        // listener runs, so the listener can tell which row opened.
        holder.rootLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (holder.rootLayout.getVisibility()==View.VISIBLE){
                    holder.expandSectionLayout.setVisibility(View.VISIBLE);
                    holder.rootLayout.setVisibility(View.GONE);

                    for (int i=0;i<paymentModes.size();i++)
                    {
                        paymentModes.get(i).setExpand(false);
                    }

                    cashOutPaymentMode.setExpand(true);

                    if (expandListener!=null)
                    {
                        view.setTag(String.valueOf(position));
                        expandListener.onClick(view);
                    }
                    // Rebinds all rows so the row that was expanded before also collapses on
                    // screen.
                    notifyDataSetChanged();
                }
            }
        });

        // Collapsing clears only this item's flag, because the expand handler has already
        // collapsed every other row.
        holder.expandSectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (holder.expandSectionLayout.getVisibility()==View.VISIBLE){
                    cashOutPaymentMode.setExpand(false);
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.expandSectionLayout.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }

            }
        });

        // When no listener is set, the pay area gets no new handler here.
        if (detailClickListener!=null){
            holder.payLayout.setOnClickListener(detailClickListener);
        }

        if (homeCollectionClickListener!=null){
            holder.homePickupBigImage.setOnClickListener(homeCollectionClickListener);;
        }

        // The first row gets the best-value badge whatever sort was last applied, including the
        // speed sort or no sort at all.
        if (position==0){
            holder.bestValueImage.setVisibility(View.VISIBLE);
        }else {
            holder.bestValueImage.setVisibility(View.GONE);
        }

        // The logo load is guarded on its own, so a null company or logo only leaves the image
        // unset.
        try {
            ImageUtils.loadImage(context,selectedCompany.getLogo().getUrl().getO(), holder.selectedImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Inside this block, a null selectedCompany makes the first name check throw. The outer
        // catch then skips every later field, including the fee and the amounts.
        try {
            try {
                ImageUtils.loadImage(context,selectedCompany.getLogo().getUrl().getO(),holder.logoImage);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            // The delivery text and the rate line are set before the company name is read, so they
            // still show when the company is missing.
            holder.estDeliveryText.setText(AppUtils.getEstimatedDelivery(cashOutPaymentMode.getPaymentCode(), paymentModeList, collectionOptions));

            // The rate line reads "1.00 <from code> : <rate> <to code>" with upper-case codes; for
            // example, rate 1.5 gives "1.00 ABC : 1.5 XYZ".
            holder.exchangeRateText.setText("1.00 "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase()+" "+":"+" "+cashOutPaymentMode.getParentInfo().getDisplayRate()+" "+cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
            if (!AppHelper.isEmptyString(selectedCompany.getName()))
                holder.nameText.setText(selectedCompany.getName());

            if (!AppHelper.isEmptyString(selectedCompany.getName())) {
                holder.selectedNameText.setText(selectedCompany.getName());
            }

            holder.toNameText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));
            holder.toText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));

            holder.colModeText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));
            holder.colModeImage.setImageResource(getPaymentModeIcon(cashOutPaymentMode.getPaymentCode()));

            try {
                ImageUtils.loadImage(context,selectedCompany.getLogo().getUrl().getO(), holder.selectedImage);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            try {
                ImageUtils.loadImage(context,selectedCompany.getLogo().getUrl().getO(),holder.logoImage);
            }catch (Exception ex){
                ex.printStackTrace();
            }

            holder.estDeliveryText.setText(AppUtils.getEstimatedDelivery(cashOutPaymentMode.getPaymentCode(), paymentModeList, collectionOptions));

            holder.exchangeRateText.setText("1.00 "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase()+" "+":"+" "+cashOutPaymentMode.getParentInfo().getDisplayRate()+" "+cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
            // The fee text is first set from the first fee entry's raw value with two decimals.
            // The amount branch below replaces it with the fee computed for the current amount. An
            // empty fee list throws here and skips the rest of the bind.
            holder.feeText.setText(String.format("%.2f",Double.parseDouble(cashOutPaymentMode.getFee().get(0).getFee()))+" "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
            if (!AppHelper.isEmptyString(selectedCompany.getName()))
                holder.nameText.setText(selectedCompany.getName());

            if (!AppHelper.isEmptyString(selectedCompany.getName())) {
                holder.selectedNameText.setText(selectedCompany.getName());
            }

            holder.toNameText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));
            holder.toText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));

            holder.colModeText.setText(AppUtils.getPaymentModeName(cashOutPaymentMode.getPaymentCode(),paymentModeList));
            holder.colModeImage.setImageResource(getPaymentModeIcon(cashOutPaymentMode.getPaymentCode()));

            // The 24/7 badge shows only when the delivery speed is instant, ignoring case. The
            // null check keeps equalsIgnoreCase from being called on a missing speed.
            if ( AppUtils.getDeliverySpeed(cashOutPaymentMode.getPaymentCode(), paymentModeList, collectionOptions) != null &&
                    AppUtils.getDeliverySpeed(cashOutPaymentMode.getPaymentCode(), paymentModeList, collectionOptions).equalsIgnoreCase("instant")) {
                holder.img247Image.setVisibility(View.VISIBLE);
            } else {
                holder.img247Image.setVisibility(View.GONE);
            }

            // In send mode the sender's amount is fixed, and the recipient amount is fromAmount
            // times the display rate.
            if (amountMode.equalsIgnoreCase("from")){
                holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency(),fromAmount,2,true));
                holder.fromAmountSymbolText.setText(cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                // This is a local variable, so the toAmount field is left unchanged in send mode.
                double toAmount=fromAmount * cashOutPaymentMode.getParentInfo().getDisplayRate();
                holder.toAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getToCountryCurrency(),toAmount,2,true));
                holder.toAmountSymbolText.setText(cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
                holder.receivesAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getToCountryCurrency(), fromAmount * cashOutPaymentMode.getParentInfo().getDisplayRate(), 2, true) + " " + cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
                // The total to pay is the rounded send amount plus the rounded fee; for example,
                // 100 plus a fee of 4.5 shows 104.50. fromAmountText is then overwritten with this
                // total, replacing the plain send amount set above.
                try {
                    double fee=AppUtils.calculateFee(fromAmount,cashOutPaymentMode);
                    holder.feeText.setText(String.format("%.2f",fee)+" "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    double fromAmount1=AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fromAmount,2,true);
                    double finalAmount=fromAmount1+AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fee,2,true);
                    holder.amountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2) + " " + cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2));
                } catch (Exception e) {
                    // If the fee calculation or the rounding throws, the first fee entry is used
                    // as a flat fee. If that also fails, the outer catch ends the bind.
                    double fee=Double.parseDouble(cashOutPaymentMode.getFee().get(0).getFee());
                    holder.feeText.setText(String.format("%.2f",fee)+" "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    double fromAmount1=AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fromAmount,2,true);
                    double finalAmount=fromAmount1+AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fee,2,true);
                    holder.amountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2) + " " + cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2));
                }
            }else {
                // In receive mode the recipient amount is fixed, and the send amount is toAmount
                // divided by the display rate; for example, 7400 at rate 74 means sending 100.
                holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency(),toAmount/cashOutPaymentMode.getParentInfo().getDisplayRate(),2,true));
                holder.fromAmountSymbolText.setText(cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                holder.toAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getToCountryCurrency(),toAmount,2,true));
                holder.toAmountSymbolText.setText(cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
                holder.receivesAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getToCountryCurrency(), toAmount, 2, true) + " " + cashOutPaymentMode.getToCountryCurrency().getCurrencyCode().toUpperCase());
                try {
                    // The fee is computed on the derived send amount, not on toAmount, so it is in
                    // the sender's currency as in send mode.
                    double fee=AppUtils.calculateFee(toAmount/cashOutPaymentMode.getParentInfo().getDisplayRate(),cashOutPaymentMode);
                    holder.feeText.setText(String.format("%.2f",fee)+" "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    double fromAmount1=AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),toAmount/cashOutPaymentMode.getParentInfo().getDisplayRate(),2,true);
                    double finalAmount=fromAmount1+AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fee,2,true);
                    holder.amountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2) + " " + cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2));
                } catch (Exception e) {
                    // Same flat-fee fallback as in send mode, applied to the derived send amount.
                    double fee=Double.parseDouble(cashOutPaymentMode.getFee().get(0).getFee());
                    holder.feeText.setText(String.format("%.2f",fee)+" "+cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    double fromAmount1=AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),toAmount/cashOutPaymentMode.getParentInfo().getDisplayRate(),2,true);
                    double finalAmount=fromAmount1+AppUtils.roundAmount(cashOutPaymentMode.getFromCountryCurency(),fee,2,true);
                    holder.amountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2) + " " + cashOutPaymentMode.getFromCountryCurency().getCurrencyCode().toUpperCase());
                    holder.fromAmountText.setText(AppUtils.formatCurrency(cashOutPaymentMode.getFromCountryCurency().getLanguageCode(),cashOutPaymentMode.getFromCountryCurency().getCountryCode(),cashOutPaymentMode.getFromCountryCurency().getCurrencyCode(),finalAmount,2));
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflates with attachToRoot set to false, so the row gets the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_remittance_partner, parent, false);

        return new CollectionOptionViewHolder(view);
    }


}
