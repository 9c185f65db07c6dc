/*
 * Shows and submits the finance part of a borrower's personal information: source of income,
 * occupation or nature of business, company, salary and salary currency. After the view is
 * created, a background loader reads the cached user, attributes, currency list and income-source
 * options from preferences. When it finishes, the dropdowns are built, fields are prefilled from
 * the header's saved attributes and, unless validation is skipped, a page request is posted. The
 * response tells the parent fragment whether the section is fully filled and builds child
 * fragments into a dynamic container, saving and restoring their input when they are rebuilt. The
 * parent calls validateForm and addFormFields to check and collect the values, and FinanceState
 * carries data between these steps.
 */
package app.loan.borrower.finance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;
import app.res.BaseFragment;
import app.base.SectionedStringAdapter;
import app.base.SimpleDataAdapter;
import app.address.CurrencyAdapter;
import app.address.HomeTabFragment;
import app.loan.personalinfo.LoanPersonalInfoFragment;
import app.ui.popup.AutoCompletePopup;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.SimpleData;
import com.obnomex.slide.userapp.model.attributes.Attributes;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.LoanProfile;
import com.obnomex.slide.userapp.model.loan.attributes.CommonAttributeAll;
import com.obnomex.slide.userapp.model.loan.attributes.CommonResult;
import com.obnomex.slide.userapp.model.loan.header.BorrowerPersonalInformationAttribute;
import com.obnomex.slide.userapp.model.loan.header.Header;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ClearableAutoCompleteTextViewAsDropDown;
import pasca.common.lib.helper.ClearableEditText;
import pasca.common.lib.helper.CustomClearableEditText;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * The setters must be called before onViewCreated: header seeds a new FinanceState there, readOnly
 * and skipValidation are read by the load callback, and loanBorrowerId, parentCallback and
 * listener are read when the page request and its response run.
 */
public class PersonalInfoFinanceFragment extends BaseFragment
{
    /**
     * Inflated in onCreateView; all view lookups happen later, in bindViews.
     */
    private int layoutResId = R.layout.loan_fragment_personal_info_finance;

    /**
     * The only code requestPage acts on; it is used both after the initial load and by the retry
     * action of the error view.
     */
    private int requestCode = 100;

    private View rootView;
    private LoadingCompound loadingView;
    private LinearLayout dummyFocusView, dynamicContainer;
    private LinearLayout occupationLayout, natureOfBusinessLayout;
    private ClearableAutoCompleteTextViewAsDropDown sourceOfIncomeView, currencyView;
    private ClearableAutoCompleteTextViewAsDropDown natureOfBusinessView, occupationView;

    private ClearableEditText companyView;
    private CustomClearableEditText salaryView;

    private TextView sourceLabel, natureOfBusinessLabel, occupationLabel;
    private TextView currencyLabel, averageLabel;
    private AutoCompletePopup occupationSuggester, natureOfBusinessSuggester;

    private LoanPersonalInfoFragment parentCallback;
    private FinanceState financeState;

    private String loanBorrowerId;
    private boolean readOnly, skipValidation;

    /**
     * Parsed salary after rounding through formatDecimal. Zero is treated as nothing entered, so
     * the field is cleared when it gains focus.
     */
    private double salary = 0;
    /**
     * Value sent as salary_currency_code. It is set by the user's country match, by a currency
     * pick or by the saved attribute, and stays empty if none of these happens.
     */
    private String currencyCode = "";

    /**
     * Null until an income source is picked or prefilled; addFormFields then leaves out
     * income_source.
     */
    private SimpleData selectedSource;
    /**
     * Filled by the loader from the income_source common attribute; it stays null if no such
     * attribute exists.
     */
    private ArrayList<SimpleData> sourceOptions;
    private CommonResult sourceOptionsResult;

    private CurrencyAdapter sourceOfIncomeAdapter;
    private Header header;
    private CountryCurrency countryCurrency;
    private LoanProfile loanProfile;
    private CountryCurrency countryCurrencyResult;
    /**
     * One thread, so the loader runs its background work off the caller; onDestroy shuts it down.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppUtils.DataLoader loadTask;
    private CommonAttributeAll commonAttributes;
    /**
     * Currency entry that matches the user's host country. formatCurrency uses it to render the
     * salary; it stays null when no country matches.
     */
    private Result selectedCountryResult;

