/*
 * Supplies list rows for group-buy campaign results. Each row shows the product name and
 * description, sold and remaining quantities as a stacked progress bar, both prices formatted in
 * one currency, a discount badge, a time-left label and the product image. The rows shown come
 * first from the results given to the constructor. The filter searches a separate full list given
 * through setAllResults, replaces the shown list with its matches and tells the callback whether
 * anything matched. Until setAllResults has been called, filtering with any query leaves the list
 * empty.
 */
package app.address.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.dialog.BooleanListener;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.TextTranslator;
import com.obnomex.slide.userapp.model.groupbuylisting.Campaign;
import com.obnomex.slide.userapp.model.groupbuylisting.GroupBuyListing;
import com.obnomex.slide.userapp.model.groupbuylisting.Product;
import com.obnomex.slide.userapp.model.groupbuylisting.Result;

import github.nisrulz.stackedhorizontalprogressbar.StackedHorizontalProgressBar;

import java.util.ArrayList;

import pasca.common.lib.helper.ImageUtils;

public class GroupBuyListingAdapter extends BaseAdapter implements Filterable
{

    /**
     * The list currently shown; getCount and getItem read it, and publishResults replaces it
     * whole.
     */
    private ArrayList<Result>                       filteredResults;
    /**
     * Gives the language, country and currency codes used to format both prices in every row.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currency;
    private Activity                                activity;

    /**
     * Full list the filter searches; null until setAllResults is called.
     */
    private ArrayList<Result> allResults;
    private ResultFilter filter;
    private BooleanListener callback;

    /**
     * items.getResult() must return an ArrayList, or the cast throws ClassCastException;
     * allResults is not set here.
     */
    public GroupBuyListingAdapter(Activity a, GroupBuyListing items, com.obnomex.slide.userapp.model.countrycurrency.Result currency2)
    {
        activity = a;
        filteredResults = (ArrayList<Result>) items.getResult();
        currency = currency2;
    }

    @Override
    public Result getItem(int position)
    {
        return filteredResults.get(position);
    }

    public void setCallback(BooleanListener callback) {this.callback = callback;}

    public void setAllResults(GroupBuyListing items){
        allResults = (ArrayList<Result>) items.getResult();
    }

