/*
 * Shows the current user's loans as a paged list and sends taps and pay actions to detail,
 * repayment or payment screens. onViewCreated finds the views and loads the stored login and
 * currency list on a background loader. It then posts the first list request; each
 * LoanListCallback response merges its page into myApplication, renderLoanList rebuilds the
 * LoanProjectAdapterModel rows, and a risk-info request follows. Pay actions on multi-borrower
 * loans chain requests through the shared fields loanId, loanDetail and holdAccount. The list
 * scroll position is stored on the host fragment so it survives navigation away and back.
 */
package app.loan.detail2;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.LoanProjectAdapterModel;
import com.obnomex.slide.userapp.model.loan.LoanRiskInfoList;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication.ResultBean;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication.ResultBean.LoanBorrowerBean;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication.ResultBean.StatementBean;
import com.obnomex.slide.userapp.model.loan.myloan.BorrowerDetail.BorrowerBean;
import com.obnomex.slide.userapp.model.loan.myloan.HoldAccount;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanStatus;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail.LoanDetailResultBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail.LoanDetailResultBean.LoanBorrower;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.util.ArrayList;
import java.util.List;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

import app.R;
import app.config.AppConfig;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.loan.main.LoanMainFragment;
import app.loan.detail.LoanListFragment;
import app.loan.servicing.adapter.LoanGroupAdapter;