    /**
     * Set only from the occupation suggestion popup, not when the field is typed into or
     * prefilled.
     */
    public String occupationValue;
    /**
     * Set only from the nature-of-business suggestion popup.
     */
    public String natureOfBusinessValue;

    private HomeTabFragment listener;

    /**
     * Takes an index into sourceOptions. An id of "Nature of Business" (ignoring case) shows the
     * business layout and hides occupation; "Salary" does the reverse; any other id leaves both
     * layouts as they are. Used both for user picks and when prefilling from the header.
     */
    private void selectSourceOfIncome(int index)
    {
        selectedSource = sourceOptions.get(index);
        if ("Nature of Business".equalsIgnoreCase(selectedSource.getId()))
        {
            getString(R.string.nature_of_business);
            natureOfBusinessLayout.setVisibility(View.VISIBLE);
            occupationLayout.setVisibility(View.GONE);
        }
        else if ("Salary".equalsIgnoreCase(selectedSource.getId()))
        {
            getString(R.string.occupation);
            natureOfBusinessLayout.setVisibility(View.GONE);
            occupationLayout.setVisibility(View.VISIBLE);
        }
        // The selection is already stored at this point, so a failure while showing the name does
        // not undo it.
        try
        {
            sourceOfIncomeView.setText(selectedSource.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the loader's onPostExecute, because it needs sourceOptions, countryCurrency and
     * the FinanceState attributes that the loader fills. Each block has its own try, so a failure
     * in one list does not stop the listeners set up in the next.
     */
    private void setupDropdowns()
    {
        sourceOfIncomeAdapter = new CurrencyAdapter(getActivity(), countryCurrency);
        currencyView.setAdapter(sourceOfIncomeAdapter);

        sourceOfIncomeView.setEnoughToFilter(false);
        sourceOfIncomeView.setAdapter(new SimpleDataAdapter(getActivity(), sourceOptions));
        // Returning true consumes every touch, so the field never opens the keyboard. Only
        // ACTION_UP moves focus to the dummy view, hides the keyboard, shows the full list and
        // passes the event on to handleTouch.
        sourceOfIncomeView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    sourceOfIncomeView.showDropDown();

                    sourceOfIncomeView.handleTouch(v, event);
                }

                return true;
            }
        });
        // Focus that arrives without a touch gets the same treatment, and focus is moved off the
        // field right away.
        sourceOfIncomeView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    dummyFocusView.requestFocus();
                    AppUtils.hideKeyboard(getActivity());
                    sourceOfIncomeView.showDropDown();
                }
            }
        });
        // The click position is used as an index into sourceOptions, the same list the adapter was
        // built from.
        sourceOfIncomeView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                selectSourceOfIncome(position);
            }
        });

        // The currency listeners are set in a separate try below, so a failure while building the
        // occupation list, for example on null occupation attributes, does not skip them.
        try
        {
            // Copies the occupation values and sorts them ignoring case, so "banker", "Clerk",
            // "admin" becomes "admin", "banker", "Clerk".
            final ArrayList<String> occupationStrings = new ArrayList<>();
            for (String string : financeState.occupationAttributes.getList().getNone())
            {
                occupationStrings.add(string);
            }
            Collections.sort(occupationStrings, new Comparator<String>()
            {
                @Override
                public int compare(String o1, String o2)
                {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            final SectionedStringAdapter adapter = new SectionedStringAdapter(getActivity(), occupationStrings);
            adapter.setFilterEnabled(true);
            occupationView.setAdapter(adapter);
            // The popup is seeded with the field's current text as its search. A pick stores the
            // item in occupationValue and writes it to the field.
            occupationSuggester = new AutoCompletePopup(getActivity(),
                getString(R.string.occupation),
                occupationView.getText().toString(),
                11002,
                occupationView,
                adapter,
                adapter,
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        occupationValue = adapter.getItem(position).toString();
                        occupationView.setText(occupationValue);
                    }
                });
            // Each touch release reopens the popup with whatever is typed, so the search resumes
            // from the current text.
            occupationView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (MotionEvent.ACTION_UP == event.getAction())
                    {
                        occupationSuggester.setSearchText(occupationView.getText().toString());
                        occupationSuggester.show();
                        occupationView.handleTouch(v, event);
                    }

                    return true;
                }
            });
            occupationView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean b)
                {
                    // On losing focus the text is snapped to the list entry that matches it
                    // ignoring case, or cleared. With "Clerk" in the list, "clerk" becomes "Clerk"
                    // and "Clerkk" becomes empty. Gaining focus reopens the popup instead.
                    if (!b)
                    {
                        // Only values from the occupation list are kept once the field loses focus
                        String result = "";
                        boolean found = false;
                        for (String string : occupationStrings)
                        {
                            if (string.equalsIgnoreCase(occupationView.getText().toString()))
                            {
                                result = string;
                                found = true;
                                break;
                            }
                        }
                        if (found)
                        {
                            occupationView.setText(result);
                        }
                        else
                        {
                            occupationView.setText("");
                        }
                    }
                    else
                    {
                        occupationSuggester.setSearchText(occupationView.getText().toString());
                        occupationSuggester.show();
                    }
                }
            });

        } catch (Exception e) {}

        try
        {
            // Unlike the other fields, every touch action, not only the release, hides the
            // keyboard and shows the list, and handleTouch receives rootView rather than the
            // touched view.
            currencyView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    AppUtils.hideKeyboard(getActivity());
                    currencyView.showDropDown();
                    currencyView.handleTouch(rootView, event);
                    return true;
                }
            });
            currencyView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        AppUtils.hideKeyboard(getActivity());
                        currencyView.showDropDown();
                    }
                }
            });
            // The field shows the entry's getCurrencyCode, while currencyCode stores its getCode;
            // the two can differ, and only the stored one is submitted.
            currencyView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
                {
                    currencyView.setText(sourceOfIncomeAdapter.getItem(position).getCurrencyCode());
                    currencyCode = sourceOfIncomeAdapter.getItem(position).getCode();
                }
            });

        } catch (Exception e) {}

        try
        {
            // The business values are kept in stored order; unlike occupation, they are not
            // sorted.
            final ArrayList<String> businessStrings = new ArrayList<>();
            for (String string : financeState.natureOfBusinessAttributes.getList().getNone())
            {
                businessStrings.add(string);
            }

            final SectionedStringAdapter adapter = new SectionedStringAdapter(getActivity(), businessStrings);
            adapter.setFilterEnabled(true);
            natureOfBusinessSuggester = new AutoCompletePopup(getActivity(),
                getString(R.string.nature_business),
                natureOfBusinessView.getText().toString(),
                11002,
                natureOfBusinessView,
                adapter,
                adapter,
                new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        natureOfBusinessValue = adapter.getItem(position);
                        natureOfBusinessView.setText(natureOfBusinessValue);
                    }
                });
            // Focus is moved to the dummy view before the popup opens, and the popup is not
            // reseeded with the current text.
            natureOfBusinessView.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (MotionEvent.ACTION_UP == event.getAction())
                    {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        natureOfBusinessSuggester.show();
                        natureOfBusinessView.handleTouch(v, event);
                    }

                    return true;
                }
            });
            // Only gaining focus is handled. Typed text is not matched against the list when the
            // field is left.
            natureOfBusinessView.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View view, boolean b)
                {
                    if (b)
                    {
                        dummyFocusView.requestFocus();
                        AppUtils.hideKeyboard(getActivity());
                        natureOfBusinessSuggester.show();
                    }
                }
            });
        } catch (Exception e) {}

        // Picks the default currency by comparing each entry's country code with the user's
        // host-address country, ignoring case. Each match overwrites the previous one, so the last
        // match wins. This loop has no try, so a null list or user ends setupDropdowns before the
        // prefill and company listener below.
        for (Result result : countryCurrencyResult.getResult())
        {
            if ((result.getCountryCode()).compareToIgnoreCase(financeState.user.getResult().getUser().getHostAddress().getCountry().toString()) == 0)
            {
                currencyView.setText(result.getCurrencyInfo().getCode());
                currencyCode = result.getCode();
                selectedCountryResult = result;
            }
        }

        try
        {
            // Prefill runs after the country default, so a saved currency or other value overrides
            // it. Each saved attribute is handled by its attribute code.
            if (this.header != null)
            {
                List<BorrowerPersonalInformationAttribute> borrowerPersonalInformationAttributes =
                        this.header.getResult().getBorrowerPersonalInformationAttributes();

                if (borrowerPersonalInformationAttributes != null &&
                    borrowerPersonalInformationAttributes.size() > 0)
                {
                    for (BorrowerPersonalInformationAttribute borrowerPersonalInformationAtt :
                            borrowerPersonalInformationAttributes)
                    {
                        if ("income_source".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            // The saved value is compared with each option id ignoring case, and
                            // every matching index is selected, so the last match wins.
                            for (int i = 0; i < sourceOptions.size(); i++)
                            {
                                if (borrowerPersonalInformationAtt.getValue().equalsIgnoreCase(sourceOptions.get(i).getId()))
                                {
                                    selectSourceOfIncome(i);
                                }
                            }
                        }
                        else if ("salary".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            // The saved value is parsed, rounded by formatDecimal and parsed
                            // again. It is then shown as currency text using the country entry
                            // chosen above.
                            salary = Double.valueOf(AppUtils.formatDecimal(Double.valueOf(borrowerPersonalInformationAtt.getValue())));
                            salaryView.setText(AppUtils.formatCurrency(this.selectedCountryResult, AppUtils.formatDecimal(salary)));
                            if (!readOnly)
                            {
                                salaryView.hideClearIcon();
                            }
                        }
                        else if ("salary_currency_code".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            try
                            {
                                // The saved code is split on "-" and the part after the first "-"
                                // is shown, while the whole value becomes currencyCode; "ab-cd"
                                // shows "cd". A value without "-" throws on index 1, and the catch
                                // falls back to the user's country.
                                currencyView.setText(borrowerPersonalInformationAtt.getValue().split("-")[1]);
                                currencyCode = borrowerPersonalInformationAtt.getValue();
                                if (!readOnly)
                                {
                                    currencyView.hideClearButton();
                                }
                            }
                            catch (Exception e)
                            {
                                for (Result result : countryCurrencyResult.getResult())
                                {
                                    if ((result.getCountryCode()).compareToIgnoreCase(
                                            financeState.user.getResult().getUser().getHostAddress().getCountry().toString()) == 0)
                                    {
                                        currencyView.setText(result.getCurrencyInfo().getCode());
                                        currencyCode = result.getCode();
                                        if (!readOnly)
                                        {
                                            currencyView.hideClearButton();
                                        }
                                    }
                                }
                            }
                        }
                        else if ("company_name".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            // Run through toDisplayText, the same formatting the field applies
                            // when it loses focus.
                            companyView.setText(AppUtils.toDisplayText(borrowerPersonalInformationAtt.getValue()));
                            if (!readOnly)
                            {
                                companyView.hideClearIcon();
                            }
                        }
                        else if ("occupation".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            // Shown as saved. The occupation list check only runs after the field
                            // gains and then loses focus.
                            occupationView.setText(borrowerPersonalInformationAtt.getValue());
                        }
                        else if ("nature_business".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            // Shown as saved; the nature-of-business field never checks its text
                            // against the list.
                            natureOfBusinessView.setText(borrowerPersonalInformationAtt.getValue());
                        }
                        else if ("salary_currency_code".equalsIgnoreCase(borrowerPersonalInformationAtt.getAttributeCode()))
                        {
                            currencyView.setText(borrowerPersonalInformationAtt.getValue());
                        }
                    }
                }
            }
        }
        catch (Exception e) {}

        // Leaving the field reformats the typed company name with toDisplayText; errors leave the
        // text as typed.
        companyView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    try
                    {
                        companyView.setText(AppUtils.toDisplayText(companyView.getText().toString()));
                    }
                    catch (Exception e) {}
                }
            }
        });
        if (!readOnly)
        {
            sourceOfIncomeView.hideClearButton();
            natureOfBusinessView.hideClearButton();
            occupationView.hideClearButton();
        }
    }

    /**
     * Needs rootView from onCreateView, so it runs at the start of onViewCreated. It also marks
     * five labels as required and keeps the salary field and the salary value in step.
     */
    private void bindViews()
    {
        loadingView = (LoadingCompound)rootView.findViewById(R.id.ld);
        dynamicContainer = rootView.findViewById(R.id.LLRoot);
        dummyFocusView = rootView.findViewById(R.id.LLDummyFocusView);
        occupationLayout = rootView.findViewById(R.id.LLOccupation);
        natureOfBusinessLayout = rootView.findViewById(R.id.LLNatureBusiness);

        // Gives focus to the dummy view before the inputs are looked up.
        dummyFocusView.requestFocus();
        sourceOfIncomeView = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.actSourceOfIncome);
        occupationView = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.actOccupation);
        natureOfBusinessView = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.actNatureBusiness);

        companyView = (ClearableEditText)rootView.findViewById(R.id.etCompany);
        currencyView = (ClearableAutoCompleteTextViewAsDropDown)rootView.findViewById(R.id.atCurrency);
        salaryView = (CustomClearableEditText)rootView.findViewById(R.id.etSalary);

        sourceLabel = (TextView)rootView.findViewById(R.id.tvSource);
        natureOfBusinessLabel = (TextView)rootView.findViewById(R.id.tvNatureOfBuss);
        occupationLabel = (TextView)rootView.findViewById(R.id.tvOccupation);
        currencyLabel = (TextView)rootView.findViewById(R.id.tvCurrency);
        averageLabel = (TextView)rootView.findViewById(R.id.tvAverage);

        // Appends a red asterisk to each required label's current text through HTML, so the label
        // text itself is parsed as HTML too.
        String sourceStar = sourceLabel.getText().toString()+"<font color='#FF0000'>*</font>";
        sourceLabel.setText(Html.fromHtml(sourceStar));
        String natureOfBusinessStar = natureOfBusinessLabel.getText().toString()+"<font color='#FF0000'>*</font>";
        natureOfBusinessLabel.setText(Html.fromHtml(natureOfBusinessStar));
        String occuStar = occupationLabel.getText().toString()+"<font color='#FF0000'>*</font>";
        occupationLabel.setText(Html.fromHtml(occuStar));
        String currencyStar = currencyLabel.getText().toString()+"<font color='#FF0000'>*</font>";
        currencyLabel.setText(Html.fromHtml(currencyStar));
        String averageStar = averageLabel.getText().toString()+"<font color='#FF0000'>*</font>";
        averageLabel.setText(Html.fromHtml(averageStar));

        currencyView.setEnabled(true);
        // Keeps salary in step with typing. Text that cannot be parsed throws and is ignored, so
        // salary keeps the last value that parsed.
        salaryView.setOnTextListener(new ClearableEditText.OnTextListener()
        {
            @Override
            public void onTextChanged(String text)
            {
                try
                {
                    salary = Double.valueOf(AppUtils.formatDecimal(Double.parseDouble(text)));
                }
                catch (Exception e) {}
            }
        });
        // Gaining focus shows a plain number for editing: 0 shows empty, 1500.0 shows "1500" and
        // 1500.5 shows the formatDecimal text. Losing focus shows currency text. If formatting
        // throws, String.valueOf is used instead, for example "1500.0".
        salaryView.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                try
                {
                    if (hasFocus)
                    {
                        if (salary == 0)
                        {
                            salaryView.setText("");
                        }
                        else
                        {
                            if (AppUtils.countDecimalPlaces(salary) > 0)
                            {
                                salaryView.setText(AppUtils.formatDecimal(salary));
                            }
                            else
                            {
                                // Reached only when there are no decimal places, so the cast drops
                                // just ".0". A value above 2147483647 shows as 2147483647, because
                                // a double-to-int cast saturates.
                                salaryView.setText(String.valueOf((int)salary));
                            }
                        }
                    }
                    else
                    {
                        salaryView.setText(AppUtils.formatCurrency(selectedCountryResult, salary));
                    }
                } catch (Exception e) {
                    salaryView.setText(String.valueOf(salary));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Not attached to the container here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    /**
     * Adds authorization to the request based on the child fragments recorded in
     * previousFragments, so financeState must already exist.
     */
    public ApiRequest authorizeRequest(ApiRequest request)
    {
        AppUtils.applyAuthorization(getActivity(), request, financeState.previousFragments);
        return request;
    }

    /**
     * Cancels the loader if one was started. Shutdown stops the executor from taking new work;
     * queued work still finishes.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (loadTask != null)
        {
            loadTask.cancel();
        }
        executor.shutdown();
    }

    /**
     * A missing income source throws inside the try, and the param is left out. Occupation is sent
     * only when the displayed source name equals the salary string ignoring case; otherwise
     * nature_business is sent. Salary goes through formatDecimal, and currencyCode may be empty.
     */
    public ApiRequest addFormFields(ApiRequest request)
    {
        try
        {
            request.addParam("income_source", selectedSource.getId());
        }
        catch (Exception e) {}

        if (sourceOfIncomeView.getText().toString().equalsIgnoreCase(getString(R.string.salary)))
        {
            request.addParam("occupation", occupationView.getText().toString());
        }
        else
        {
            request.addParam("nature_business", natureOfBusinessView.getText().toString());
        }

        request.addParam("company_name", companyView.getText().toString());
        request.addParam("salary", AppUtils.formatDecimal(salary));
        request.addParam("salary_currency_code", currencyCode);

        return request;
    }

    /**
     * Returns the live state object, so the caller shares it with this fragment.
     */
    public FinanceState getFinanceData()
    {
        return financeState;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public void setSkipValidation(boolean skipValidation)
    {
        this.skipValidation = skipValidation;
    }

    public void setLoanBorrowerId(String loanBorrowerId)
    {
        this.loanBorrowerId = loanBorrowerId;
    }

    public void setListener(HomeTabFragment listener)
    {
        this.listener = listener;
    }

    public void setHeader(Header header)
    {
        this.header = header;
    }

    public void setParentCallback(LoanPersonalInfoFragment parentCallback)
    {
        this.parentCallback = parentCallback;
    }

    /**
     * Passing state kept from an earlier instance lets onViewCreated reuse it instead of creating
     * a new one.
     */
    public void setFinanceData(FinanceState financeState)
    {
        this.financeState = financeState;
    }

    /**
     * Requires source of income, currency and salary to be non-empty, plus occupation or nature of
     * business, chosen by the same displayed-name rule as addFormFields. If the form passes and
     * skipValidation is off, the child fragments must pass too. Any exception is logged and gives
     * false.
     */
    public boolean validateForm()
    {
        try
        {
            com.throrinstudio.android.common.libs.validator.Validate sourceOfIncome =
                new com.throrinstudio.android.common.libs.validator.Validate(sourceOfIncomeView);
            sourceOfIncome.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Validate currency =
                new com.throrinstudio.android.common.libs.validator.Validate(currencyView);
            currency.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Validate salary =
                new com.throrinstudio.android.common.libs.validator.Validate(salaryView);
            salary.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Validate occupation =
                new com.throrinstudio.android.common.libs.validator.Validate(occupationView);
            occupation.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Validate natureOfBusiness =
                new com.throrinstudio.android.common.libs.validator.Validate(natureOfBusinessView);
            natureOfBusiness.addValidator(new com.throrinstudio.android.common.libs.validator.validator.NotEmptyValidator(getActivity()));

            com.throrinstudio.android.common.libs.validator.Form validator =
                new com.throrinstudio.android.common.libs.validator.Form();
            validator.addValidates(sourceOfIncome);
            validator.addValidates(currency);
            validator.addValidates(salary);

            if (sourceOfIncomeView.getText().toString().equalsIgnoreCase(getString(R.string.salary)))
            {
                validator.addValidates(occupation);
            }
            else
            {
                validator.addValidates(natureOfBusiness);
            }

            // A failed form check falls through to the final return false.
            if (validator.validate())
            {
                if (skipValidation)
                {
                    return true;
                }
                else
                {
                    return AppUtils.validateFragments(financeState.fragments, loadingView);
                }
            }
        }
        catch (Exception e)
        {
            AppUtils.logError(getActivity(), "E.MePersonalInformationFragment.validateThis", AppUtils.getStackTraceString(e));
        }

        return false;
    }

    /**
     * Creates FinanceState if none was handed in and copies the header into it. It then starts the
     * loader, whose completion builds the dropdowns and posts the page request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        if (financeState == null)
        {
            financeState = new FinanceState();
            financeState.header = header;
        }

        // onPreExecute shows the loading view; onPostExecute hides it, then builds the dropdowns
        // and requests the page.
        loadTask = new AppUtils.DataLoader(getActivity());
        loadTask.setCallback(new AppUtils.DataLoader.DataLoadCallback()
        {
            @Override
            public void onPreExecute()
            {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute()
            {
                loadingView.hideLoading();
                setupDropdowns();

                try
                {
                    // With skipValidation set, no page request is made, so no child fragments are
                    // built.
                    if (!skipValidation)
                    {
                        requestPage(requestCode);
                    }
                }
                catch (Exception e)
                {
                    AppUtils.showError(getActivity(), e);
                }
            }

            @Override
            public void doInBackground()
            {
                // countryCurrencyResult and countryCurrency get the same cached currency list. One
                // feeds the country match and the other feeds the currency adapter.
                loanProfile = AppPreferences.getInstance(getActivity()).getLoanProfile();
                countryCurrencyResult = AppPreferences.getInstance(getActivity()).getCurrencyList();
                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();
                financeState.user = AppPreferences.getInstance(getActivity()).getUserLogin();
                financeState.attributes = AppPreferences.getInstance(getActivity()).getAttributesList();
                // Finds the occupation and nature_business attribute lists that setupDropdowns
                // turns into suggestions.
                financeState.occupationAttributes = AppUtils.findAttribute(financeState.attributes, "occupation");
                financeState.natureOfBusinessAttributes = AppUtils.findAttribute(financeState.attributes, "nature_business");
                commonAttributes = AppPreferences.getInstance(getActivity()).getLoanCommonAttributeAll();

                // Uses the first common attribute with code income_source. Each entry becomes a
                // SimpleData whose name is the entry value and whose id is its code; then the loop
                // returns. With no match, sourceOptions stays null.
                if (commonAttributes != null)
                {
                    for (CommonResult commonResult : commonAttributes.getResult())
                    {
                        if ("income_source".equalsIgnoreCase(commonResult.getAttribute().getCode()))
                        {
                            sourceOptions = new ArrayList<>();
                            for (CommonResult.ListBean.NoneBean noneBean : commonResult.getList().getNone())
                            {
                                SimpleData data;
                                data = new SimpleData();
                                data.setName(noneBean.getValue());
                                data.setId(noneBean.getCode());
                                sourceOptions.add(data);
                            }

                            sourceOptionsResult = commonResult;
                            return;
                        }
                    }
                }
            }
        });
        AppUtils.executeTask(loadTask, executor);

        if (!readOnly)
        {
            sourceOfIncomeView.setEnabled(false);
            companyView.setEnabled(false);
            currencyView.setEnabled(false);
            salaryView.setEnabled(false);
            occupationView.setEnabled(false);
            natureOfBusinessView.setEnabled(false);
        }
    }

    /**
     * Inner class for data kept across page loads. fragments holds the child fragments now
     * attached, previousFragments holds the last built set used for authorization and removal, and
     * previousData holds their saved input.
     */
    public class FinanceState
    {
        private NewUserLogin user;
        private Attributes attributes;
        private com.obnomex.slide.userapp.model.attributes.Result occupationAttributes;
        private com.obnomex.slide.userapp.model.attributes.Result natureOfBusinessAttributes;
        private ArrayList<Fragment> fragments, previousFragments;
        private ArrayList<Object> previousData;
        private Header header;
    }

    /**
     * Handles the page response: it updates the parent's filled status and builds or rebuilds the
     * child finance fragments.
     */
    private class PostBorrowerInfoTask extends ApiRequest
    {
        @Override
        protected void onResponse(ApiResponse response)
        {
            // Read before anything can throw, so the catch block can still show the server's error
            // text.
            String message = null;

            try
            {
                message = AppUtils.getErrorMessage(PersonalInfoFinanceFragment.this.getActivity(), response);
                // A response that fails the check stops here, and no child fragments are built or
                // changed.
                if (!AppUtils.checkResponse(response, PersonalInfoFinanceFragment.this.getActivity(), PersonalInfoFinanceFragment.this))
                {
                    return;
                }

                try
                {
                    // Reads result.fully_filled into the parent and refreshes its section status.
                    // A JSON error is shown, but the children are still built.
                    JSONObject jsonObject = new JSONObject(response.body);
                    jsonObject = jsonObject.getJSONObject("result");
                    parentCallback.financeFilled = jsonObject.getBoolean("fully_filled");
                    parentCallback.refreshSectionStatus();
                }
                catch (JSONException e)
                {
                    AppUtils.showError(PersonalInfoFinanceFragment.this.getActivity(), e);
                }

                // Gives the container a fixed id so the fragment transactions below can target it.
                dynamicContainer.setId(R.id.dynamicIdFinance);
                int count = 0;
                // First response: one built list fills both fragments and previousFragments, so
                // both hold the same objects. Each fragment is added with tags "Finance0",
                // "Finance1" and so on.
                if (financeState.fragments == null)
                {
                    financeState.fragments = new ArrayList<>();
                    financeState.previousFragments = new ArrayList<>();

                    ArrayList<Fragment> fragments = AppUtils.buildFinanceFragments(PersonalInfoFinanceFragment.this.getActivity(), response.body, listener,
                                    PersonalInfoFinanceFragment.this, loadingView, readOnly);
                    for (Fragment fragment : fragments)
                    {
                        financeState.fragments.add(fragment);
                    }
                    for (Fragment fragment : fragments)
                    {
                        financeState.previousFragments.add(fragment);
                    }

                    for (Fragment fragment : financeState.fragments)
                    {
                        FragmentTransaction transaction = getHostActivity()
                            .getSupportFragmentManager().beginTransaction();
                        transaction.add(dynamicContainer.getId(), fragment, "Finance" + count);
                        transaction.commit();
                        count++;
                    }
                }
                else
                {
                    // Keep the entered data, drop the old fragments and attach freshly built ones
                    financeState.previousData = AppUtils.saveFragmentState(financeState.fragments);
                    // Removes all current children in one transaction before the list is emptied.
                    if (financeState.fragments.size() > 0)
                    {
                        FragmentTransaction transaction = getHostActivity()
                            .getSupportFragmentManager().beginTransaction();
                        for (Fragment fragment : financeState.fragments)
                        {
                            transaction.remove(fragment);
                        }
                        financeState.fragments.clear();
                        transaction.commit();
                    }

                    ArrayList<Fragment> fragments = AppUtils.buildFinanceFragments(PersonalInfoFinanceFragment.this.getActivity(), response.body, listener,
                                    PersonalInfoFinanceFragment.this, loadingView, readOnly);
                    for (Fragment fragment : fragments)
                    {
                        financeState.fragments.add(fragment);
                    }
                    // Removes the previous set too, which after a first build is the same set,
                    // then records the new fragments as previous. If that list is empty, it is not
                    // refilled.
                    if (financeState.previousFragments.size() > 0)
                    {
                        FragmentTransaction transaction = getHostActivity()
                                .getSupportFragmentManager().beginTransaction();
                        for (Fragment fragment : financeState.previousFragments)
                        {
                            transaction.remove(fragment);
                        }
                        financeState.previousFragments.clear();
                        transaction.commit();

                        for (Fragment fragment : fragments)
                        {
                            financeState.previousFragments.add(fragment);
                        }
                    }

                    // Copies the saved input into the new fragments before they are added.
                    ArrayList<Fragment> newFragments = financeState.fragments;
                    AppUtils.restoreFragments(newFragments, financeState.previousData);
                    financeState.fragments = newFragments;

                    // count is still 0 here, so the tags restart at "Finance0".
                    for (Fragment fragment : financeState.fragments)
                    {
                        FragmentTransaction transaction = getHostActivity()
                                .getSupportFragmentManager().beginTransaction();
                        transaction.add(dynamicContainer.getId(), fragment, "Finance" + count);
                        transaction.commit();
                        count++;
                    }
                }

                loadingView.hideLoading();
            }
            catch (Exception e)
            {
                // Without an activity the fragment is detached; it only hides the loader and
                // returns.
                Context context = PersonalInfoFinanceFragment.this.getActivity();
                if (context == null)
                {
                    loadingView.hideLoading();
                    return;
                }

                AppUtils.logError(PersonalInfoFinanceFragment.this.getActivity(), "E.PostViewBorrowerInformationTask", AppUtils.getStackTraceString(e));

                // With a message, the error view offers a retry that requests the page again;
                // without one, the loader is just hidden.
                if (!AppHelper.isEmptyString(message))
                {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener()
                    {
                        @Override
                        public void onStartLoading()
                        {
                            requestPage(requestCode);
                        }
                    });
                    loadingView.showError("", message);
                }
                else
                {
                    loadingView.hideLoading();
                }
            }
        }

        /**
         * Shows the loading view when the request starts; onResponse hides it or replaces it with
         * an error.
         */
        @Override
        protected void onRequestStart()
        {
            loadingView.showLoading();
        }
    }

    /**
     * Acts only for the fragment's own request code and posts page_code with the borrower id. The
     * language parameters from appendLanguage are applied after those two.
     */
    private void requestPage(int requestCode)
    {
        ApiRequest request;
        if (requestCode == this.requestCode)
        {
            request = new PostBorrowerInfoTask();
            request.setContext(getActivity());
            request.setUrl(this.getApiConfig().getBorrowerInformationViewUrl(), getHostActivity());
            request.setMethod("POST");
            request.addParam("page_code", "personal_information_finance");
            request.addParam("loan_borrower_id", loanBorrowerId);
            request.setParams(AppUtils.appendLanguage(getActivity(), AppPreferences
                .getInstance(getActivity()).getLanguageCode()));
            request.execute();
        }
    }
}
