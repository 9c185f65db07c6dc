/*
 * Keeps a numeric amount in rawValue. It shows that amount as a plain number while the user edits
 * and as a currency string from AppUtils.formatCurrency otherwise. Typed text goes through the
 * text watcher into parseInputText, which cuts the value to two decimals, snaps it to stepAmount
 * and rewrites the text. Focus loss, editor actions and pre-IME keys call normalizeAmount, which
 * clamps the value to the min and max, can snap it to amountList, formats it and reports to the
 * listener. A dropdown pick goes through the CurrencyAmountAdapter into setAmount. setupListeners
 * must be called before any of this works. The limits, step, codes, list and listener are all set
 * through setters.
 */
package com.obnomex.slide.userapp.helper;

import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import app.address.CurrencyAmountAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * TextView for amount with currency symbol
 */
public class AutoCompleteAmountCurrencyTextView
        extends AutoCompleteTextView {
    private String currencyCode;
    private String languageCode;
    /**
     * Size of the steps that amounts snap to. normalizeAmount tests rawValue against it with %,
     * and parseInputText rounds to it through AppUtils.roundToStep.
     */
    private double stepAmount;
    private double minAmount;
    private double maxAmount;
    private DecimalFormat decimalFormat;
    private String countryCode;
    /**
     * The current amount. Every plain or formatted text this view writes is built from this value.
     */
    private double rawValue = 0;
    private com.blackcat.currencyedittext.CurrencyAmountListener listener;
    /**
     * Kept so that parseInputText and onFocusChanged can detach the watcher before their own
     * setText calls. setupListeners(false) then attaches a new watcher.
     */
    private android.text.TextWatcher textWatcher;
    private boolean isEditable = true;
    /**
     * When true, the watcher stops parsing typed text. The text is then left as the user typed it.
     */
    private boolean skipable = false;
    /**
     * Controls two things. It makes edit text show whole numbers through Math.round, and it lets
     * normalizeAmount snap off-step amounts down to an entry of amountList.
     */
    private boolean needToRound = true;
    private boolean needShowDropDown = true;
    /**
     * When false, an amount above maxAmount keeps its value and text, and the listener is not
     * called.
     */
    private boolean hasMaxValue = true;
    /**
     * The snapping loop in normalizeAmount reads this list in order and takes the entry just
     * before the first entry above rawValue. The result is the nearest lower amount only if the
     * list is sorted ascending.
     */
    private ArrayList<String> amountList;
    /**
     * One-shot flag set by the delete key. The next text change is not parsed, and the flag is
     * then cleared.
     */
    private boolean skipTextChange = false;

    public AutoCompleteAmountCurrencyTextView(
            android.content.Context context,
            AttributeSet attrs
    ) {
        super(context, attrs);
        // Starting format only. Each parseInputText call replaces it with a "#.##" format that
        // uses root-locale symbols.
        this.decimalFormat = new DecimalFormat("###.##");
    }

    /**
     * 从一个双值取得带货币名称的字符串
     *
     * @param langugeCode 语言代码
     * @param countryCode 国家代码
     * @param currencyCode 货币代码
     * @param nValue 数值
     *
     * @return 格式的货币字符串
     */
    public static String formatWithCurrency(
            String langugeCode,
            String countryCode,
            String currencyCode,
            double nValue
    ) {
        // Formatting is done entirely by AppUtils.formatCurrency.
        return AppUtils.formatCurrency(langugeCode,countryCode, currencyCode, nValue);
    }

    /**
     * Re-parses the current text, then clamps rawValue to minAmount..maxAmount. It rewrites the
     * text in currency format and calls onBelowMinimum, onAboveMaximum or onWithinRange to match.
     * Any exception is swallowed, and the text is then left as it was.
     */
    public void normalizeAmount() {
        String stringInput = this.getText().toString();
        this.parseInputText(stringInput);
        try {
            // if it matches step value
            if ((rawValue % this.stepAmount) == 0) {
                if (rawValue < this.minAmount) {
                    this.listener.onBelowMinimum();
                    rawValue = minAmount;
                    this.setText(getFormattedTextWithCurrencySymbol());
                } else if (rawValue > this.maxAmount) {
                    if (this.hasMaxValue) { // if has max value, set to max value if raw value is bigger than max value
                        this.listener.onAboveMaximum();
                        rawValue = maxAmount;
                        this.setText(getFormattedTextWithCurrencySymbol());
                    }
                } else {
                    this.listener.onWithinRange();
                    this.setText(getFormattedTextWithCurrencySymbol()
                    );
                }
            } else {
                double previousAmount = minAmount;
                if (rawValue < this.minAmount) {
                    this.listener.onBelowMinimum();
                    rawValue = minAmount;
                    this.setText(getFormattedTextWithCurrencySymbol());
                } else if (rawValue > this.maxAmount) {
                    if (this.hasMaxValue) {
                        this.listener.onAboveMaximum();
                        rawValue = maxAmount;
                        this.setText(getFormattedTextWithCurrencySymbol());
                    }
                } else {
                    this.listener.onWithinRange();
                    // Example: amountList holds 100, 200 and 500, and rawValue is 350. Entries 100
                    // and 200 are not above 350, so each becomes previousAmount. 500 is above, so
                    // rawValue becomes 200. If the first entry is already above rawValue, the
                    // value falls back to minAmount. If no entry is above it, the loop ends
                    // without rewriting anything.
                    if (this.needToRound) {
                        // snap down to the last listed amount that is not above the raw value
                        for (String stringAmount : amountList) {
                            double targetAmount = Double.parseDouble(stringAmount);
                            if (targetAmount > rawValue) { // when we find bigger than raw value, get previous amount
                                rawValue = previousAmount;
                                this.setText(
                                        getFormattedTextWithCurrencySymbol()
                                );
                                break;
                            }
                            previousAmount = Double.parseDouble(stringAmount);
                        }
                    } else {
                        this.setText(
                                getFormattedTextWithCurrencySymbol()
                        );
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public boolean enoughToFilter() {
        // Returns the flag whatever the typed length is. The dropdown therefore filters whenever
        // it is allowed, even with empty text.
        return this.needShowDropDown;
    }

    /**
     * isFirstTime first writes the currency text for rawValue. The text watcher is added rather
     * than set, so the stored textWatcher must be removed before each later call, as
     * parseInputText and onFocusChanged do. The editor-action, item-click and key handlers replace
     * any earlier ones.
     */
    public void setupListeners(boolean isFirstTime) {
        if (isFirstTime)
            this.setText(getFormattedTextWithCurrencySymbol());

        // when search or done input key is clicked
        this.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v,
                    int actionId,
                    KeyEvent event) {
                try {
                    // SEARCH and DONE are checked first. For any other action the event is read,
                    // and a null event throws into the catch below, so the method returns false.
                    if ((actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_DONE) ||
                        ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                         (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                    ) {
                        normalizeAmount();
                        listener.onEditDone();
                        return true;
                    }
                } catch (Exception ex) {

                }
                return false;
            }
        });

        this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                CurrencyAmountAdapter adapter = null;
                try {
                    // The adapter is assumed to be a CurrencyAmountAdapter. If the cast or the
                    // number parsing fails, the pick is ignored.
                    adapter = (CurrencyAmountAdapter) getAdapter();
                    String stringAmount = adapter.getFilteredValue(position);
                    double amount = Double.parseDouble(stringAmount);
                    // setAmount writes the plain number. The watcher then parses that text again
                    // through parseInputText.
                    setAmount(amount);
                } catch (Exception ex) {

                }
            }
        });

        this.addTextChangedListener((textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Skips exactly one change after a delete key press. This lets a digit be erased
                // without the text being rewritten at once.
                if (skipTextChange == true) {
                    skipTextChange = false;
                    return;
                }

                if (skipable == false) {
                    // Parses on every change. parseInputText detaches this watcher before its own
                    // setText, so its rewrite does not come back here.
                    parseInputText(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        }));

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns false so that the delete key still gets its normal handling and still
                // changes the text.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    skipTextChange = true;
                }
                return false;
            }
        });
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getFormattedTextWithCurrencySymbol() {
        return formatWithCurrency(this.languageCode, this.countryCode, this.currencyCode, this.rawValue);
    }

    public String getLangugeCode() {
        return languageCode;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getRawValue() {
        return rawValue;
    }

    /**
     * Sets rawValue and writes it as plain edit text, not currency text. For example, 12.6 with
     * needToRound shows "13", while rawValue keeps 12.6.
     */
    public void setAmount(double amount) {
        this.rawValue = amount;

        if (this.needToRound) {
            this.setText(String.valueOf(Math.round(amount)));
        } else {
            this.setText(String.valueOf(amount));
        }
    }

    /**
     * The format keeps at most two decimals, so "7.129" becomes 7.13 before step rounding. Empty
     * or non-numeric input makes parseDouble throw. rawValue then stays the same, the text stays
     * as typed and the stack trace is printed.
     */
    public void parseInputText(String stringInput) {

        try {
            stringInput = stringInput.toString();
            // Root-locale symbols make the format always use '.' as the decimal separator, so
            // Double.parseDouble can read the result back under any device locale.
            this.decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ROOT));
            double nValue = Double.parseDouble(this.decimalFormat.format(Double.parseDouble(stringInput)));
            double nRealValue = Double.parseDouble(
                    this.decimalFormat.format(AppUtils.roundToStep(nValue, this.stepAmount)));

            this.rawValue = nRealValue;

            if (this.listener != null) {
                this.listener.onValueChanged();
            }

            // The cursor position is saved before the rewrite and clamped to the new length
            // afterwards. For example, a cursor at 5 in text that becomes "13" moves to 2.
            int selectionEnd = this.getSelectionEnd();
            this.removeTextChangedListener(this.textWatcher);
            // When the field is not editable, rawValue still updates and the listener is still
            // called, but the text is not rewritten.
            if (this.isEditable == true) {

                if (this.needToRound) {
                    this.setText(String.valueOf(Math.round(rawValue)));
                } else {
                    this.setText(String.valueOf(rawValue));
                }
            }
            this.setSelection(Math.min(selectionEnd, this.getText().length()));

            this.setupListeners(false);
        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    /**
     * On gaining focus with an adapter, the adapter is seeded with rawValue and the field shows a
     * plain editable number. A zero amount or a non-editable field shows blank instead. On losing
     * focus with a listener set, the text is normalized into currency format and the listener is
     * notified.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        try {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
            if (gainFocus && (this.getAdapter() != null)) {
                ((CurrencyAmountAdapter) this.getAdapter()).setAmount(rawValue);
                if (this.needToRound) {
                    // Filters the dropdown with the current amount as its query. This only happens
                    // when needToRound is set.
                    this.performFiltering(String.valueOf(rawValue), 0);
                }

                if (this.textWatcher != null) {
                    this.removeTextChangedListener(this.textWatcher);
                }

                // A zero amount shows blank, so the user can start typing without first clearing a
                // 0.
                if ((this.isEditable == true) && (this.rawValue != 0)) {
                    if (this.needToRound) {
                        this.setText(String.valueOf(Math.round(rawValue)));
                    } else {
                        this.setText(String.valueOf(rawValue));
                    }
                } else {
                    this.setText("");
                }
                // Attaches a new watcher in place of the one removed above.
                this.setupListeners(false);
            } else if (!gainFocus) {
                if (this.listener != null) {
                    this.normalizeAmount();
                    this.listener.onEditDone();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Back, enter, navigate-next and media-next all normalize and notify the listener when one is
     * set (back and enter on key-up only). They are always consumed, so these keys go no further.
     * Other keys get the default pre-IME handling.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        try {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if ((this.listener != null) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    normalizeAmount();
                    this.listener.onEditDone();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if ((this.listener != null) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    normalizeAmount();
                    this.listener.onEditDone();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_NAVIGATE_NEXT) {
                // Unlike back and enter, navigate-next and media-next run on every key action,
                // key-down and key-up alike.
                if (this.listener != null) {
                    normalizeAmount();
                    this.listener.onEditDone();
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
                if (this.listener != null) {
                    normalizeAmount();
                    this.listener.onEditDone();
                }
                return true;
            }
        } catch (Exception ex) {

        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setAmountList(ArrayList<String> amountList) {
        this.amountList = amountList;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setHasMaxValue(boolean hasMaxValue) {
        this.hasMaxValue = hasMaxValue;
    }

    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public void setLangugeCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setListener(com.blackcat.currencyedittext.CurrencyAmountListener listener) {
        this.listener = listener;
    }

    /**
     * Defaults to 0. If maxAmount is never set and hasMaxValue stays true, any positive amount is
     * clamped down to 0.
     */
    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * Defaults to 0. Any negative amount is raised to this value, with onBelowMinimum.
     */
    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setNeedShowDropDown(boolean needShowDropDown) {
        this.needShowDropDown = needShowDropDown;
    }

    public void setNeedToRound(boolean needToRound) {
        this.needToRound = needToRound;
    }

    /**
     * Changes only the number, not the text. The text catches up on the next setAmount,
     * normalizeAmount or focus gain.
     */
    public void setRawValue(double rawValue) {
        this.rawValue = rawValue;
    }

    public void setSkipable(boolean skipable) {
        this.skipable = skipable;
    }

    /**
     * Defaults to 0. rawValue % 0 gives NaN, which never equals 0, so until this is set
     * normalizeAmount always takes the snapping branch.
     */
    public void setStepAmount(double stepAmount) {
        this.stepAmount = stepAmount;
    }

}