public class MyLoanFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; initViews looks up every view from it, so initViews must not run
     * before onCreateView has returned.
     */
    private View rootView;
    private int layoutRes = R.layout.loan_myapplication_fragment_layout;

    /**
     * One loading widget shared by every callback and by restoreListState, so any of them can hide
     * a spinner another one showed.
     */
    private LoadingCompound loadingView;
    private ListView listView;
    private LinearLayout emptyLayout;
    private AppCompatButton applyButton;
    private WaveSwipeRefreshLayout refreshLayout;

    /**
     * Created in onViewCreated before setListeners and renderLoanList, which both dereference it,
     * so that order must be kept.
     */
    private LoanGroupAdapter adapter;
    /**
     * Filled by the background loader; renderLoanList scans its result list to pick each loan's
     * currency by code.
     */
    private CountryCurrency countryCurrency;

    /**
     * The risk-info entry whose code is "default_info", or null until RiskInfoCallback finds one;
     * its message holds the JSON that showRiskDialog parses.
     */
    private LoanRiskInfoList.ResultBean riskInfo;

    // Whether the risk dialog should open once the risk info has been loaded
    private boolean shouldShowRiskDialog;
    /**
     * Null until the background loader finishes; the list request and the borrower lookups
     * dereference it without checks, so they must only run after the loader has finished.
     */
    private NewUserLogin loginUser;
    /**
     * Overwritten for each loan in renderLoanList with the first currency whose code matches; a
     * loan whose code matches nothing reuses the previous match, and GroupLoanRepaymentFragment
     * receives whichever entry was matched last.
     */
    private Result currency;
    /**
     * Holds every page received so far; page 1 replaces it and later pages append to its result
     * list.
     */
    private MyApplication myApplication;
    /**
     * Rebuilt from the whole of myApplication on every list response, so index i here matches
     * myApplication.getResult().get(i), which openSingleBorrowerDetail relies on.
     */
    private ArrayList<LoanProjectAdapterModel> loanItems = new ArrayList<>();
    private AppUtils.DataLoader sessionLoader;
    /**
     * Mode values for sendRequest; only their being distinct matters, and no other code path reads
     * them.
     */
    private int REQUEST_LOAN_LIST = 100;
    private int REQUEST_RISK_INFO = 101;
    private int REQUEST_LOAN_DETAIL = 102;
    private int REQUEST_GROUP_BORROWER_DETAIL = 103;
    private int REQUEST_HOLD_ACCOUNT = 104;
    private int REQUEST_LOAN_DETAIL_CHECKED = 105;

    /**
     * Number of the next page to request: starts at 1, goes up by one after a response that leaves
     * more loans on the server, and goes back to 1 on pull-to-refresh.
     */
    private int page = 1;
    /**
     * Set once the server total is reached, after which onEndReached stops asking for more pages.
     */
    private boolean lastPage = false;

    /**
     * Owner of listState, the saved scroll position; saveListState and restoreListState
     * dereference it, so setHostActivity must be called before either runs.
     */
    private LoanMainFragment hostActivity;
    /**
     * Replaced in onViewCreated by the parent's loanModel, so a value passed to setNavigator
     * earlier does not survive view creation.
     */
    private HomeTabFragment navigator;

    /**
     * Set by the pay listener and read as the loan_id query parameter of both loan-detail
     * requests.
     */
    private String loanId;
    /**
     * Written by LoanDetailCallback and read by the hold-account and group-detail requests, so
     * those two only work after a detail response has been parsed.
     */
    private LoanDetail loanDetail;
    private GroupLoanBorrowerDetail borrowerDetail;

    /**
     * Held in fields so onDestroy can cancel them; the detail and hold-account requests are
     * created as locals.
     */
    private GroupLoanDetailCallback groupCallback;
    private LoanListCallback loanListCallback;
    private RiskInfoCallback riskInfoCallback;
    /**
     * Filled by HoldAccountCallback before the group-detail request; the borrower-only detail path
     * passes on whatever value it holds at that moment.
     */
    private HoldAccount holdAccount;


    /**
     * Builds one ApiRequest for the given mode with URL, context, method and language headers,
     * then executes it; a mode matching none of the branches sends nothing. For example,
     * REQUEST_LOAN_LIST with page 2 posts user_profile_id and page=2.
     */
    private void sendRequest(int mode) {
        if (mode == REQUEST_LOAN_LIST) {
            loanListCallback = new LoanListCallback();
            loanListCallback.setUrl(getApiConfig().getMyLoanListingUrl(), getHostActivity());
            loanListCallback.setContext(getContext());
            loanListCallback.setMethod("POST");
            loanListCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            // loginUser must already be loaded here; onPostExecute of the session loader only
            // calls this when it is non-null.
            loanListCallback.addParam("user_profile_id", loginUser.getResult().getUser().getId());
            loanListCallback.addParam("page", page);
            // With syariahEnabled the list is limited by an extra loan_type parameter; otherwise
            // every loan type is requested.
            if (AppConfig.syariahEnabled)
                loanListCallback.addParam("loan_type", "Syariah");
            loanListCallback.execute();
            // A user sync is started alongside every list request, including each further page.
            AppUtils.syncUser(getContext(), loginUser.getResult().getUser().getId());
        } else if (mode == REQUEST_RISK_INFO) {
            riskInfoCallback = new RiskInfoCallback();
            riskInfoCallback.setUrl(getApiConfig().getInfoCommonListUrl(), getHostActivity());
            riskInfoCallback.setContext(getContext());
            riskInfoCallback.setMethod("get");
            riskInfoCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            riskInfoCallback.execute();
        } else if (mode == REQUEST_HOLD_ACCOUNT) {
            HoldAccountCallback holdAccountCallback = new HoldAccountCallback();
            holdAccountCallback.setUrl(getApiConfig().getHoldingAccountsGetUrl(), getHostActivity());
            holdAccountCallback.setContext(getContext());
            holdAccountCallback.setMethod("POST");
            holdAccountCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            // Needs loanDetail from an earlier detail response with at least one loan_borrower;
            // the first borrower's id becomes reference_id.
            holdAccountCallback.addParam("reference_id", loanDetail.getResult().getLoan_borrower().get(0).getId());
            holdAccountCallback.addParam("holding_account_type", "borrower");
            holdAccountCallback.execute();
        } else if (mode == REQUEST_LOAN_DETAIL) {
            LoanDetailCallback loanDetailCallback = new LoanDetailCallback();
            loanDetailCallback.setUrl(getApiConfig().getLoanDetailUrl(), getHostActivity());
            loanDetailCallback.setContext(getContext());
            loanDetailCallback.setMethod("get");
            loanDetailCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            loanDetailCallback.addQueryParam("loan_id", loanId);
            loanDetailCallback.execute();
        } else if (mode == REQUEST_GROUP_BORROWER_DETAIL) {
            groupCallback = new GroupLoanDetailCallback();
            groupCallback.setContext(getContext());
            groupCallback.setUrl(getApiConfig().getLoanGroupDetailUrl(), getHostActivity());
            groupCallback.setMethod("get");
            groupCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            // Uses the loan id from the detail response stored in loanDetail, not the loanId
            // field.
            groupCallback.addQueryParam("loan_id", loanDetail.getResult().getLoan().getId());
            groupCallback.execute();
        } else if (mode == REQUEST_LOAN_DETAIL_CHECKED) {
            LoanDetailCallback loanDetailCallback = new LoanDetailCallback();
            loanDetailCallback.setUrl(getApiConfig().getLoanDetailUrl(), getHostActivity());
            loanDetailCallback.setContext(getContext());
            loanDetailCallback.setMethod("get");
            // Borrower-only mode makes LoanDetailCallback open a repayment screen directly instead
            // of starting the hold-account chain.
            loanDetailCallback.setBorrowerOnly(true);
            loanDetailCallback.setHeaders(AppUtils.getHeaders(getContext(), AppPreferences.getInstance(getContext()).getLanguageCode()));
            loanDetailCallback.addQueryParam("loan_id", loanId);
            loanDetailCallback.execute();
        }
    }

    /**
     * Wraps text in an HTML font tag with an unquoted color, e.g. "12 Jan 24" with "#000000" gives
     * <font color=#000000>12 Jan 24</font>; a null text becomes the word null through string
     * concatenation.
     */
    private String formatColoredText(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Turns each ResultBean in myApplication into one adapter row and appends it to loanItems, so
     * callers must reset loanItems first or rows repeat. Each row gets a currency, a localized
     * status line and date, optional statement rows, a row type and a status label that
     * openLoanDetail later matches on.
     */
    private void renderLoanList() {
        if (!isAdded() && isDetached()) return;
        // The call from onViewCreated arrives before any response, so it returns here and leaves
        // the views unchanged.
        if (myApplication == null) return;
        if (myApplication.getResult().size() == 0) {
            showEmptyState();
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        for (MyApplication.ResultBean bean : myApplication.getResult()) {
            // The organizer's timezone is used only for the status date below; statement due dates
            // are parsed without it.
            String timezone = bean.getLoan_organizer().getTimezone();
            // Currency codes are matched ignoring case, and the first match wins.
            for (Result result : countryCurrency.getResult()) {
                if (result.getCode().equalsIgnoreCase(bean.getLoan().getCountry_currency_code())) {
                    currency = result;
                    break;
                }
            }
            LoanProjectAdapterModel model = new LoanProjectAdapterModel();
            model.setThisCountryCurrency(currency);
            // Default row type; later steps overwrite it with 1 when money is outstanding, 2 when
            // none is, and 3 for late loans with money outstanding, fundraising and pending
            // disbursement.
            model.setType(0);
            model.setTitle(bean.getLoan().getLoan_alias());
            model.setSection(bean.getLoan().getLoan_sector());
            model.setLoanBorrowers(bean.getLoan_borrowers());
            model.setBeanLoan(bean);
            // The first loan_status entry's description is mapped to a localized string when it
            // matches one of eight known English phrases ignoring case; any other description is
            // shown as received.
            String ccLoanStatus = bean.getLoan_status().get(0).getDescription();
            if ("disbursing on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.disbursing_on);
            } else if ("Completed on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.completed_on);
            } else if ("Defaulted on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.default_on);
            } else if ("Fundraise started on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.fundraising_start_on);
            } else if ("Late Since on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.late_since_on);
            } else if ("Fundraise closed on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.fundraising_close_on);
            } else if ("Current on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.current_on);
            } else if ("Successful on".equalsIgnoreCase(ccLoanStatus)) {
                ccLoanStatus = getString(R.string.successful_on);
            }
            model.setDesc(ccLoanStatus);
            // The status creation time, given as yyyy-MM-dd HH:mm:ss, is read in the organizer's
            // timezone and shown as day, short month name and four-digit year.
            model.setDate(AppHelper.reformatDate(AppHelper.formatDate(AppUtils.parseDateInTimezone(bean.getLoan_status().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss", timezone), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy"));

            // If any link of the organizer's image chain is missing, the row simply gets no image.
            try {
                model.setImgurl(bean.getLoan_organizer().getCorporate_info().getProfile_image_url().getUrl().getS());
            } catch (Exception e) {
            }
            String statusL = bean.getLoan().getStatus();
            // Only these five raw statuses get statement and repayment rows; every other status
            // goes straight to the labelling below.
            if (statusL.equalsIgnoreCase("current") || statusL.equalsIgnoreCase("late") || statusL.equalsIgnoreCase("pending_disburse") || statusL.equalsIgnoreCase("fundraising") || statusL.equalsIgnoreCase("successful")) {

                // current, late and successful are relabelled with the servicing text here, while
                // pending_disburse and fundraising keep their raw value so the labelling below can
                // still recognise them.
                if (statusL.compareToIgnoreCase("pending_disburse") != 0 && statusL.compareToIgnoreCase("fundraising") != 0) {
                    statusL = getString(R.string.servcing);
                }

                // Any exception while building statement rows is logged and swallowed, leaving the
                // row with whatever fields were already set before the failure.
                try {
                    StatementBean mystate = bean.getStatement();
                    model.setStatement(mystate);
                    String ccs = AppPreferences.getInstance(getContext()).getCurrencySymbol(bean.getLoan().getCountry_currency_code());
                    // Currency symbol from preferences followed by the formatted next payment
                    // total.
                    model.setNextPaymentData(ccs + AppUtils.formatCurrency(currency, mystate.getNext_payment_total_amount()));
                    ArrayList<PaymentList> ppl = new ArrayList<>();
                    PaymentList pl = new PaymentList();
                    pl.setType(2);
                    // The repayment cycle text is inserted into the next-payment label, with "-"
                    // when the cycle is empty.
                    pl.setDetailLeftSide(getString(R.string.next_payment_date, TextUtils.isEmpty(mystate.getStatement_repayment_cycle()) ? "-" : mystate.getStatement_repayment_cycle()));
                    String date = mystate.getDue_date();
                    AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss");
                    pl.setDetailRightSide(AppHelper.reformatDate(AppHelper.formatDate(AppUtils.parseDate(date, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy"));


                    // ppl collects loan-wide summary rows taken from the loan statement;
                    // ppldetailX below collects the same kinds of rows for the current user's own
                    // share.
                    ppl.add(pl);

                    PaymentList pl2 = new PaymentList();
                    PaymentList pl3 = new PaymentList();
                    // The raw loan status is compared with the R.string.late resource text, not
                    // with a fixed literal.
                    if (bean.getLoan().getStatus().equalsIgnoreCase(getString(R.string.late))) {
                        pl3.setType(2);
                        pl3.setDetailLeftSide(getString(R.string.late_fee));
                        pl3.setDetailRightSide(AppUtils.formatCurrency(currency, mystate.getTotal_amount()) + "");

                        // Only the first loan_status entry with is_current "1" is examined: risk
                        // of defaulting stores its expiry date and label and adds no late-fee row;
                        // any other current status adds the late-fee row.
                        for (ItemLoanStatus itemLoanStatus : bean.getLoan_status()) {
                            if (itemLoanStatus.getIs_current().equalsIgnoreCase("1")) {
                                model.setLateStatusName(itemLoanStatus.getStatus_name());
                                if (itemLoanStatus.getStatus_name().equalsIgnoreCase(getString(R.string.risk_of_defaulting))) {
                                    model.setDateOfRiskOfDefaulting(itemLoanStatus.getExpired_date());
                                    model.setLateStatusName(getString(R.string.risk_of_defaulting));
                                } else {
                                    ppl.add(pl3);
                                }
                                break;
                            }
                        }

                    }


                    PaymentList pl4 = new PaymentList();
                    pl4.setType(2);
                    pl4.setDetailLeftSide(getString(R.string.total_repayment));
                    pl4.setDetailRightSide(AppUtils.formatCurrency(currency, mystate.getTotal_amount()));
                    ppl.add(pl4);

                    PaymentList pl5 = new PaymentList();
                    pl5.setType(2);
                    pl5.setDetailLeftSide(getString(R.string.amount_repaid));
                    pl5.setDetailRightSide(AppUtils.formatCurrency(currency, mystate.getTotal_paid()));
                    ppl.add(pl5);

                    PaymentList pl6 = new PaymentList();
                    pl6.setType(2);
                    pl6.setDetailLeftSide(getString(R.string.outstanding));
                    // A zero total outstanding is shown as the plain text "0.00" instead of being
                    // passed through currency formatting.
                    if (Double.valueOf(mystate.getTotal_outstanding()) == 0) {
                        pl6.setDetailRightSide("0.00");
                    } else {
                        pl6.setDetailRightSide(AppUtils.formatCurrency(currency, mystate.getTotal_outstanding()));
                    }
                    ppl.add(pl6);

                    // Loan-wide type: 2 when nothing is outstanding, otherwise 1; a late loan with
                    // money outstanding becomes 3 and gets a red outstanding row. Example: late
                    // loan with 150 outstanding goes 1, then 3.
                    if (mystate.getTotal_outstanding() == 0) {
                        model.setType(2);
                    } else {
                        model.setType(1);
                    }
                    if (bean.getLoan().getStatus().equalsIgnoreCase(getString(R.string.late))) {
                        if (mystate.getTotal_outstanding()!=0){
                            model.setType(3);
                            pl6.setColor(getResources().getColor(R.color.Red));
                        }
                    }
                    // Pending and fundraising rows are forced to type 3 here, but the user-share
                    // check below sets the type again, and the status branches further down set 3
                    // once more.
                    if (statusL.compareToIgnoreCase("pending_disburse") == 0 || statusL.compareToIgnoreCase("fundraising") == 0) {
                        model.setType(3);
                    }
                    model.setGroupDetail(ppl);

                    // The current user's loan_borrower id, left empty when the user is not among
                    // the borrowers.
                    String borrowerId = "";
                    for (LoanBorrowerBean sb : bean.getLoan_borrowers()) {
                        if (sb.getBorrower_user_profile_id().equalsIgnoreCase(loginUser.getResult().getUser().getId())) {
                            borrowerId = sb.getId();
                            break;
                        }
                    }

                    // Keeps the last statement matching the user's borrower id. When none matches,
                    // stmBean stays null, the first use below throws into the catch, and the row
                    // keeps the loan-wide rows but gets no personal detail.
                    StatementBean stmBean = null;
                    for (StatementBean stmBi : mystate.getLoan_borrowers()) {
                        if (stmBi.getLoan_borrower_id().equalsIgnoreCase(borrowerId)) {
                            stmBean = stmBi;
                        }
                    }
                    // The same next-payment row object is shared by both lists, so a change to pl
                    // shows in both.
                    ArrayList<PaymentList> ppldetailX = new ArrayList<>();
                    ppldetailX.add(pl);


                    if (bean.getLoan().getStatus().equalsIgnoreCase(getString(R.string.late))) {
                        PaymentList pl3b = new PaymentList();
                        pl3b.setType(2);
                        pl3b.setDetailLeftSide(getString(R.string.late_fee));
                        pl3b.setDetailRightSide(AppUtils.formatCurrency(currency, stmBean.getTotal_amount()) + "");
                        for (ItemLoanStatus itemLoanStatus : bean.getLoan_status()) {
                            if (itemLoanStatus.getIs_current().equalsIgnoreCase("1")) {
                                model.setLateStatusName(itemLoanStatus.getStatus_name());
                                if (itemLoanStatus.getStatus_name().equalsIgnoreCase(getString(R.string.risk_of_defaulting))) {
                                    model.setDateOfRiskOfDefaulting(itemLoanStatus.getExpired_date());
                                    model.setLateStatusName(getString(R.string.risk_of_defaulting));
                                } else {
                                    ppldetailX.add(pl3b);
                                }
                                break;
                            }
                        }

                    }
                    PaymentList pl4b = new PaymentList();
                    pl4b.setType(2);
                    pl4b.setDetailLeftSide(getString(R.string.total_repayment));
                    pl4b.setDetailRightSide(AppUtils.formatCurrency(currency, stmBean.getTotal_amount()));

                    ppldetailX.add(pl4b);
                    PaymentList pl5b = new PaymentList();
                    pl5b.setType(2);
                    pl5b.setDetailLeftSide(getString(R.string.amount_repaid));
                    pl5b.setDetailRightSide(AppUtils.formatCurrency(currency, stmBean.getTotal_paid()));
                    ppldetailX.add(pl5b);

                    PaymentList pl6b = new PaymentList();
                    pl6b.setType(2);
                    pl6b.setDetailLeftSide(getString(R.string.outstanding));
                    // The user's share uses total_amount_to_pay for outstanding, whereas the
                    // loan-wide rows use total_outstanding.
                    if (Double.valueOf(stmBean.getTotal_amount_to_pay()) == 0) {
                        pl6b.setDetailRightSide("0.00");
                    } else {
                        pl6b.setDetailRightSide(AppUtils.formatCurrency(currency, stmBean.getTotal_amount_to_pay()));
                    }
                    ppldetailX.add(pl6b);
                    // Recomputes the row type from the user's own amount to pay, overriding the
                    // loan-wide type set above; a late loan with a non-zero share becomes 3 and
                    // its outstanding row turns red.
                    if (stmBean.getTotal_amount_to_pay() == 0) {
                        model.setType(2);
                    } else {
                        model.setType(1);
                    }
                    if (bean.getLoan().getStatus().equalsIgnoreCase(getString(R.string.late))) {
                        if (stmBean.getTotal_amount_to_pay()!=0){
                            model.setType(3);
                            pl6b.setColor(getResources().getColor(R.color.Red));
                        }
                    }

                    // Repaid and repayment texts and the progress bar come from the user's own
                    // loan figures. Example: 400 paid of 1000 total fills the bar 40%.
                    model.setRepaid(AppUtils.formatCurrency(currency, stmBean.getLoan().getTotal_paid()));
                    model.setRepayment(AppUtils.formatCurrency(currency, stmBean.getLoan().getAmount_to_pay()));


                    model.setSeekBarMax(String.valueOf(stmBean.getLoan().getTotal_repayment_amount()));
                    model.setSeekBarProgress(String.valueOf(stmBean.getLoan().getTotal_paid()));

                    model.setDetailX(ppldetailX);
                    // Keeps the raw server status, which the pay listener and openLoanDetail test
                    // for "late" and "successful".
                    model.setOriStatue(bean.getLoan().getStatus());
                    model.setBean(mystate);


                } catch (Exception e) {
                    AppUtils.logError(getContext(), e);
                }


            }
            // Fundraising rows get type 3 and a progress bar of fundraised against loan amount.
            // These parses are not caught here, so a non-numeric amount ends renderLoanList and
            // LoanListCallback's catch takes over.
            if (statusL.compareToIgnoreCase("fundraising") == 0) {
                statusL = getString(R.string.fundraising);
                model.setFundraising(true);
                model.setType(3);
                double loanAmount = Double.parseDouble(bean.getLoan().getLoan_amount());
                double fundraisedAmount = Double.parseDouble(bean.getLoan().getFundraised_amount());
                model.setLoanAmount(loanAmount);
                model.setFundrRaisedAmount(fundraisedAmount);
                model.setDaysLeft(bean.getLoan_status().get(0).getDays_left());
                model.setMinLoanPercentage(Double.parseDouble(bean.getLoanTerm().getMin_raised_percentage()));

            } else if (statusL.compareToIgnoreCase("servicing") == 0) {
                statusL = getString(R.string.servcing);
            } else if (statusL.compareToIgnoreCase("unsuccessful") == 0) {
                statusL = getString(R.string.unsuccessful);
            } else if (statusL.compareToIgnoreCase("defaulted") == 0) {
                statusL = getString(R.string.defaulted);
            } else if (statusL.compareToIgnoreCase("completed") == 0) {
                statusL = getString(R.string.completed);
            } else if (statusL.compareToIgnoreCase("Disbursing") == 0) {
                statusL = getString(R.string.disbursing);
            } else if (statusL.compareToIgnoreCase("Disbursing") == 0) {
                statusL = getString(R.string.disbursing);
            } else if (statusL.compareToIgnoreCase("pending_disburse") == 0) {
                model.setPendingDisburse(true);
                model.setType(3);
                double loanAmount = Double.parseDouble(bean.getLoan().getLoan_amount());
                double fundraisedAmount = Double.parseDouble(bean.getLoan().getFundraised_amount());
                model.setRepaid(AppUtils.formatCurrency(currency, fundraisedAmount));
                if (bean.getLoan().getStatus().contains("pending") || bean.getLoan().getStatus().contains("Pending"))
                    model.setRepayment(AppUtils.formatCurrency(currency, bean.getLoan().getActual_loan_amount()));
                else
                    model.setRepayment(AppUtils.formatCurrency(currency, loanAmount));

                model.setSeekBarMax(String.valueOf(loanAmount));
                model.setSeekBarProgress(String.valueOf(fundraisedAmount));
                model.setMinLoanPercentage(Double.parseDouble(bean.getLoanTerm().getMin_raised_percentage()));
                // This label is a fixed English literal, not a resource; openLoanDetail matches
                // the same literal, so the two must stay identical.
                statusL = "Pending Disburse";
            }
            // The status label shown on the right is also the key openLoanDetail uses to pick the
            // screen, so every label set above needs a matching branch there to be tappable.
            model.setDetailRightSide(statusL);
            // Left side reads the localized "by" followed by the organizer alias.
            model.setDetailLeftSide(getResources().getString(R.string.by) + " " + bean.getLoan_organizer().getAlias());
            model.setCountry_currency_code(bean.getLoan().getCountry_currency_code());
            model.setId(bean.getLoan().getId());
            loanItems.add(model);
        }

        // The adapter always receives the whole rebuilt list, not only the new page.
        adapter.setItems(loanItems);
        // Page 1, or a list view without an adapter, attaches the adapter. Later pages only
        // notify, so the current scroll position is kept.
        if (page == 1 || listView.getAdapter() == null) {
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Item and cell taps both open the detail screen, a container tap shows the risk dialog, and
     * the pay button picks a repayment route from the loan's status and its number of borrowers.
     */
    private void setListeners() {
        adapter.setItemClickListener(new LoanGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openLoanDetail(position);
            }
        });
        adapter.setCellClickListener(new LoanGroupAdapter.OnCellClickListener() {
            @Override
            public void onCellClick(int position) {
                openLoanDetail(position);
            }

            @Override
            public void onContainerClick() {
                // Without risk info yet, the info is requested and the flag is set so
                // RiskInfoCallback opens the dialog when the data arrives.
                if (riskInfo == null) {
                    sendRequest(REQUEST_RISK_INFO);
                    shouldShowRiskDialog = true;
                } else {
                    shouldShowRiskDialog = false;
                    showRiskDialog();
                }
            }
        });

        adapter.setPayClickListener(new LoanGroupAdapter.OnPayClickListener() {
            @Override
            public void onPayClick(int position) {
                MyApplication.ResultBean.StatementBean mystate = loanItems.get(position).getBean();
                ResultBean resultBean = loanItems.get(position).getBeanLoan();
                // Stored for the loan-detail requests that the multi-borrower cases send.
                loanId = resultBean.getLoan().getId();
                // Late loans with several borrowers run the full chain of detail, hold account and
                // group detail ending at PaymentFragment; other multi-borrower loans use the
                // borrower-only detail. Single-borrower loans skip the network and build their
                // repayment data locally.
                if (adapter.getItem(position).getOriStatue().equalsIgnoreCase("late")) {
                    if (adapter.getItem(position).getBeanLoan().getLoan_borrowers().size() == 1) {
                        openSingleBorrowerDetail(position);
                    } else {
                        sendRequest(REQUEST_LOAN_DETAIL);
                    }
                } else {
                    if (adapter.getItem(position).getBeanLoan().getLoan_borrowers().size() == 1) {
                        openSingleBorrowerDetail(position);
                    } else {
                        sendRequest(REQUEST_LOAN_DETAIL_CHECKED);
                    }

                }
                // The scroll position is saved before the next screen replaces this list.
                saveListState();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The apply button opens the loan list as a child screen, using the navigator as
                // its listener.
                LoanListFragment detail = new LoanListFragment();
                detail.setListener(navigator);
                navigator.navigateToChild(detail);
                saveListState();
            }
        });
    }

    /**
     * riskInfo.getMessage() must be a JSON object with a string "header" and an array "content";
     * the first three content items fill the three labels.
     */
    private void showRiskDialog() {

        if (riskInfo == null) return;

        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        final View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.loan_dialog_servicing_late, null, false);
        final Button btnLate = dialogView.findViewById(R.id.btnLate);
        final TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        final TextView tvLable1 = dialogView.findViewById(R.id.tvLable1);
        final TextView tvLable2 = dialogView.findViewById(R.id.tvLable2);
        final TextView tvLable3 = dialogView.findViewById(R.id.tvLable3);

        // Malformed JSON throws out of this method; when it is called from RiskInfoCallback that
        // exception is swallowed there.
        JsonObject json = (JsonObject) new JsonParser().parse(riskInfo.getMessage());
        tvTitle.setText(json.get("header").getAsString());
        JsonArray content = json.get("content").getAsJsonArray();

        // With fewer than three content items, labels are filled up to the missing index and the
        // rest keep their layout text, since the exception is ignored.
        try {
            tvLable1.setText(content.get(0).getAsString());
            tvLable2.setText(content.get(1).getAsString());
            tvLable3.setText(content.get(2).getAsString());
        } catch (Exception e) {
        }
        dialog.setView(dialogView);
        dialog.show();
        // Touches outside the dialog do not close it; only the button dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        btnLate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the risk list and on status 16322 keeps the "default_info" entry; if no entry
     * matches, riskInfo keeps its previous value.
     */
    private class RiskInfoCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {

        }

        @Override
        protected void onResponse(ApiResponse response) {
            try {
                LoanRiskInfoList list = new Gson().fromJson(response.body, LoanRiskInfoList.class);
                if (list.getStatus_code() == 16322) {
                    for (LoanRiskInfoList.ResultBean resultBean : list.getResult()) {
                        if ("default_info".equalsIgnoreCase(resultBean.getCode())) {
                            riskInfo = resultBean;
                            break;
                        }
                    }
                    // A pending dialog request is consumed either way: on success the dialog
                    // opens, and on any other status code the server message is shown as an alert.
                    if (shouldShowRiskDialog) {
                        shouldShowRiskDialog = false;
                        showRiskDialog();
                    }
                } else {
                    if (shouldShowRiskDialog) {
                        shouldShowRiskDialog = false;
                        AppHelper.showAlert(MyLoanFragment.this.getContext(), list.getMessage(), null);
                    }
                }
            } catch (Exception e) {
            }

            // Runs after every risk response, including failed ones, but restoreListState only
            // acts while page is still 1.
            restoreListState();
        }
    }

    private void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Picks the detail screen by comparing the row's status label, ignoring case: fundraising,
     * unsuccessful and the pending literal open LoanDetailFragment; servicing, defaulted and
     * completed open LoanDetailFragment2. A label matching no branch opens nothing, but the scroll
     * state is still saved.
     */
    private void openLoanDetail(int position) {
        if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase(getString(R.string.fundraising)) == 0) {

            LoanDetailFragment detail = new LoanDetailFragment();
            detail.setHost(navigator);
            detail.setLoanId(adapter.getItem(position).getId());
            detail.setShowDisbursement(true);
            navigator.navigateToChild(detail);

        } else if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase(getString(R.string.servcing)) == 0) {
            LoanDetailFragment2 myServicingFragment = new LoanDetailFragment2();
            myServicingFragment.setNavigator(navigator);
            myServicingFragment.setProjectModel(loanItems.get(position));
            myServicingFragment.setLoanId(adapter.getItem(position).getId());
            // Late servicing loans open read-only and successful ones embedded; current loans get
            // neither flag.
            if (adapter.getItem(position).getOriStatue().equalsIgnoreCase("late")) {
                myServicingFragment.setReadOnly(true);
            } else if (adapter.getItem(position).getOriStatue().equalsIgnoreCase("successful")) {
                myServicingFragment.setEmbedded(true);
            }
            navigator.navigateToChild(myServicingFragment);

        } else if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase(getString(R.string.unsuccessful)) == 0) {
            LoanDetailFragment detail = new LoanDetailFragment();
            detail.setHost(navigator);
            detail.setLoanId(adapter.getItem(position).getId());
            navigator.navigateToChild(detail);
        } else if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase(getString(R.string.defaulted)) == 0) {
            LoanDetailFragment2 detail = new LoanDetailFragment2();
            detail.setNavigator(navigator);
            detail.setProjectModel(loanItems.get(position));
            detail.setDefaulted(true);
            detail.setLoanId(adapter.getItem(position).getId());
            navigator.navigateToChild(detail);

        } else if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase(getString(R.string.completed)) == 0) {
            LoanDetailFragment2 detail = new LoanDetailFragment2();
            detail.setNavigator(navigator);
            detail.setLoanId(adapter.getItem(position).getId());
            detail.setProjectModel(loanItems.get(position));
            detail.setCompleted(true);
            navigator.navigateToChild(detail);
        } else if (adapter.getItem(position).getDetailRightSide().compareToIgnoreCase("Pending Disburse") == 0) {
            LoanDetailFragment detail = new LoanDetailFragment();
            detail.setHost(navigator);
            detail.setLoanId(adapter.getItem(position).getId());
            detail.setShowDisbursement(false);
            detail.setFundraising(true);
            detail.setProjectModel(adapter.getItem(position));
            navigator.navigateToChild(detail);
        }
        saveListState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates the layout; view lookups wait until onViewCreated calls initViews.
        rootView = inflater.inflate(layoutRes, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the session loader and the list and risk requests, the only ones held in fields.
        if (sessionLoader != null) {
            sessionLoader.cancel();
        }

        if (loanListCallback != null) {
            loanListCallback.cancelRequest();
        }

        if (riskInfoCallback != null) {
            riskInfoCallback.cancelRequest();
        }
    }

    /**
     * Builds a LoanDetail locally from the list row instead of fetching it: one LoanBorrower for
     * the current user, carrying a single statement marked current, then opens
     * CashOutRepaymentFragment with the user's amount to pay and due date. It expects the user to
     * be a borrower with a matching statement; otherwise bb or stmBean is null and the uncaught
     * exception leaves this method.
     */
    public void openSingleBorrowerDetail(int position) {
        StatementBean mystate = loanItems.get(position).getBean();

        String borrowerId = "";
        LoanBorrowerBean bb = null;
        for (LoanBorrowerBean sb : loanItems.get(position).getBeanLoan().getLoan_borrowers()) {
            if (sb.getBorrower_user_profile_id().equalsIgnoreCase(loginUser.getResult().getUser().getId())) {
                borrowerId = sb.getId();
                bb = sb;
                break;
            }
        }

        // The last statement matching the user's borrower id is used, as in renderLoanList.
        StatementBean stmBean = null;
        for (StatementBean stmBi : mystate.getLoan_borrowers()) {
            if (stmBi.getLoan_borrower_id().equalsIgnoreCase(borrowerId)) {
                stmBean = stmBi;
            }
        }

        LoanDetail loanDetail1 = new LoanDetail();
        LoanDetailResultBean loanDetailResultBean = new LoanDetailResultBean();
        // The loan comes from myApplication at the same position as the adapter row, which works
        // because loanItems is rebuilt in myApplication's order.
        loanDetailResultBean.setLoan(this.myApplication.getResult().get(position).getLoan());
        List<LoanBorrower> loanBorrowers = new ArrayList<>();
        LoanBorrower loanBorrower = new LoanBorrower();
        BorrowerBean borrowerBean = new BorrowerBean();
        borrowerBean.setFull_name(bb.getFull_name());
        borrowerBean.setRating(bb.getRating());
        ProfileImageUrl imageUrl = new ProfileImageUrl();
        imageUrl.setUrl(bb.getProfile_image_url().getUrl());
        borrowerBean.setProfile_image_url(imageUrl);
        borrowerBean.setBorrower_user_profile_id(bb.getBorrower_user_profile_id());
        loanBorrower.setBorrower(borrowerBean);
        loanBorrower.setId(bb.getId());
        List<LoanStatementsBean> listLoanStatement = new ArrayList<>();
        LoanStatementsBean statementsBean = new LoanStatementsBean();
        statementsBean.setIs_current("1");
        statementsBean.setId(stmBean.getId());
        listLoanStatement.add(statementsBean);
        loanBorrower.setLoan_statements(listLoanStatement);
        loanBorrowers.add(loanBorrower);
        loanDetailResultBean.setLoan_borrower(loanBorrowers);
        loanDetail1.setResult(loanDetailResultBean);
        CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
        fragment.setListener(navigator);
        fragment.setOutstandingAmount(stmBean.getTotal_amount_to_pay());
        String dueDate = AppHelper.reformatDate(AppHelper.formatDate(AppUtils.parseDate(mystate.getDue_date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
        // The loop can only find the borrower built above, since its profile id was copied from
        // the entry matching the current user.
        LoanDetailResultBean.LoanBorrower currentBorrower = null;
        for (LoanDetailResultBean.LoanBorrower borrower : loanDetail1.getResult().getLoan_borrower()) {
            if (loginUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                currentBorrower = borrower;
                break;
            }
        }
        fragment.setDueDate(dueDate);
        fragment.setLoanDetail(loanDetail1);
        fragment.setLoanBorrower(currentBorrower);
        fragment.setStatement(stmBean);
        navigator.navigateToChild(fragment);
    }

    /**
     * Shows the loading widget, stores the hold account from a valid response, and then starts the
     * group-detail request that needs both loanDetail and holdAccount.
     */
    private class HoldAccountCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String errorMessage = null;
            try {
                loadingView.hideLoading();
                errorMessage = AppUtils.getErrorMessage(MyLoanFragment.this.getContext(), response);

                // An invalid response ends the chain here; checkResponse decides how it is
                // reported.
                if (!AppUtils.checkResponse(response, MyLoanFragment.this.getContext(), MyLoanFragment.this)) {
                    loadingView.hideLoading();
                    return;
                }

                Gson gson = new GsonBuilder().create();
                holdAccount = gson.fromJson(response.body, HoldAccount.class);
                sendRequest(REQUEST_GROUP_BORROWER_DETAIL);

            } catch (Exception ex) {
                // Errors are shown as a toast only while the fragment still has a context and the
                // error message is non-empty.
                if (MyLoanFragment.this.getContext() == null) return;
                if (!AppHelper.isEmpty(errorMessage)) {
                    loadingView.hideLoading();
                    AppHelper.showToast(MyLoanFragment.this.getContext(), errorMessage);
                }
            }
        }
    }

    /**
     * In chain mode, a response with status 16002 only stores loanDetail and starts the
     * hold-account request. In borrower-only mode it finds the current user among the borrowers
     * and opens either CashOutRepaymentFragment or GroupLoanRepaymentFragment. Any other status
     * throws with the error message, which becomes a toast.
     */
    private class LoanDetailCallback extends ApiRequest {

        private boolean onlyBorrower = false;

        public void setBorrowerOnly(boolean bo) {
            onlyBorrower = bo;
        }

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String errorMessage = null;
            try {
                loadingView.hideLoading();
                errorMessage = AppUtils.getErrorMessage(MyLoanFragment.this.getContext(), response);


                if (!AppUtils.checkResponse(response, MyLoanFragment.this.getContext(), MyLoanFragment.this)) {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                loanDetail = gson.fromJson(response.body, LoanDetail.class);
                if (loanDetail.getStatus_code() == 16002) {
                    if (!onlyBorrower) {
                        sendRequest(REQUEST_HOLD_ACCOUNT);
                        return;
                    }

                    for (LoanDetailResultBean.LoanBorrower borrower : loanDetail.getResult().getLoan_borrower()) {
                        //check if this user group else individual
                        double totalToPay = 0;
                        double outstandingAmount = 0;
                        // Amount to pay: with one borrower it is that borrower's current statement
                        // total_amount_to_pay, with several it is the loan statement's
                        // total_outstanding. It is recomputed for each borrower but used only for
                        // the current user.
                        if (loanDetail.getResult().getLoan_borrower().size() <= 1) {
                            for (LoanStatementsBean lsb : loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements()) {
                                if (lsb.getIs_current().equalsIgnoreCase("1")) {
                                    totalToPay = Double.valueOf(lsb.getTotal_amount_to_pay());
                                    break;
                                }
                            }
                        } else {
                            totalToPay = loanDetail.getResult().getStatement().getTotal_outstanding();
                        }
                        // dueDate stays null when the statement date cannot be parsed; the failure
                        // is logged and the screen still opens.
                        String dueDate = null;
                        try {
                            dueDate = AppHelper.reformatDate(AppHelper.formatDate(AppUtils.parseDate(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                        } catch (Exception e) {
                            AppUtils.logError(MyLoanFragment.this.getContext(), e);
                        }
                        if (loginUser.getResult().getUser().getId().equalsIgnoreCase(borrower.getBorrower().getBorrower_user_profile_id())) {
                            // Borrowers for whom getBorrowerType returns 4, and every
                            // single-borrower loan, go to the individual repayment screen; other
                            // borrowers go to the group repayment screen.
                            if (AppUtils.getBorrowerType(borrower) == 4 || loanDetail.getResult().getLoan_borrower().size() == 1) {
                                CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
                                fragment.setListener(navigator);
                                StatementBean mystate = null;
                                try {
                                    // The individual path replaces the amount with the user's own
                                    // statement total_amount_to_pay; if no statement matches,
                                    // mystate stays null and the amount from above is kept.
                                    for (StatementBean stm : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                                        if (stm.getLoan_borrower_id().equalsIgnoreCase(borrower.getId())) {
                                            totalToPay = stm.getTotal_amount_to_pay();
                                            mystate = stm;
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    AppUtils.logError(MyLoanFragment.this.getContext(), e);
                                }

                                fragment.setLoanDetail(loanDetail);
                                fragment.setLoanBorrower(borrower);
                                fragment.setStatement(mystate);
                                fragment.setHoldAccount(holdAccount);
                                fragment.setOutstandingAmount(totalToPay);
                                fragment.setDueDate(dueDate);
                                navigator.navigateToChild(fragment);
                                return;
                            } else {
                                try {
                                    try {
                                        Double total = loanDetail.getResult().getStatement().getTotal_amount();
                                        Double paid = loanDetail.getResult().getStatement().getTotal_paid();
                                        // Outstanding is total minus paid, e.g. 1200 - 450 = 750;
                                        // if either value is missing, unboxing throws, the error
                                        // is logged and outstanding stays 0.
                                        outstandingAmount = total - paid;
                                    } catch (Exception e) {
                                        AppUtils.logError(MyLoanFragment.this.getContext(), e);
                                    }

                                    String dueDateNote = null;
                                    String remarks = null;
                                    try {
                                        // The due date is converted with AppConfig.organizerTimezone, not
                                        // the organizer's timezone, and shown black. The remarks
                                        // are shown grey, both as HTML fragments.
                                        dueDateNote = AppHelper.convertDate(AppHelper.formatDate(AppUtils.parseDateInTimezone(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss", AppConfig.organizerTimezone), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "dd MMM yy");
                                        dueDateNote = formatColoredText(dueDateNote, "#000000");
                                        remarks = loanDetail.getResult().getStatement().getStatement_repayment_cycle();
                                        remarks = formatColoredText(remarks, "#B5B4B5");
                                    } catch (Exception e) {
                                        AppUtils.logError(MyLoanFragment.this.getContext(), e);

                                    }

                                    // The group screen receives both the user's total due and the
                                    // loan-wide outstanding amount, plus the currency last matched
                                    // in renderLoanList.
                                    GroupLoanRepaymentFragment fragment0 = new GroupLoanRepaymentFragment();
                                    fragment0.setCurrency(currency);
                                    fragment0.setLoanDetail(loanDetail);
                                    fragment0.setNavigator(navigator);
                                    fragment0.setRemark(remarks);
                                    fragment0.setDueDateNote(dueDateNote);
                                    fragment0.setOutstandingAmount(outstandingAmount);
                                    fragment0.setHoldAccount(holdAccount);
                                    fragment0.setTotalDue(totalToPay);
                                    fragment0.setDueDate(dueDate);
                                    fragment0.setStatement(loanDetail.getResult().getStatement());
                                    navigator.navigateToChild(fragment0);
                                } catch (Exception e) {
                                    AppUtils.logError(MyLoanFragment.this.getContext(), e);
                                }
                                return;
                            }
                        }
                    }
                } else {
                    throw new Exception(errorMessage);
                }
            } catch (Exception ex) {
                if (MyLoanFragment.this.getContext() == null) return;
                if (!AppHelper.isEmpty(errorMessage)) {
                    loadingView.hideLoading();
                    AppHelper.showToast(MyLoanFragment.this.getContext(), errorMessage);
                }
            }
        }
    }

    /**
     * Opens PaymentFragment when the group-detail response has status 16664, combining it with
     * loanDetail and holdAccount from the earlier steps; any other status throws with the error
     * message, which becomes a toast.
     */
    private class GroupLoanDetailCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse response) {
            String errorMessage = "";
            try {
                loadingView.hideLoading();
                errorMessage = AppUtils.getErrorMessage(MyLoanFragment.this.getContext(), response);
                // A null response is turned into an exception so the catch below can show the
                // error message.
                if (null == response) throw new Exception(errorMessage);
                if (!AppUtils.checkResponse(response, MyLoanFragment.this.getContext(), MyLoanFragment.this)) {
                    return;
                }
                Gson gson = new GsonBuilder().create();
                borrowerDetail = gson.fromJson(response.body, GroupLoanBorrowerDetail.class);
                if (borrowerDetail.getStatusCode() == 16664) {

                    try {
                        PaymentFragment fragment = new PaymentFragment();
                        fragment.setBorrowerDetail(borrowerDetail);
                        fragment.setLoanDetail(loanDetail);
                        fragment.setNavigator(navigator);
                        double totalEwalletBalance = 0;
                        // The e-wallet balance passed on is the sum of every borrower's
                        // total_amount_to_pay, e.g. 300 + 200 = 500; an entry whose value throws
                        // is logged and skipped.
                        for (StatementBean bea : loanDetail.getResult().getStatement().getLoan_borrowers()) {
                            try {
                                totalEwalletBalance += bea.getTotal_amount_to_pay();
                            } catch (Exception e) {
                                AppUtils.logError(MyLoanFragment.this.getContext(), e);
                            }
                        }
                        double total = 0;
                        // Total due follows the same rule as LoanDetailCallback: the single
                        // borrower's current statement, or the loan statement's total_outstanding
                        // when there are several borrowers.
                        if (loanDetail.getResult().getLoan_borrower().size() <= 1) {
                            for (LoanStatementsBean lsb : loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements()) {
                                if (lsb.getIs_current().equalsIgnoreCase("1")) {
                                    total = Double.valueOf(lsb.getTotal_amount_to_pay());
                                    break;
                                }
                            }

                        } else {
                            total = loanDetail.getResult().getStatement().getTotal_outstanding();
                        }

                        String dueDate = null;
                        try {
                            dueDate = AppHelper.reformatDate(AppHelper.formatDate(AppUtils.parseDate(loanDetail.getResult().getStatement().getDue_date(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"), "dd MMM yyyy");
                        } catch (Exception e) {
                            AppUtils.logError(MyLoanFragment.this.getContext(), e);
                        }

                        fragment.setEwalletBalance(totalEwalletBalance);
                        fragment.setHoldAccount(holdAccount);
                        fragment.setOutstandingAmount(total);
                        fragment.setDueDate(dueDate);
                        // The raw cast passes the statement list as an ArrayList, so the object
                        // returned by getLoan_borrowers() must be one at runtime.
                        fragment.setStatements((ArrayList) loanDetail.getResult().getStatement().getLoan_borrowers());
                        fragment.setCashOut(true);
                        navigator.navigateToChild(fragment);
                    } catch (Exception e) {
                        AppUtils.logError(MyLoanFragment.this.getContext(), e);
                    }

                } else {
                    throw new Exception(errorMessage);
                }
            } catch (Exception ex) {
                if (MyLoanFragment.this.getContext() == null) return;
                if (!AppHelper.isEmpty(errorMessage)) {
                    AppHelper.showToast(MyLoanFragment.this.getContext(), errorMessage);
                }
            }
        }
    }

    /**
     * Loads one page of the user's loans: page 1 replaces myApplication, later pages append to it.
     * Every response, whether it fails or succeeds, ends with a risk-info request.
     */
    private class LoanListCallback extends ApiRequest {

        @Override
        protected void onRequestStart() {
            // Later pages show the load-more indicator instead of the full loading view.
            if (page > 1) {
                loadingView.showLoadMore();
            } else {
                loadingView.showLoading();
            }
        }

        @Override
        protected void onResponse(ApiResponse response) {

            if (page > 1)
                loadingView.hideLoadMore();

            // The pull-to-refresh indicator is stopped for every response before the body is
            // checked.
            refreshLayout.setRefreshing(false);
            try {
                if (!AppUtils.checkResponse(response, MyLoanFragment.this.getContext(), MyLoanFragment.this)) {
                    loadingView.hideLoading();
                    return;
                }
                Gson gson = new GsonBuilder().create();
                // Reset before rendering because renderLoanList appends every result in
                // myApplication, not only the new page.
                loanItems = new ArrayList<>();
                if (page == 1) {
                    myApplication = gson.fromJson(response.body, MyApplication.class);

                } else {
                    MyApplication result = gson.fromJson(response.body, MyApplication.class);
                    // Appends the new page to the results already held. Example: 10 loans plus a
                    // second page of 10 renders 20 rows.
                    myApplication.getResult().addAll(result.getResult());
                }
                if (myApplication.getStatus_code() == 16000) {
                    renderLoanList();
                    loadingView.hideLoading();
                    restoreListState();
                    // More pages remain while the row count and the result count are both below
                    // the server total; e.g. total 25 with 20 held moves page to 3. Because page
                    // rises only after renderLoanList, the first response still sees page 1 and
                    // attaches the adapter.
                    if (loanItems.size() < myApplication.getTotal() && myApplication.getResult().size() < myApplication.getTotal()) {
                        page++;
                    } else {
                        lastPage = true;
                    }
                } else {
                    // Failures on later pages keep the rows already shown; only a failed first
                    // page shows the empty state.
                    if (page == 1) {
                        showEmptyState();
                    }
                    loadingView.hideLoading();
                }


            } catch (Exception ex) {
                if (page == 1) {
                    showEmptyState();
                }
                loadingView.hideLoading();
            }


            sendRequest(REQUEST_RISK_INFO);
        }
    }

    /**
     * Stores the list's scroll state on the host so restoreListState can apply it later.
     */
    public void saveListState() {
        hostActivity.listState = listView.onSaveInstanceState();
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Same save as saveListState, but any error, such as a missing host, is logged instead
            // of thrown.
            hostActivity.listState = listView.onSaveInstanceState();
        } catch (Exception e) {
            AppUtils.logError(getContext(), e);
        }
    }

    /**
     * Only while page is 1: shows the loading view, then after 1000 ms on this thread's looper
     * hides it and applies the saved scroll state; errors inside the delayed task are logged.
     */
    public void restoreListState() {
        if (page == 1) {
            try {
                loadingView.showLoading();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            if (loadingView != null) {
                                loadingView.hideLoading();
                            }
                            listView.onRestoreInstanceState(hostActivity.listState);
                        } catch (Exception e) {
                            AppUtils.logError(getContext(), e);
                        }
                    }
                }, 1000L);
            } catch (Exception e) {
            }
        }
    }

    public void setHostActivity(LoanMainFragment activity) {
        hostActivity = activity;
    }

    public void setNavigator(HomeTabFragment nav) {
        this.navigator = nav;
    }

    /**
     * Order matters: views first, then the navigator, the adapter and its paging listener, the
     * background session load, the click listeners that need the adapter, and an initial render
     * that returns early until data exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        shouldShowRiskDialog = false;
        // The parent fragment must be a LoanMainFragment, since the cast fails otherwise; its
        // loanModel replaces any navigator set earlier.
        navigator = ((LoanMainFragment) getParentFragment()).loanModel;
        adapter = new LoanGroupAdapter(getActivity());
        adapter.setEndReachedListener(new LoanGroupAdapter.OnEndReachedListener() {
            @Override
            public void onEndReached() {
                // Scrolling to the end asks for the next page until lastPage is set.
                if (!lastPage) {
                    sendRequest(REQUEST_LOAN_LIST);
                }
            }
        });
        sessionLoader = new AppUtils.DataLoader(getContext());
        sessionLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback() {
            @Override
            public void onPreExecute() {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute() {
                loadingView.hideLoading();
                // The first list request waits for the stored login; without one, nothing is
                // requested and the list stays as it is.
                if (loginUser != null)
                    sendRequest(REQUEST_LOAN_LIST);
            }

            @Override
            public void doInBackground() {
                // Reads the login and the currency list from preferences off the main thread; both
                // fields are read later on the main thread.
                loginUser = AppPreferences.getInstance(getContext()).getUserLogin();
                countryCurrency = AppPreferences.getInstance(getContext()).getCurrencyList();
            }
        });
        AppUtils.executeTask(sessionLoader);
        setListeners();
        loanItems = new ArrayList<>();
        renderLoanList();
    }

    /**
     * Must run after onCreateView has set rootView; wires pull-to-refresh and scales the
     * empty-state image to the screen width.
     */
    public void initViews() {
        refreshLayout = (WaveSwipeRefreshLayout) rootView.findViewById(R.id.waveSwipeRefreshLayout);
        refreshLayout.setWaveARGBColor(255, 255, 255, 255);
        refreshLayout.setOnRefreshListener(new WaveSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the rows, returns to page 1 and re-enables paging, hides the wave
                // indicator at once in favour of the loading view, and refreshes the session.
                loanItems.clear();
                loanItems.clear();
                page = 1;
                lastPage = false;
                refreshLayout.setRefreshing(false);
                sendRequest(REQUEST_LOAN_LIST);
                AppUtils.refreshSession(getContext());
            }
        });

        loadingView = rootView.findViewById(R.id.ld);
        listView = rootView.findViewById(R.id.lv_loan);
        emptyLayout = rootView.findViewById(R.id.LLEmpty);
        ImageView iv = rootView.findViewById(R.id.ivEmpty);
        applyButton = rootView.findViewById(R.id.btnApply);
        iv.setImageBitmap(AppUtils.scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.my_loan_bg_empty), AppUtils.getScreenWidth(getContext())));
    }

}
