/*
 * Shows the projected returns for an amount invested in a fundraising loan. Once the view exists,
 * a background task reads the stored country-currency list. Then a GET request fetches the
 * organizer's investment limits, which pick the display currency and the starting amount. A POST
 * request then calculates the returns, which fill the totals, the amount presets and a grouped
 * repayment schedule. The setters must be called before the view is created, because initViews
 * reads mode and the requests read loanId, loanOrganizerId, maxAmount and preselectedAmount.
 * Fields such as countryCurrency, currencyResult, minMaxInvestor and investAmount carry state from
 * one step to the next.
 */
package app.invest.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.config.AppConfig;
import app.config.ServiceUrls;
import app.invest.listing.CurrencyFilterAdapter;
import app.invest.listing.ReturnScheduleAdapter;
import app.ui.popup.AutoCompletePopup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedRecyclerView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.investor.ReturnsGroup;
import com.obnomex.slide.userapp.model.investor.ReturnsItem;
import com.obnomex.slide.userapp.model.investor.listing.Result;
import com.obnomex.slide.userapp.model.investor.minmax.MinMaxInvestor;
import com.obnomex.slide.userapp.model.investor.return_amount.LoanStatement;
import com.obnomex.slide.userapp.model.investor.return_amount.LoanStatementItem;
import com.obnomex.slide.userapp.model.investor.return_amount.ReturnAmount;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class FundraisingReturnsFragment extends BaseFragment
{
    private View rootView;
    private int layoutRes = R.layout.invest_fundraising_returns_schedule;
    private ExpandedRecyclerView returnsList;
    /**
     * Rebuilt as a new list on each successful return calculation, one group per loan statement.
     */
    private List<ReturnsGroup> returnsGroups;
    /**
     * Loaded from preferences on a background thread before the first request; both callbacks
     * search its entries for a currency code.
     */
    private CountryCurrency countryCurrency;
    private LoadingCompound loadingView;
    private Result listingResult;
    /**
     * Amount sent as the "amount" parameter of request 103; set from the preselected amount or the
     * minimum, then from any preset the user picks.
     */
    private double investAmount = 0;
    private ClearableAutoCompleteTextViewAsDropDown amountInput;
    private TextView returnAmountView, perMonthView, assumeView;
    private String loanId;
    private String loanOrganizerId;
    private AutoCompletePopup amountPicker;
    private CurrencyFilterAdapter amountAdapter;
    private LinearLayout dummyFocusView, rootLayout, fieldsLayout;
    private RelativeLayout contentLayout;
    /**
     * Read only in initViews, so setMode has no effect once the view has been created; the default
     * 1 keeps every field visible.
     */
    private int mode = 1;
    /**
     * Entry of countryCurrency whose code matches the currency in the limits response; used to
     * format the input, the return total and the presets, and left unchanged if no code matches.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    private ReturnAmount returnAmount;
    /**
     * Zero means no amount was preselected, in which case the organizer's minimum amount is used.
     */
    private double preselectedAmount = 0;
    private MinMaxInvestor minMaxInvestor;
    /**
     * Upper end of the amount preset list, always added as its last entry.
     */
    double maxAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up first, because onPreExecute below uses loadingView.
        initViews();

        // onPostExecute runs on the UI thread after the preferences read, so request 102 only
        // starts once countryCurrency is set, which MinMaxCallback needs.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                loadingView.showLoading();
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                countryCurrency = AppPreferences.getInstance(getHostActivity()).getCountryCurrency();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                loadingView.hideLoading();
                loadRequest(102);
            }
        });
    }

    /**
     * Finds the views and applies mode once.
     */
    private void initViews()
    {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getHostActivity(), toolbar, backClickListener, this, false);
        returnsList = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getHostActivity(), LinearLayoutManager.VERTICAL, false);
        returnsList.setLayoutManager(llm);
        loadingView = rootView.findViewById(R.id.ld);
        amountInput = rootView.findViewById(R.id.edInvestAmount);
        returnAmountView = rootView.findViewById(R.id.tvReturnAmount);
        perMonthView = rootView.findViewById(R.id.tvPerMonth);
        assumeView = rootView.findViewById(R.id.tvAssume);
        rootLayout = rootView.findViewById(R.id.LLRoot);
        fieldsLayout = rootView.findViewById(R.id.LLFields);
        contentLayout = rootView.findViewById(R.id.RLContent);

        // modes 2 and 3 hide the amount fields, mode 3 also hides the assumption text
        if(mode == 2 || mode == 3)
        {
            fieldsLayout.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.white));
            if(mode == 3)
            {
                assumeView.setVisibility(View.GONE);
            }
        }

        // The padding is given in pixels.
        amountInput.setCompoundDrawablePadding(17);
        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        // dummyFocusView acts as a focus sink: the input handlers move focus to it to take focus
        // off amountInput, which fires the focus listener that reformats the amount.
        AppUtils.setupHideKeyboardOnTouch(getHostActivity(), rootLayout, dummyFocusView);
    }

    /**
     * 102 fetches the organizer's limits and 103 calculates returns for investAmount; any other
     * value does nothing. Each call builds a fresh request object whose callback handles the
     * reply.
     */
    public void loadRequest(int apiRequest)
    {
        if(apiRequest == 102)
        {
            MinMaxCallback apiRequest1 = new MinMaxCallback();
            apiRequest1.setContext(getHostActivity());
            apiRequest1.setMethod("get");
            apiRequest1.setUrl(ServiceUrls.getInstance(getHostActivity())
                .getFundraiseLoanOrganizerUrl(), getHostActivity());
            // loanOrganizerId comes from setLoanOrganizerId and must be set before the view is
            // created.
            apiRequest1.addParam("loan_organizer_id", loanOrganizerId);
            apiRequest1.addHeader(AppUtils.buildAuthHeader(getHostActivity(), AppPreferences.getInstance(getHostActivity())
                .getAuthToken()));
            apiRequest1.execute();
        }
        else if(apiRequest == 103)
        {
            ReturnAmountCallback apiRequest1 = new ReturnAmountCallback();
            apiRequest1.setContext(getHostActivity());
            apiRequest1.setMethod("POST");
            apiRequest1.setUrl(ServiceUrls.getInstance(getHostActivity())
                .getInvestmentReturnCalculateUrl(), getHostActivity());
            apiRequest1.addParam("loan_id", loanId);
            // The amount is read at call time, so callers update investAmount before asking for
            // 103.
            apiRequest1.addParam("amount", investAmount);
            // The flag is sent only when a listing result was set, and it relies on that result
            // holding a loan.
            if(listingResult != null)
            {
                apiRequest1.addParam("is_fundraise_success_mode", listingResult.getLoan()
                    .getIsFundraiseSuccessMode());
            }
            apiRequest1.addHeader(AppUtils.buildAuthHeader(getHostActivity(), AppPreferences.getInstance(getHostActivity())
                .getAuthToken()));
            apiRequest1.execute();
        }
    }

    /**
     * Turns each loan statement of returnAmount into a group with a date label, a total and its
     * line items, then swaps in a new adapter. It needs returnAmount and countryCurrency to be set
     * already.
     */
    private void buildReturnsList()
    {
        com.obnomex.slide.userapp.model.countrycurrency.Result currencyItem = null;
        returnsGroups = new ArrayList<>();
        List<LoanStatement> statements = returnAmount.getResult()
            .getLoanStatements();
        for(int i = 0; i < statements.size(); i++)
        {
            try
            {
                ReturnsGroup returnsGroup = new ReturnsGroup();
                // A date that cannot be converted or parsed leaves the group's left label unset,
                // but the group is still built.
                try
                {
                    // The due date is first converted to the organizer timezone, then parsed and
                    // shown as day and month above the year.
                    DateTime dateTime = AppHelper.parseJodaDateTime(AppUtils.convertDateFormat(statements.get(i)
                        .getDueRepayment(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone), "yyyy-MM-dd HH:mm:ss");
                    returnsGroup.setTvLeft(AppHelper.formatJodaDate(dateTime, "dd MMM") + "\n" + AppHelper.formatJodaDate(dateTime, "yyyy"));
                }
                catch(Exception e)
                {

                }
                // The code match ignores case; because currencyItem is declared outside the
                // statement loop, a statement with no matching code keeps the currency of an
                // earlier statement, or null for the first.
                for(com.obnomex.slide.userapp.model.countrycurrency.Result entry : countryCurrency.getResult())
                {
                    if(entry.getCode()
                        .equalsIgnoreCase(statements.get(i)
                            .getCountryCurrencyCode()))
                    {
                        currencyItem = entry;
                        break;
                    }
                }
                returnsGroup.setTvMiddle(AppUtils.formatCurrency(currencyItem, statements.get(i)
                    .getTotalAmountToPay()));
                List<ReturnsItem> returnsItems = new ArrayList<>();
                for(int j = 0; j < statements.get(i)
                    .getLoanStatementItems()
                    .size(); j++)
                {
                    // A failing line item is skipped and the remaining items of the statement are
                    // kept.
                    try
                    {
                        ReturnsItem item = new ReturnsItem();
                        item.setTvLeft(statements.get(i)
                            .getLoanStatementItems()
                            .get(j)
                            .getDescription());
                        item.setTvMiddle(AppUtils.formatCurrency(currencyItem, statements.get(i)
                            .getLoanStatementItems()
                            .get(j)
                            .getAmount()));
                        returnsItems.add(item);
                    }
                    catch(Exception e)
                    {

                    }
                }
                returnsGroup.setItems(returnsItems);
                returnsGroups.add(returnsGroup);
            }
            catch(Exception e)
            {
                AppUtils.logError(getHostActivity(), e);
            }
        }
        // A new adapter is created on every call, replacing the previous schedule.
        ReturnScheduleAdapter adapter = new ReturnScheduleAdapter(getHostActivity(), returnsGroups);
        returnsList.setAdapter(adapter);
    }

    /**
     * Optional; when set, request 103 also sends the loan's fundraise success mode.
     */
    public void setListingResult(Result listingResult)
    {
        this.listingResult = listingResult;
    }

    /**
     * A nonzero value replaces the organizer minimum as the first amount sent.
     */
    public void setPreselectedAmount(double preselectedAmount)
    {
        this.preselectedAmount = preselectedAmount;
    }

    /**
     * Sent as loan_id in request 103.
     */
    public void setLoanId(String loanId)
    {
        this.loanId = loanId;
    }

    /**
     * Sent as loan_organizer_id in request 102.
     */
    public void setLoanOrganizerId(String loanOrganizerId)
    {
        this.loanOrganizerId = loanOrganizerId;
    }

    /**
     * Caps the amount presets built after each return calculation.
     */
    public void setMaxAmount(double maxAmount)
    {
        this.maxAmount = maxAmount;
    }

    /**
     * Takes effect only when called before the view is created.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Handles the reply to request 103: fills the summary, rebuilds the amount picker and its
     * listeners, then the schedule. It runs again after every recalculation.
     */
    private class ReturnAmountCallback extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response)
        {
            try
            {
                // When checkResponse rejects the response, the handler returns without changing
                // any view.
                if(!AppUtils.checkResponse(response, getHostActivity(), FundraisingReturnsFragment.this))
                {
                    return;
                }
                AppUtils.getErrorMessage(getHostActivity(), response);
                Gson gson = new GsonBuilder().create();
                returnAmount = gson.fromJson(response.body, ReturnAmount.class);

                // Only this status code counts as success; any other is thrown into the catch
                // below, which shows an error state.
                if(returnAmount.getStatusCode() == 16163)
                {
                    // The interest repayment is formatted with the currency chosen from the limits
                    // response.
                    returnAmountView.setText(AppUtils.formatCurrency(currencyResult, returnAmount.getResult()
                        .getInterestRepayment()));
                    // The investor interest is rounded to two decimals and followed by a percent
                    // sign inside the per-month string.
                    perMonthView.setText(getString(R.string._per_month, AppUtils.roundToDecimals(returnAmount.getResult()
                        .getInvestorInterest(), 2) + "%"));

                    try
                    {
                        // The presets step from the minimum by the increment while they stay below
                        // maxAmount, then maxAmount is appended; with a minimum of 100, an
                        // increment of 50 and a maxAmount of 220, they are 100, 150, 200 and then
                        // 220.
                        ArrayList<String> amountPrsts = new ArrayList<>();
                        double firstAmt = Double.parseDouble(minMaxInvestor.getResult()
                            .getMinimumAmount());
                        double step = Double.parseDouble(minMaxInvestor.getResult()
                            .getIncrementalAmount());
                        // When the minimum is not below maxAmount, the loop adds nothing and the
                        // list holds maxAmount alone.
                        for(double i = firstAmt; i < maxAmount; i += step)
                        {
                            amountPrsts.add(AppUtils.formatDecimal(i));
                        }
                        amountPrsts.add(AppUtils.formatDecimal(maxAmount));
                        amountAdapter = new CurrencyFilterAdapter(getHostActivity(), amountPrsts);
                        amountAdapter.setCurrency(currencyResult);
                        amountAdapter.setFiltering(true);
                        amountInput.setAdapter(amountAdapter);
                    }
                    catch(Exception e)
                    {

                    }

                    // Losing focus shows the amount formatted for the currency. Gaining focus
                    // shows the bare number for editing, an empty field when it is zero, and no
                    // decimals when countDecimalPlaces reports none, so 250.0 is shown as 250.
                    amountInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
                    {
                        @Override
                        public void onFocusChange(View view, boolean b)
                        {
                            if(!b)
                            {
                                amountInput.setText(AppUtils.formatDecimal(currencyResult, investAmount));
                            }
                            else
                            {
                                if(investAmount == 0)
                                {
                                    amountInput.setText("");
                                }
                                else
                                {
                                    int precise = AppUtils.countDecimalPlaces(investAmount);
                                    if(precise > 0)
                                    {
                                        amountInput.setText(AppUtils.formatDecimal(investAmount));
                                    }
                                    else
                                    {
                                        amountInput.setText(AppUtils.formatDecimal((int) investAmount));
                                    }
                                }
                            }
                        }
                    });

                    // The popup is rebuilt on each response with the input's current text and the
                    // new adapter.
                    amountPicker = new AutoCompletePopup(getHostActivity(), "Select Amount", amountInput.getText()
                        .toString(), 11008, amountInput, amountAdapter, amountAdapter, new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            // The picked preset string is parsed back into a number, so presets
                            // must stay in a form that Double.parseDouble accepts.
                            investAmount = Double.parseDouble(amountAdapter.getItem(position));
                            amountInput.setText(AppUtils.formatCurrency(currencyResult, investAmount));
                            // Recalculating triggers this handler again, which rebuilds the
                            // presets, the popup and the schedule for the new amount.
                            loadRequest(103);
                            AppUtils.hideKeyboard(getHostActivity());
                            AppUtils.clearFocus(getHostActivity(), amountInput);
                            dummyFocusView.requestFocus();
                        }
                    });

                    // Returning true consumes every touch, so tapping the field opens the picker
                    // instead of focusing it. On finger up, focus moves away and the keyboard is
                    // hidden before the popup shows, and the event is still passed to the input's
                    // own handleTouch.
                    amountInput.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            if(event.getAction() == MotionEvent.ACTION_UP)
                            {
                                dummyFocusView.requestFocus();
                                AppUtils.hideKeyboard(getHostActivity());
                                amountPicker.show();
                                amountInput.handleTouch(v, event);
                            }
                            return true;
                        }
                    });
                    // The Done key sends request 103 with the current investAmount, then hides the
                    // keyboard and moves focus off the input.
                    amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
                    {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                        {
                            if(actionId == EditorInfo.IME_ACTION_DONE)
                            {
                                loadRequest(103);
                                AppUtils.hideKeyboard(getHostActivity());
                                AppUtils.clearFocus(getHostActivity(), amountInput);
                                dummyFocusView.requestFocus();
                                return true;
                            }
                            return false;
                        }
                    });


                    // The schedule is built last, after the summary and the picker are ready, and
                    // only then is loading hidden.
                    buildReturnsList();
                    loadingView.hideLoading();
                }
                else
                {
                    throw new Exception(getString(R.string.show_error));
                }
            }
            catch(Exception e)
            {
                // If the fragment is no longer attached to an activity, nothing is shown.
                if(getHostActivity() == null)
                {
                    return;
                }
                AppUtils.showError(getHostActivity(), AppUtils.getErrorMessage(e));
                // The loading view is left in its error state, with no retry set up here.
                if(loadingView != null)
                {
                    loadingView.hideLoading();
                    loadingView.showError();
                    loadingView.hideLoading();
                }
            }

        }

        /**
         * A request that fails outright shows the error state without a message or retry.
         */
        @Override
        protected void onRequestFailure()
        {
            loadingView.showError();
        }

    }

    /**
     * Handles the reply to request 102: it resolves the currency and the starting amount, then
     * chains request 103.
     */
    private class MinMaxCallback extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response)
        {
            // Kept outside the try so the catch can still use the server message to offer a retry.
            String message = null;
            try
            {
                if(!AppUtils.checkResponse(response, getHostActivity(), FundraisingReturnsFragment.this))
                {
                    return;
                }
                message = AppUtils.getErrorMessage(getHostActivity(), response);
                Gson gson = new GsonBuilder().create();
                minMaxInvestor = gson.fromJson(response.body, MinMaxInvestor.class);
                // Only this status code counts as success; any other is thrown into the catch
                // below.
                if(minMaxInvestor.getStatusCode() == 16365)
                {
                    // The currency codes are compared ignoring case; if none matches,
                    // currencyResult keeps its previous value.
                    for(com.obnomex.slide.userapp.model.countrycurrency.Result entry : countryCurrency.getResult())
                    {
                        if(minMaxInvestor.getResult()
                            .getCountryCurrency()
                            .getCode()
                            .equalsIgnoreCase(entry.getCode()))
                        {
                            currencyResult = entry;
                            break;
                        }
                    }
                    // The minimum amount arrives as a string and is parsed; a bad value throws
                    // into the catch below.
                    if(preselectedAmount == 0)
                    {
                        investAmount = Double.parseDouble(minMaxInvestor.getResult()
                            .getMinimumAmount());
                    }
                    else
                    {
                        investAmount = preselectedAmount;
                    }
                    // The input shows the currency-formatted amount until it gains focus.
                    amountInput.setText(AppUtils.formatCurrency(currencyResult, investAmount));
                    loadingView.hideLoading();
                    // Request 103 starts only after currencyResult and investAmount are set,
                    // because its handler formats values with them.
                    loadRequest(103);
                }
                else
                {
                    throw new Exception(getString(R.string.show_error));
                }
            }
            catch(Exception e)
            {
                if(getHostActivity() == null)
                {
                    return;
                }
                AppUtils.showError(getHostActivity(), AppUtils.getErrorMessage(e));
                if(loadingView != null)
                {
                    loadingView.hideLoading();
                    loadingView.showError();
                    loadingView.hideLoading();
                    loadingView.showError();
                    // Retry is offered only when the server sent a non-empty message; tapping
                    // retry runs request 102 again and restarts the whole chain.
                    if(!AppHelper.isEmptyString(message))
                    {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener()
                        {
                            @Override
                            public void onStartLoading()
                            {
                                loadRequest(102);
                            }
                        });
                        loadingView.showError("", message);
                    }
                }
            }
        }

        /**
         * A failed request shows the plain error state with no retry listener attached here.
         */
        @Override
        protected void onRequestFailure()
        {
            loadingView.showError();
        }
    }
}
