/*
 * A full-screen, focusable popup listing currency exchange pairs. The constructor inflates the
 * layout, binds views, wires listeners and reads the cached country currencies and recent pair
 * from preferences. It then sends a request whose callback parses the result and replaces the
 * currency list. The callback also works out the latest timestamp and calls populateList, which
 * sorts the pairs, shows the recent pair apart and attaches the adapter. Taps on a row or on the
 * recent pair go to the selection listener, which must be set with setSelectionListener before the
 * user can tap.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.R;
import app.config.ServiceUrls;
import app.banktransfer.status2.MoneyExchangeFragment;
import app.exchange.currency.adapter.CurrencyListAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.moneyexchange.CurrencyList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class CurrencyPopup extends PopupWindow {

    private static final int layoutResId = R.layout.money_exchange_fragment_other_currency;

    private View contentView;
    private Context context;
    private View anchorView;
    private ImageView closeButton;
    /**
     * This list is replaced by the fetched result on a successful response, so the constructor's
     * list is never shown.
     */
    private List<CurrencyList.CurrencyListBean> currencies;

    private ListView listView;
    private TextView recentCurrencyText, lastUpdatedText, recentLabel, allLabel;
    private EditText searchEdit;

    private CurrencyListAdapter adapter;

    /**
     * This is the list actually backing the adapter; populateList appends to it.
     */
    private List<CurrencyList.CurrencyListBean> filteredCurrencies;



    private CurrencyList.CurrencyListBean selectedCurrency;
    private CountryCurrency countryCurrency;
    /**
     * It starts empty so that any non-empty timestamp compares greater; at the end it holds a
     * formatted local date string.
     */
    String lastUpdated = "";

    /**
     * Click handlers call this without a null check.
     */
    private MoneyExchangeFragment selectionListener;

    private LoadingCompound loadingView;

    public CurrencyPopup(Activity context, View anchorView, List<CurrencyList.CurrencyListBean> currencies, String selectableMoneyType
            , final Result currencyResult) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.currencies = currencies;
        lastUpdated = "";
        filteredCurrencies = new ArrayList<>();

        contentView = LayoutInflater.from(context)
                .inflate(layoutResId, null);

        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable is set so the popup handles outside touches and can be dismissed
        // that way.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        // Views must be bound before the close button is styled and before setListeners reads
        // them.
        bindViews();
        closeButton.setBackgroundDrawable(AppUtils.getSelectableBackground(context));

        setListeners();

        // These are read before the fetch because populateList uses both of them.
        countryCurrency = AppPreferences.getInstance(context).getCurrencyList();
        selectedCurrency = AppPreferences.getInstance(context).getRecentCurrency();

        // The request runs asynchronously, so the popup shows no list until the response arrives.
        fetchCurrencies();

    }

    /**
     * A POST with no body to the channel list URL; CurrencyListCallback shows the loader and
     * handles the reply.
     */
    private void fetchCurrencies() {
        ApiRequest currencyListRequest = new CurrencyListCallback();
        currencyListRequest.setContext(context);
        currencyListRequest.setMethod("POST");
        currencyListRequest.setUrl(ServiceUrls.getInstance(context).getMoneyExchangeChannelListUrl(), null);
        currencyListRequest.setHeaders(AppUtils.getHeaders(context));
        currencyListRequest.execute();
    }


    private void bindViews() {
        listView = (ListView) contentView.findViewById(R.id.lv);
        recentCurrencyText = (TextView) contentView.findViewById(R.id.tvRecentCurrency);
        lastUpdatedText = (TextView) contentView.findViewById(R.id.tvTime);
        recentLabel = (TextView) contentView.findViewById(R.id.tvLableRecent);
        allLabel = (TextView) contentView.findViewById(R.id.tvLableAll);
        closeButton = (ImageView) contentView.findViewById(R.id.ivClose);
        searchEdit = (EditText) contentView.findViewById(R.id.edSearchCurrency);
        loadingView = (LoadingCompound) contentView.findViewById(R.id.ld);
    }

    private void populateList() {
        filteredCurrencies.addAll(currencies);

        try{
            // The sort is by source currency code; if it throws, for example on a null code, the
            // list keeps its fetched order.
            Collections.sort(filteredCurrencies, new Comparator<CurrencyList.CurrencyListBean>() {
                @Override
                public int compare(CurrencyList.CurrencyListBean o1, CurrencyList.CurrencyListBean o2) {
                    return o1.getFrom_currency_code().compareTo(o2.getFrom_currency_code());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        if (selectedCurrency != null) {
            Result currencyResult = null;
            // The loop does not stop at a match, so the last case-insensitive match wins; if none
            // matches, formatCurrency receives null.
            for (Result result : countryCurrency.getResult()) {
                if (result.getCode().compareToIgnoreCase(selectedCurrency.getTo_country_currency_code()) == 0) {
                    currencyResult = result;
                }
            }

            // This shows a line such as "USD → EUR " followed by the formatted selling price. If
            // Double.valueOf throws, the exception reaches onResponse's catch and the adapter is
            // never attached.
            recentCurrencyText.setText(selectedCurrency.getFrom_currency_code() + " \u2192 "
                    + selectedCurrency.getTo_currency_code() + " "
                    + AppUtils.formatCurrency(currencyResult, Double.valueOf(selectedCurrency.getSelling_price())));

            // The recent currency is shown separately, so it is left out of the full list
            for (CurrencyList.CurrencyListBean bean : filteredCurrencies) {
                if (bean.getId().equalsIgnoreCase(selectedCurrency.getId())) {
                    filteredCurrencies.remove(bean);
                    // Breaking right after the remove is what keeps the for-each loop from going
                    // on over a modified list, which would throw.
                    break;
                }
            }
        } else {
            recentLabel.setVisibility(View.GONE);
            recentCurrencyText.setVisibility(View.GONE);
        }


        // Until this line runs, the search watcher ignores input.
        adapter = new CurrencyListAdapter(context, filteredCurrencies);
        listView.setAdapter(adapter);

        try {
            lastUpdatedText.setText(context.getString(R.string.last_update_on_, lastUpdated));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped pair is saved as the recent one for the next time the popup opens.
                // The row view is cast to TextView to pass its label.
                AppPreferences.getInstance(context).setRecentCurrency(adapter.getItem(position));
                selectionListener.showCurrency(((TextView) view).getText().toString(), adapter.getItem(position));
                dismiss();
            }
        });


        recentCurrencyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recent pair passed on is the one loaded from preferences, not anything from
                // the list.
                selectionListener.showCurrency(((TextView) v).getText().toString(),selectedCurrency);
                dismiss();
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text typed before the response arrives is not applied once the adapter exists.
                if (adapter == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    adapter.getFilter().filter("");
                } else {
                    adapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }


    public void setSelectionListener(MoneyExchangeFragment selectionListener) {
        this.selectionListener = selectionListener;

    }

    /**
     * The popup is centered in the window of the anchor view.
     */
    public void showPopup() {
        this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }


    /**
     * As an inner class, the callback writes the popup's currencies and lastUpdated and calls
     * populateList directly.
     */
    class CurrencyListCallback extends ApiRequest {



        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {


            // A null response skips parsing, but the loader is still hidden below.
            if (response != null) {
                CurrencyList currencyList;
                try {
                    Gson gson = new GsonBuilder().create();
                    currencyList = gson.fromJson(response.body, CurrencyList.class);

                    // Only status code 17503 is applied; any other code leaves the list empty.
                    if (currencyList.getStatus_code() == 17503) {
                        CurrencyPopup.this.currencies = currencyList.getResult();
                        try {

                            // Latest update or creation time over all currencies
                            for (CurrencyList.CurrencyListBean bean : CurrencyPopup.this.currencies) {
                                if (!TextUtils.isEmpty(bean.getUpdated_at())
                                        && lastUpdated.compareToIgnoreCase(bean.getUpdated_at()) < 0) {
                                    lastUpdated = bean.getUpdated_at();
                                } else {
                                    if (lastUpdated.compareToIgnoreCase(bean.getCreated_at()) < 0) {
                                        lastUpdated = bean.getCreated_at();
                                    }

                                }
                            }
                            // The raw timestamp is parsed, reformatted and converted to local
                            // time. If any step throws, lastUpdated keeps whatever value it had
                            // reached.
                            DateTime date = AppHelper.parseJodaDateTime(lastUpdated, "yyyy-MM-dd HH:mm:ss");

                            lastUpdated = AppHelper.formatJodaDate(date, "dd MMM yyyy, h:mm a");
                            lastUpdated = AppUtils.toLocalDateString(lastUpdated, "dd MMM yyyy, h:mm a");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The list is populated even if the timestamp handling failed.
                        populateList();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // This runs whatever the outcome, because it sits outside both try blocks.
            loadingView.hideLoading();
        }
    }
}
