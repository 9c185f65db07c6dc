/*
 * Shows one list row per payment statement, with the name, the amount requested and an editable
 * box for the amount actually paid. Every text change in a box is parsed back into that
 * statement's unformatted paid amount, so the list returned by getStatements holds what was typed.
 * Pressing Done or moving focus caps the amount at the statement's total to pay and redisplays it:
 * plain digits while the box has focus and currency-formatted once it loses focus. focusedPosition
 * records which row is being edited so that a rebuilt row keeps its highlight, and focusView takes
 * focus to end editing. setCurrencyInfo and setFocusView should be called before rows are drawn.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.loan.detail2.GroupLoanRepaymentFragment;
import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.CustomEditText;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import pasca.common.lib.helper.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class PaymentStatementAdapter extends BaseAdapter {
    private Activity activity;
    private List<MyApplication.ResultBean.StatementBean> statements = new ArrayList<>();
    private Result currencyInfo;
    /**
     * Index of the row whose amount box has focus, or -1 when none does; getView reads it to
     * restore the black and highlighted styling.
     */
    private int focusedPosition = -1;
    /**
     * View that takes focus away from an amount box when the keyboard is dismissed or Done is
     * pressed; when it is null, focus stays in the box.
     */
    private View focusView;

    public PaymentStatementAdapter(Activity activity, ArrayList<MyApplication.ResultBean.StatementBean> statements) {
        this.activity = activity;
        this.statements = statements;
    }

    @Override
    public MyApplication.ResultBean.StatementBean getItem(int position) {
        return statements.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setStatementListener(GroupLoanRepaymentFragment fragment) {
    }

    /**
     * Returns the adapter's own list, the same objects the text watchers write into.
     */
    public List<MyApplication.ResultBean.StatementBean> getStatements() {
        return statements;
    }

    @Override
    public int getCount() {
        try {
            // A null list makes size() throw; the catch reports the error and the list shows no
            // rows.
            return statements.size();
        } catch (Exception e) {
            AppUtils.handleException(activity, e);
            return 0;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        try {
            MyApplication.ResultBean.StatementBean statement = getItem(i);

            // A new row is inflated on every call. holder.position ties each listener below to
            // this row's statement index, so the listeners never depend on the recycled view
            // argument.
            StatementViewHolder holder = new StatementViewHolder();
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_item_grcbla_view, viewGroup, false);
            holder.nameView = view.findViewById(R.id.tvName);
            holder.requestedView = view.findViewById(R.id.tvRequested);
            holder.actualEdit = view.findViewById(R.id.etActual);
            holder.avatarView = view.findViewById(R.id.ivUser);
            holder.position = i;

            try {
                holder.actualEdit.setKeyImeChangeListener(new CustomEditText.KeyImeChangeListener() {
                    @Override
                    public void onKeyPreIme2(int keyCode, KeyEvent event) {
                        // Moving focus to focusView makes the box lose focus, which runs the
                        // focus-lost branch below and shows the formatted amount.
                        if (focusView != null) {
                            focusView.requestFocus();
                        }
                    }
                });

                holder.actualEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            try {
                                // Caps the entry at the total due; for example, typing 750 against
                                // a total of 500 stores 500.
                                if (statements.get(holder.position).getNonFormatPaidAmount() > statements.get(holder.position).getTotal_amount_to_pay()) {
                                    statements.get(holder.position).setNonFormatPaidAmount(statements.get(holder.position).getTotal_amount_to_pay());
                                }

                                // Zero shows an empty box. Fractional amounts keep their decimals,
                                // and whole amounts are cast to int first, so 500.0 is passed as
                                // 500 to the int overload of formatDecimal. Each setText here also
                                // fires the text watcher, which re-parses the shown text.
                                if (statements.get(holder.position).getNonFormatPaidAmount() == 0) {
                                    holder.actualEdit.setText("");
                                }
                                else if (AppUtils.countDecimalPlaces(statements.get(holder.position).getNonFormatPaidAmount()) > 0) {
                                    holder.actualEdit.setText(AppUtils.formatDecimal(statements.get(holder.position).getNonFormatPaidAmount()));
                                }
                                else {
                                    holder.actualEdit.setText(AppUtils.formatDecimal((int)statements.get(holder.position).getNonFormatPaidAmount()));
                                }

                            } catch (Exception e) {
                                AppUtils.handleException(activity, e);
                            }
                            // Focus moves away first so that the focus-lost branch formats the
                            // value, then both hideKeyboard overloads are called to close the
                            // keyboard.
                            if (focusView != null) {
                                focusView.requestFocus();
                                AppUtils.hideKeyboard(activity);
                                AppUtils.hideKeyboard(activity, holder.actualEdit);
                            }
                            // Returning true consumes Done; any other action returns false and
                            // keeps its default handling.
                            return true;
                        }
                        return false;
                    }
                });

                holder.actualEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // This runs on every keystroke and on every setText, including the
                            // ones in this adapter. Empty text stores 0; non-numeric text throws
                            // here, so the stored amount keeps its last parsed value.
                            String text = String.valueOf(s);
                            statements.get(holder.position).setNonFormatPaidAmount(text.isEmpty() ? 0 : Double.parseDouble(text));
                        } catch (Exception e) {
                            AppUtils.handleException(activity, e);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                holder.actualEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        try {
                            // On losing focus the amount is capped, the highlight is cleared, and
                            // the box shows the currency-formatted value. That setText fires the
                            // watcher, and if the formatted text doesn't parse as a double, its
                            // catch leaves the stored amount unchanged.
                            if (!hasFocus) {
                                if (statements.get(holder.position).getNonFormatPaidAmount() > statements.get(holder.position).getTotal_amount_to_pay()) {
                                    statements.get(holder.position).setNonFormatPaidAmount(statements.get(holder.position).getTotal_amount_to_pay());
                                }

                                focusedPosition = -1;
                                holder.nameView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Gray, null));
                                holder.actualEdit.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Gray, null));
                                holder.actualEdit.setBackgroundResource(R.drawable.rounded_shape_gray1);
                                holder.actualEdit.setText(AppUtils.formatDecimal(currencyInfo, AppUtils.formatDecimal(statements.get(holder.position).getNonFormatPaidAmount())));
                            }
                            else {
                                // On gaining focus the amount is capped again and shown as plain
                                // digits, using the same zero, fractional and whole rules as the
                                // Done handler, so the user edits a number without currency
                                // formatting.
                                if (statements.get(holder.position).getNonFormatPaidAmount() > statements.get(holder.position).getTotal_amount_to_pay()) {
                                    statements.get(holder.position).setNonFormatPaidAmount(statements.get(holder.position).getTotal_amount_to_pay());
                                }

                                focusedPosition = holder.position;
                                holder.nameView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Black, null));
                                holder.actualEdit.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Black, null));
                                holder.actualEdit.setBackgroundResource(R.drawable.rounded_shape_gray2);
                                if (statements.get(holder.position).getNonFormatPaidAmount() == 0) {
                                    holder.actualEdit.setText("");
                                }
                                else if (AppUtils.countDecimalPlaces(statements.get(holder.position).getNonFormatPaidAmount()) > 0) {
                                    holder.actualEdit.setText(AppUtils.formatDecimal(statements.get(holder.position).getNonFormatPaidAmount()));
                                }
                                else {
                                    holder.actualEdit.setText(AppUtils.formatDecimal((int)statements.get(holder.position).getNonFormatPaidAmount()));
                                }
                            }
                        } catch (Exception e) {
                            AppUtils.handleException(activity, e);
                        }
                    }
                });

                // Restores the highlight for a row rebuilt while it is being edited; only the name
                // color and the box background are set here, and the box text color is left as the
                // layout defines it.
                if (i == focusedPosition) {
                    holder.nameView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Black, null));
                    holder.actualEdit.setBackgroundResource(R.drawable.rounded_shape_gray2);
                }
                else {
                    holder.nameView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.Gray, null));
                    holder.actualEdit.setBackgroundResource(R.drawable.rounded_shape_gray1);
                }
            } catch (Exception e) {
                // If wiring the listeners fails, the row is returned without a name, amounts or
                // avatar.
                AppUtils.handleException(activity, e);
                return view;
            }

            try {
                holder.nameView.setText(statement.getFull_name());
            } catch (Exception e) {
                AppUtils.handleException(activity, e);
            }

            try {
                // The listeners are already attached, so the setText on the paid amount fires the
                // watcher with formatted text; if that text fails to parse, the stored amount
                // keeps its value.
                holder.requestedView.setText(AppUtils.formatCurrency(currencyInfo, statement.getTotal_amount_to_pay()));
                holder.actualEdit.setText(AppUtils.formatCurrency(currencyInfo, statement.getNonFormatPaidAmount()));
                // A null anywhere in the image chain is caught here, after both amounts have been
                // set.
                ImageUtils.loadCircularImage(activity, statement.getProfileImageUrl().getUrl().getO(), holder.avatarView);

            } catch (Exception e) {
                AppUtils.handleException(activity, e);
            }
        } catch (Exception e) {
            AppUtils.handleException(activity, e);
        }

        return view;
    }

    public void setCurrencyInfo(Result currencyInfo) {
        this.currencyInfo = currencyInfo;
    }

    public void setFocusView(View focusView) {
        this.focusView = focusView;
    }

    public static class StatementViewHolder {
        TextView nameView;
        TextView requestedView;
        CustomEditText actualEdit;
        ImageView avatarView;
        int position;
    }
}