    @Override
    public int getCount()
    {
        return filteredResults.size();
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public Filter getFilter(){
        // Created on first request and reused, so all filtering goes through one ResultFilter.
        if(filter == null){
            filter = new ResultFilter();
        }
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupBuyViewHolder holder;
        View view = null;
        // Looks up the result, product and campaign before any view work, for both fresh and
        // recycled rows.
        final Result result = getItem(position);
        final Product product = result.getProduct();
        final Campaign campaign = result.getCampaign();

        // A fresh row is inflated and its child views are looked up once and cached in the holder
        // stored as the view tag; a recycled row reuses that holder.
        if (convertView == null)
        {
            holder = new GroupBuyViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.slide_cell_groupbuylistingadapter, parent, false);
            holder.progressBar = view.findViewById(R.id.shpQuantity);
            holder.timeLeftText = view.findViewById(R.id.tvTimeLeft);
            holder.discountText = view.findViewById(R.id.tvDiscount);
            holder.discountLayout = view.findViewById(R.id.llDiscount);
            holder.productImage = view.findViewById(R.id.ivProduct);
            holder.boughtText = view.findViewById(R.id.tvBought);
            holder.qtyLeftText = view.findViewById(R.id.tvQtyLeft);
            holder.nameText = view.findViewById(R.id.tvName);
            holder.shortDescText = view.findViewById(R.id.tvShortDesc);
            holder.usualPriceText = view.findViewById(R.id.tvUsualPrice);
            holder.sellingPriceText = view.findViewById(R.id.tvSellingPrice);

            view.setTag(holder);
        }
        else
        {
            view = convertView;
            holder = (GroupBuyViewHolder) view.getTag();
        }

        String bought = " " + activity.getString(R.string.bought);
        Spanned theValidDate = AppUtils.formatTimeLeft(campaign.getValidFrom(), campaign.getValidTo());
        String leftString = " " + activity.getString(R.string.left);
        // Stays empty unless the language check below passes, so timeLeftText is blanked for other
        // languages.
        String left = "";

        // The time-left label is only shown for the "my" language
        if (AppPreferences.getInstance(activity).getLanguage().compareToIgnoreCase("my") == 0)
        {
            // Keeps only the first character of the formatted time-left text, then a space and the
            // days-left string.
            left = theValidDate.toString().substring(0, 1) + " " + activity.getString(R.string.days_left);
            // When the preference is not Unicode, the bought and time-left strings go through
            // TextTranslator; the quantity-left suffix does not.
            if (!AppPreferences.getInstance(activity).isUnicode())
            {
                bought = TextTranslator.getInstance(activity).translate(bought);
                left = TextTranslator.getInstance(activity).translate(left);
            }
        }

        // A parse failure or null field stops binding at that point; views already set keep their
        // new values and the rest keep whatever a recycled row held.
        try
        {
            // The original quantity is both the maximum and the secondary progress, with sold as
            // primary; e.g. 50 original and 20 sold fills 20 of 50.
            holder.progressBar.setMax(Integer.parseInt(campaign.getOriginalQty()));
            holder.progressBar.setProgress(Integer.parseInt(campaign.getQtySold()));
            holder.progressBar.setSecondaryProgress(Integer.parseInt(campaign.getOriginalQty()));
            holder.boughtText.setText(Html.fromHtml("<b>" + campaign.getQtySold() + "</b>" + bought));
            holder.nameText.setText(product.getName());
            holder.qtyLeftText.setText(campaign.getQtyLeft() + leftString);
            double sellingPrice = Double.parseDouble(campaign.getDiscountedPrice());
            double usualPrice = Double.parseDouble(product.getOriginalPrice());
            holder.sellingPriceText.setText(AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), sellingPrice));
            holder.shortDescText.setText(product.getShortDescription());
            holder.usualPriceText.setText(AppUtils.formatCurrency(currency.getLanguageCode(), currency.getCountryCode(), currency.getCurrencyCode(), usualPrice));
            int total = 100;
            // Percentage off, truncated toward zero: selling 66.5 of usual 100 gives 100 - 66.5 =
            // 33.5, shown as 33%. A discount under 1% truncates to 0.
            int discountPercent = (int) (total - (sellingPrice / usualPrice) * total);
            // With no whole-percent discount, the badge and the usual price are both hidden.
            if(discountPercent == 0){
                holder.discountLayout.setVisibility(View.GONE);
                holder.usualPriceText.setVisibility(View.GONE);
            }
            else{
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.usualPriceText.setVisibility(View.VISIBLE);
                // ORing keeps the view's other paint flags while adding strike-through.
                holder.usualPriceText.setPaintFlags(holder.usualPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountText.setText(discountPercent + "%");
            }
            holder.timeLeftText.setText(left);
            ImageUtils.loadImage(activity, product.getImageUrl().getUrl().getS(), holder.productImage);
        } catch (final Exception e)
        {
            e.printStackTrace();
        }
        return view;
    }

    public static class GroupBuyViewHolder
    {
        StackedHorizontalProgressBar progressBar;
        TextView                     timeLeftText, discountText;
        LinearLayout discountLayout;
        TextView                     boughtText;
        ImageView                    productImage;
        TextView                     nameText, shortDescText, usualPriceText, sellingPriceText, qtyLeftText;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread.
     */
    private class ResultFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults result = new FilterResults();
            // This local list shadows the adapter's field of the same name; the field changes only
            // in publishResults.
            ArrayList<Result> filteredResults = new ArrayList<>();
            // A null constraint yields every result.
            if(charSequence != null){
                if(allResults != null && allResults.size() > 0){
                    for(int i = 0; i < allResults.size(); i++){
                        // A result whose lookup throws, such as one with a null product or name,
                        // is left out and the loop goes on.
                        try{
                            Product product = allResults.get(i).getProduct();
                            // The name matches case-insensitively but the short description
                            // case-sensitively: query "Rice" matches name "brown rice" but not the
                            // description "rice bag".
                            if(product.getName().toLowerCase().contains(charSequence.toString().toLowerCase()) || product.getShortDescription().contains(charSequence.toString())){
                                filteredResults.add(allResults.get(i));
                            }
                        }
                        catch (Exception ignored){
                        }
                    }
                }
                // An empty query matches every result whose name can be read, since any string
                // contains "".
                result.values = filteredResults;
            }
            else{
                // A null query yields the full list itself, or an empty list when none has been
                // set.
                result.values = allResults != null ? allResults : filteredResults;
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            filteredResults = (ArrayList<Result>) filterResults.values;
            // Without a callback the call throws and is ignored, and the list is still refreshed.
            try{
                if(filteredResults.size() > 0){
                    callback.onToggle(true);
                }
                else{
                    callback.onToggle(false);
                }
            } catch (Exception ignored) {}
            notifyDataSetChanged();
        }
    }
}
