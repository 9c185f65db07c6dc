/*
 * Shows a group loan's repayment schedule, switching between a whole-group overview and the
 * statements of one chosen borrower. After the view is created, the fragment wires its views and
 * listeners, then fetches the group's borrowers. Only when that request succeeds does it fill a
 * borrower drop-down and request the group overview; picking a drop-down entry then requests
 * either the overview again or one borrower's detail. Each request is an ApiRequest subclass whose
 * handler parses JSON with Gson, writes header figures, colors and progress, then calls a bind
 * method that builds the expandable statement list. The parsed responses and the status code live
 * in fields shared across handlers, and the overview handler reads the borrower list left by the
 * borrower request.
 */
package app.loan.detail2;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.anthonyfdev.dropdownview.DropDownView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageView;
import com.obnomex.slide.userapp.helper.ListViewParentScrollview;
import com.obnomex.slide.userapp.helper.MyExpandableListView;
import com.obnomex.slide.userapp.model.loan.myloan.ItemLoanStatus;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.GroupLoanBorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.borrower.LoanBorrower;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.GroupLoanRepayDetail;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_detail.LoanStatement;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.GroupLoanRepayOverview;
import com.obnomex.slide.userapp.model.loan.myloan.group.detail.repay_overview.Statement;

import java.util.ArrayList;

import android.animation.ObjectAnimator;
import app.R;
import app.res.BaseFragment;
import app.address.HomeTabFragment;
import app.loan.servicing.adapter.DropdownAdapter;
import app.loan.servicing.adapter.LoanStatementAdapter;
import app.loan.servicing.adapter.RepaymentOverviewAdapter;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class GroupLoanRepaymentFragment2 extends BaseFragment {
    /**
     * Layout inflated in onCreateView; every view id looked up in initViews must exist in it.
     */
    private static final int layoutId = R.layout.group_loan_repayment_schedule_layout;
    private View rootView;
    private ListViewParentScrollview scrollContainer;
    private TextView nameText, repaidText;
    private TextView outstandingText, outstandingLabelText, noDataText;
    private TextView outstandingAmountText;
    private MyExpandableListView expandableList;
    private GroupCircleImageView borrowersImage;
    private ImageView loanImage, headerArrowImage;
    private LoadingCompound loadingView;
    private SeekBar progressBar;
    private AppCompatButton payButton;
    private LoanDetail loanDetail;
    private com.obnomex.slide.userapp.model.countrycurrency.Result currencyResult;
    private RepayOverviewLoadTask overviewTask;
    private RepayDetailLoadTask repayDetailTask;
    private BorrowersLoadTask borrowersTask;
    private GroupLoanRepayOverview overviewResult;
    private GroupLoanRepayDetail repayDetailResult;
    private GroupLoanBorrowerDetail borrowersResult;
    /**
     * Status code of the loan, filled only by the overview response. It stays empty until then, so
     * every contains check on it is false before the first overview arrives, and both statement
     * adapters receive it as their status.
     */
    private String loanStatusCode = "";
    /**
     * Outstanding amount of the group's current installment, set by bindGroupStatements as that
     * statement's total minus paid; the overview and detail handlers compare it with zero when
     * choosing warning colors.
     */
    private double outstandingAmount = 0.0f;
    private RepaymentOverviewAdapter groupStatementAdapter;
    private LoanStatementAdapter loanStatementAdapter;
    /**
     * Due date and time set by the host and joined as "date (time)" in the due-by line; string
     * concatenation turns a null one into the text null there.
     */
    private String dueDate = null, dueTime = null;
    private TextView dueByText;
    private TextView memberText;
    private TextView headerNameText, currentBorrowerText;
    private DropDownView borrowersDropDown;
    private DropDownView dummyDropDown;
    private ListView borrowersList;
    /**
     * Id of the borrower chosen in the drop-down, with null meaning the group overview. The detail
     * request sends it as loan_borrower_id, and bindBorrowerStatements matches it against the
     * borrower list.
     */
    private String selectedBorrowerId = null;

    public GroupLoanRepaymentFragment2() {

    }

    /**
     * Only inflates; view lookups and loading wait for onViewCreated, so rootView is already set
     * when they run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Looks up every view in rootView and builds both drop-downs. This must run before
     * setListeners and before any response handler, since they all write to these fields.
     */
    private void initViews() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this,
                false);
        memberText = rootView.findViewById(R.id.tvMember);
        outstandingLabelText = rootView.findViewById(R.id.tvGroupOutStandingPaymentTxt);
        nameText = rootView.findViewById(R.id.tvName);
        repaidText = rootView.findViewById(R.id.tv_repaid);

        outstandingText = rootView.findViewById(R.id.tv_outstanding);
        expandableList = rootView.findViewById(R.id.expendlv);
        borrowersImage = rootView.findViewById(R.id.gciBorrowers);

        loanImage = rootView.findViewById(R.id.ivloanImg);
        loadingView = rootView.findViewById(R.id.ld);
        progressBar = rootView.findViewById(R.id.seekbar);
        payButton = rootView.findViewById(R.id.btnPay);
        // The pay button starts hidden, and nothing in this class makes it visible again.
        payButton.setVisibility(View.GONE);
        noDataText = rootView.findViewById(R.id.tvNoData);
        scrollContainer = rootView.findViewById(R.id.scrollview);
        outstandingAmountText = rootView.findViewById(R.id.tvGroupOutStandingPayment);
        dueByText = rootView.findViewById(R.id.tvDueBy);
        expandableList.setDividerHeight(0);

        borrowersDropDown = rootView.findViewById(R.id.ddvBorrowers);
        dummyDropDown = rootView.findViewById(R.id.ddvBorrowersDummy);

        // The borrower drop-down's header and content are inflated without a parent and handed to
        // the DropDownView to attach. The borrower list and header texts are read from these
        // views, not from rootView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_header_glrs, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_content_glrs, null, false);
        borrowersList = contentView.findViewById(R.id.lv);
        headerArrowImage = headerView.findViewById(R.id.ivArrow);
        headerNameText = headerView.findViewById(R.id.tvName);
        currentBorrowerText = headerView.findViewById(R.id.tvCurrentBorrower);
        borrowersDropDown.setHeaderView(headerView);
        borrowersDropDown.setExpandedView(contentView);

        // The second drop-down gets its own freshly inflated header and content, because a view
        // already attached to the first one cannot take a second parent.
        View dummyHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_header_glrs, null, false);
        View dummyContentView = LayoutInflater.from(getActivity()).inflate(R.layout.ddv_content_glrs, null, false);
        dummyDropDown.setHeaderView(dummyHeaderView);
        dummyDropDown.setExpandedView(dummyContentView);

        // Rotate the header arrow when the borrower drop-down opens and closes
        borrowersDropDown.setDropDownListener(new DropDownView.DropDownListener() {
            @Override
            public void onExpandDropDown() {
                ObjectAnimator.ofFloat(headerArrowImage, View.ROTATION.getName(), 180f).start();
            }

            @Override
            public void onCollapseDropDown() {
                ObjectAnimator.ofFloat(headerArrowImage, View.ROTATION.getName(), -180f, 0f).start();
            }
        });
    }

    // 101: group repayment overview, 103: statements of the selected borrower, 105: list of borrowers
    public void loadData(final int what) {
        // Each branch builds a new task and overwrites the field that onDestroy cancels. The
        // overview and group-detail calls key on the loan id, so loanDetail must be set and carry
        // a result. The detail call sends selectedBorrowerId, which must be set first. Any other
        // value of what does nothing.
        if (what == 101) {
            overviewTask = new RepayOverviewLoadTask();
            overviewTask.setContext(getActivity());
            overviewTask.setUrl(getApiConfig().getRepaymentScheduleOverviewUrl(), getHostActivity());
            overviewTask.setMethod("get");
            overviewTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            overviewTask.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            overviewTask.execute();
        } else if (what == 105) {
            borrowersTask = new BorrowersLoadTask();
            borrowersTask.setContext(getActivity());
            borrowersTask.setUrl(getApiConfig().getLoanGroupDetailUrl(), getHostActivity());
            borrowersTask.setMethod("get");
            borrowersTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            borrowersTask.addParam("loan_id", loanDetail.getResult().getLoan().getId());
            borrowersTask.execute();
        } else if (what == 103) {
            repayDetailTask = new RepayDetailLoadTask();
            repayDetailTask.setContext(getActivity());
            repayDetailTask.setUrl(getApiConfig().getRepaymentScheduleDetailUrl(), getHostActivity());
            repayDetailTask.setMethod("get");
            repayDetailTask.setHeaders(AppUtils.getHeaders(getActivity(), AppPreferences.getInstance(getActivity()).getLanguageCode()));
            repayDetailTask.addParam("loan_borrower_id", selectedBorrowerId);
            repayDetailTask.execute();
        }
    }

    /**
     * Must be called before the view is created, because setListeners and all three requests
     * dereference the loan detail directly.
     */
    public void setLoanDetail(LoanDetail loanDetail) {
        this.loanDetail = loanDetail;
    }

    /**
     * This currency goes to every amount-formatting call and to both statement adapters.
     */
    public void setCurrency(com.obnomex.slide.userapp.model.countrycurrency.Result result) {
        this.currencyResult = result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: views first, then listeners that use those views and read loanDetail,
        // then the borrower request. Its success is what starts the overview request.
        initViews();
        setListeners();
        loadData(105);
    }

    private void setListeners() {
        // The seek bar only shows progress; swallow all touches
        progressBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // These expand and collapse handlers act on the group adapter. Each bind method later
        // registers its own pair, which replaces this one because the list holds one listener of
        // each kind.
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                loadingView.hideLoading();
                // Marks the expanded row as chosen and switches its arrow to the up drawable, then
                // refreshes so the adapter redraws that row.
                groupStatementAdapter.getStatements().get(groupPosition).setChoose(true);

                groupStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.arrowup);

                groupStatementAdapter.notifyDataSetChanged();
                loadingView.hideLoading();
            }
        });
        expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                loadingView.hideLoading();
                groupStatementAdapter.getStatements().get(groupPosition).setChoose(false);

                groupStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.slide_dropdown_arrow);

                groupStatementAdapter.notifyDataSetChanged();
                loadingView.hideLoading();
            }
        });
        // Reads the first entry of the loan status list, so that list must not be empty here. A
        // defaulted status, or any code containing complete, keeps the pay button hidden.
        if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().equalsIgnoreCase("defaulted") || loanDetail.getResult().getLoan_status().get(0).getStatus_code().contains("complete")) {
            payButton.setVisibility(View.GONE);
        }

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void setCallback(HomeTabFragment homeTabFragment) {
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setDueTime(String dueTime) {
        this.dueTime = dueTime;
    }

    /**
     * Builds the group statement list from overviewResult. One pass flags every statement after
     * the one marked current as way past current. For example, current flags "0","1","0","0" give
     * way-past false, false, true, true, and the current statement itself gets false. The last
     * statement marked current becomes thisCurrentItem.
     */
    private void bindGroupStatements() {
        try {
            boolean isCurrent = false;
            Statement thisCurrentItem = null;
            for (int i = 0; i < overviewResult.getResult().getStatements().size(); i++) {
                if (isCurrent) {
                    overviewResult.getResult().getStatements().get(i).setWayPastCurrent(true);
                } else {
                    overviewResult.getResult().getStatements().get(i).setWayPastCurrent(false);
                }
                if (overviewResult.getResult().getStatements().get(i).getIsCurrent().equalsIgnoreCase("1")) {
                    isCurrent = true;
                    thisCurrentItem = overviewResult.getResult().getStatements().get(i);
                }
            }
            // Group outstanding is the current statement's total minus its paid amount, e.g. 500 -
            // 200 = 300. If no statement is marked current, thisCurrentItem is null, the error is
            // logged and the outstanding text keeps its old value.
            try {
                outstandingAmount = thisCurrentItem.getTotalAmount() - thisCurrentItem.getTotalPaid();
                outstandingAmountText.setText(AppUtils.formatCurrency(currencyResult, outstandingAmount));
            } catch (Exception ex) {
                AppUtils.logError(getActivity(), ex);
            }
            // The adapter receives the loan's overall paid amount as a string along with the
            // statements. Its status and currency are set before it is attached to the list.
            groupStatementAdapter = new RepaymentOverviewAdapter(getActivity(), overviewResult.getResult().getStatements(), String.valueOf(overviewResult.getResult().getLoan().getPaidAmount()));
            groupStatementAdapter.setStatus(loanStatusCode);
            groupStatementAdapter.setCurrency(currencyResult);
            expandableList.setAdapter(groupStatementAdapter);
            noDataText.setVisibility(View.GONE);
            expandableList.setVisibility(View.VISIBLE);

            // Registers expand and collapse handlers for the group adapter created just above.
            // They replace whatever pair the list held, including one left by a borrower view.
            expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {

                    loadingView.hideLoading();
                    groupStatementAdapter.getStatements().get(groupPosition).setChoose(true);

                    groupStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.arrowup);

                    groupStatementAdapter.notifyDataSetChanged();
                    loadingView.hideLoading();

                }
            });

            expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    loadingView.hideLoading();
                    groupStatementAdapter.getStatements().get(groupPosition).setChoose(false);

                    groupStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.slide_dropdown_arrow);

                    groupStatementAdapter.notifyDataSetChanged();
                    loadingView.hideLoading();
                }
            });
        } catch (Exception e) {
            // Any failure while binding, such as a missing result or a null current flag, hides
            // the list and shows the no-data text instead.
            noDataText.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one borrower's statement list from repayDetailResult, flagging statements after the
     * current one as way past current, as bindGroupStatements does. The outstanding text is set
     * from each current statement's amounts, which arrive as strings and are parsed here. Text
     * that does not parse is logged and leaves the outstanding text unchanged.
     */
    private void bindBorrowerStatements() {
        try {
            boolean isCurrent = false;
            for (int i = 0; i < repayDetailResult.getResult().getLoanStatements().size(); i++) {
                if (isCurrent) {
                    repayDetailResult.getResult().getLoanStatements().get(i).setWayPastCurrent(true);
                } else {
                    repayDetailResult.getResult().getLoanStatements().get(i).setWayPastCurrent(false);
                }
                if (repayDetailResult.getResult().getLoanStatements().get(i).getIsCurrent().equalsIgnoreCase("1")) {
                    isCurrent = true;
                    try {
                        // For example, "1200" and "450" parse to an outstanding amount of 750.
                        Double totalAmount = Double.parseDouble(repayDetailResult.getResult().getLoanStatements().get(i).getTotalAmount());
                        Double amountPaid = Double.parseDouble(repayDetailResult.getResult().getLoanStatements().get(i).getTotalPaid());
                        Double outstanding = totalAmount - amountPaid;
                        outstandingAmountText.setText(AppUtils.formatCurrency(currencyResult, outstanding));
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            }
            // Finds the chosen borrower by id, ignoring case, and attaches a read-only statement
            // adapter built with that borrower's total paid. If no id matches, no adapter is
            // attached and the list keeps its previous one. A null selectedBorrowerId throws here,
            // and the outer catch shows the no-data text.
            for (LoanBorrower lb : borrowersResult.getResult().getLoanBorrowers()) {
                if (selectedBorrowerId.equalsIgnoreCase(lb.getId())) {
                    loanStatementAdapter = new LoanStatementAdapter(getActivity(), repayDetailResult.getResult().getLoanStatements(), String.valueOf(lb.getTotalPaid()));
                    loanStatementAdapter.setFragment(this);
                    loanStatementAdapter.setCurrency(currencyResult);
                    loanStatementAdapter.setStatus(loanStatusCode);
                    loanStatementAdapter.setEditable(false);
                    expandableList.setAdapter(loanStatementAdapter);
                    noDataText.setVisibility(View.GONE);
                    expandableList.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // These handlers wrap their work in try blocks, so a failure on expand or collapse,
            // such as a null loanStatementAdapter, is logged instead of propagating.
            expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    try {
                        loadingView.hideLoading();
                        loanStatementAdapter.getStatements().get(groupPosition).setChoose(true);
                        loanStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.arrowup);
                        loanStatementAdapter.notifyDataSetChanged();
                        loadingView.hideLoading();
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });
            expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
                @Override
                public void onGroupCollapse(int groupPosition) {
                    try {
                        loadingView.hideLoading();
                        loanStatementAdapter.getStatements().get(groupPosition).setChoose(false);
                        loanStatementAdapter.getStatements().get(groupPosition).setImgArrow(R.drawable.slide_dropdown_arrow);
                        loanStatementAdapter.notifyDataSetChanged();
                        loadingView.hideLoading();
                    } catch (Exception e) {
                        AppUtils.logError(getActivity(), e);
                    }
                }
            });
        } catch (Exception e) {
            noDataText.setVisibility(View.VISIBLE);
            expandableList.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the group repayment overview. On status code 16163 with loan data present, it
     * writes the header, borrower avatars, progress and status styling, then calls
     * bindGroupStatements. Other codes and any thrown error go to the catch, which shows the
     * message and may offer a retry.
     */
    private class RepayOverviewLoadTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            // The spinner is hidden as soon as a response arrives; the delayed runnable below
            // hides it again after the list is bound.
            loadingView.hideLoading();
            String errorMessage = "";
            try {
                // When checkResponse reports failure, the handler returns without parsing or
                // touching any view itself.
                boolean isSuccess = AppUtils.checkResponse(result, getActivity(), GroupLoanRepaymentFragment2.this);
                if (!isSuccess) {
                    return;
                }

                // The error message is read before parsing so that the catch and the non-16163
                // branch can show it and decide whether to offer a retry.
                errorMessage = AppUtils.getErrorMessage(getActivity(), result);
                Gson gson = new GsonBuilder().create();
                // A body that does not fit the model makes Gson throw, and a null body gives a
                // null result that throws on the next line; both end in the catch.
                overviewResult = gson.fromJson(result.body, GroupLoanRepayOverview.class);

                if (overviewResult.getStatusCode() == 16163) {

                    if (loanDetail.getResult() != null) {
                        outstandingAmountText.setText(AppUtils.formatCurrency(currencyResult, outstandingAmount));
                        // A late status, or a default with a non-negative outstanding amount,
                        // replaces the due-date line with a risk warning.
                        if (loanStatusCode.contains("late") || (loanStatusCode.contains("default") && outstandingAmount >= 0.0)) {
                            dueByText.setText("Your loan is at risk of defaulting");
                        } else {
                            dueByText.setText(Html.fromHtml(String.format("Due On %s", dueDate + " (" + dueTime + ")")));
                        }

                        // Avatars come from borrowersResult, so the borrower request must have
                        // succeeded first. It has, because this request starts only from that
                        // success path or from later clicks and retries. Each loop takes the first
                        // borrower at position 0, 1 or 2 according to
                        // AppUtils.getBorrowerPosition; a borrower whose image path throws is
                        // logged and skipped.
                        try {
                            String image1 = null, image2 = null, image3 = null;
                            for (LoanBorrower lb : borrowersResult.getResult().getLoanBorrowers()) {
                                try {
                                    if (AppUtils.getBorrowerPosition(lb) == 0) {
                                        image1 = lb.getBorrower().getProfileImageUrl().getUrl().getO();
                                        break;
                                    }
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }
                            for (LoanBorrower lb : borrowersResult.getResult().getLoanBorrowers()) {
                                try {
                                    if (AppUtils.getBorrowerPosition(lb) == 1) {
                                        image2 = lb.getBorrower().getProfileImageUrl().getUrl().getO();
                                        break;
                                    }
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }
                            for (LoanBorrower lb : borrowersResult.getResult().getLoanBorrowers()) {
                                try {
                                    if (AppUtils.getBorrowerPosition(lb) == 2) {
                                        image3 = lb.getBorrower().getProfileImageUrl().getUrl().getO();
                                        break;
                                    }
                                } catch (Exception e) {
                                    AppUtils.logError(getActivity(), e);
                                }
                            }
                            // For example, three borrowers show "3 members". One borrower shows
                            // image1; two show image2 then image1; three or more show image2,
                            // image3, image1; an empty list shows the placeholder. A slot with no
                            // matching borrower passes null.
                            memberText.setText(String.valueOf(borrowersResult.getResult().getLoanBorrowers().size()) + " members");
                            if (borrowersResult.getResult().getLoanBorrowers().size() == 1) {
                                borrowersImage.setSingleImage(getActivity(), image1);
                            } else if (borrowersResult.getResult().getLoanBorrowers().size() == 2) {
                                borrowersImage.setTwoImages(getActivity(), image2, image1);
                            } else if (borrowersResult.getResult().getLoanBorrowers().size() >= 3) {
                                borrowersImage.setThreeImages(getActivity(), image2, image3, image1);
                            } else {
                                borrowersImage.setDrawableImage(getActivity(), R.drawable.slide_icn_user_placeholder);
                            }
                        } catch (Exception ex) {
                            AppUtils.logError(getActivity(), ex);
                        }

                        // The loan alias fills the drop-down header name, or "-" when it is empty.
                        // The separate name text is hidden.
                        if (!AppHelper.isEmptyString(loanDetail.getResult().getLoan().getLoan_alias())) {
                            headerNameText.setText(loanDetail.getResult().getLoan().getLoan_alias());
                        } else {
                            headerNameText.setText("-");
                        }
                        nameText.setVisibility(View.GONE);

                        // Totals come from the loan detail as strings. Progress is paid divided by
                        // total times 100, truncated by intValue, so 250 of 1000 gives 25. A zero
                        // total gives Infinity or NaN, which intValue turns into Integer.MAX_VALUE
                        // or 0. Text that does not parse throws to the outer catch.
                        Double totalAmount = Double.parseDouble(loanDetail.getResult().getLoan().getRepayment_amount());
                        Double amountPaid = Double.parseDouble(loanDetail.getResult().getLoan().getPaid_amount());
                        Double outstanding = totalAmount - amountPaid;
                        Double progress = amountPaid / totalAmount * 100;

                        progressBar.setProgress(progress.intValue());
                        repaidText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(amountPaid)) + "\n" + getString(R.string.repaid));

                        // The status name is capitalised and underscores become spaces, so
                        // late_payment becomes Late payment. This block is also where
                        // loanStatusCode gets its value from the first status entry. An empty name
                        // throws in substring, is logged, and leaves loanStatusCode unchanged.
                        String loanStatusName = "";
                        try {
                            if (loanDetail.getResult().getLoan().getStatus() != null) {
                                loanStatusName = loanDetail.getResult().getLoan_status().get(0).getStatus_name();
                                if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().equalsIgnoreCase("defaulted")) {
                                    loanStatusName = loanDetail.getResult().getLoan_status().get(0).getStatus_code();
                                }
                                loanStatusName = loanStatusName.substring(0, 1).toUpperCase() + loanStatusName.substring(1);
                                loanStatusName = loanStatusName.replaceAll("\\_", " ");
                                loanStatusCode = loanDetail.getResult().getLoan_status().get(0).getStatus_code();
                            }
                        } catch (Exception ex) {
                            AppUtils.logError(getActivity(), ex);
                        }

                        // The second line of the outstanding text uses the defaulted string or the
                        // outstanding string, depending on the status code.
                        if (loanStatusCode.contains("default")) {
                            outstandingText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(outstanding)) + "\n" + getString(R.string.defaulted));
                        } else {
                            outstandingText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(outstanding)) + "\n" + getString(R.string.outstanding));
                        }

                        // Warning styling applies to a late status, or to a default with a
                        // non-negative outstanding amount: fixed warning colors plus the risk
                        // text. An outstanding amount of exactly zero restores the normal label
                        // and amount colors. A default status also relabels to Defaulted and makes
                        // the due line invisible while keeping its space.
                        if (loanStatusCode.contains("late") || (loanStatusCode.contains("default") && outstandingAmount >= 0.0)) {
                            outstandingLabelText.setTextColor(Color.parseColor("#D0021B"));
                            outstandingAmountText.setTextColor(Color.parseColor("#D0021B"));
                            dueByText.setTextColor(Color.parseColor("#E36776"));
                            dueByText.setText("Your loan is at risk of defaulting");
                            if (outstandingAmount == 0.0) {
                                outstandingLabelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                                outstandingAmountText.setTextColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));
                            }
                            if (loanStatusCode.contains("default")) {
                                outstandingLabelText.setText("Defaulted");
                                dueByText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            outstandingLabelText.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                            outstandingAmountText.setTextColor(ContextCompat.getColor(getActivity(), R.color.slide_primary_color));
                            dueByText.setTextColor(ContextCompat.getColor(getActivity(), R.color.Gray));
                        }

                        // Completed loans hide the outstanding label, the amount and the due line
                        // entirely.
                        if (loanStatusCode.contains("completed")) {
                            outstandingLabelText.setVisibility(View.GONE);
                            outstandingAmountText.setVisibility(View.GONE);
                            dueByText.setVisibility(View.GONE);
                        }

                        // Binding runs after loanStatusCode is set above, because the group
                        // adapter is given that code.
                        bindGroupStatements();

                        // After 300 ms the scroll container jumps to the top, and 300 ms later the
                        // spinner is hidden. Both runnables check their field for null before
                        // using it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollContainer != null) {
                                    scrollContainer.fullScroll(View.FOCUS_UP);
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingView != null) {
                                            loadingView.hideLoading();
                                        }
                                    }
                                }, 300);
                            }
                        }, 300);

                    } else {
                        // Without loan data, the header shows dashes, progress resets to zero and
                        // the no-data text replaces the list.
                        headerNameText.setText("-");
                        nameText.setText("-");
                        repaidText.setText("- " + getString(R.string.repaid));
                        outstandingText.setText("- " + getString(R.string.outstanding));
                        progressBar.setProgress(0);
                        noDataText.setVisibility(View.VISIBLE);
                        expandableList.setVisibility(View.GONE);
                    }
                } else {
                    // Any status code other than 16163 becomes an exception carrying the server
                    // message, which the catch below handles.
                    throw new Exception(errorMessage);
                }

            } catch (Exception e) {
                // If getActivity() is null, the error is dropped without touching any view.
                if (getActivity() == null) {
                    return;
                }
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                // A retry is offered only when the server message is non-empty; pressing it starts
                // the overview request again for the same loan id.
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    if (!AppHelper.isEmptyString(errorMessage)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadData(101);
                            }
                        });
                        loadingView.showError("", errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Requests one borrower's repayment detail for selectedBorrowerId. On status code 16163 with
     * loan data present, it shows that borrower's name and avatar, fills the header figures from
     * the borrower's own totals, and calls bindBorrowerStatements. Failures go to the catch, which
     * can retry the same request.
     */
    private class RepayDetailLoadTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            loadingView.hideLoading();
            String errorMessage = "";
            try {
                boolean isSuccess = AppUtils.checkResponse(result, getActivity(), GroupLoanRepaymentFragment2.this);
                if (!isSuccess) {
                    return;
                }

                errorMessage = AppUtils.getErrorMessage(getActivity(), result);
                Gson gson = new GsonBuilder().create();
                // Parsing fails into the catch in the same ways as in the overview handler.
                repayDetailResult = gson.fromJson(result.body, GroupLoanRepayDetail.class);

                if (repayDetailResult.getStatusCode() == 16163) {
                    if (loanDetail.getResult() != null) {
                        // Any failure while showing the borrower falls back to the placeholder image
                        try {
                            try {
                                // The name falls back from full name, to name, to "-". Each
                                // setText runs first, and a null value then throws to the next
                                // fallback, so the final text is never left empty from a null.
                                memberText.setText(repayDetailResult.getResult().getBorrower().getUser().getFull_name());
                                if (repayDetailResult.getResult().getBorrower().getUser().getFull_name() == null) {
                                    throw new Exception("");
                                }
                            } catch (Exception ex) {
                                try {
                                    memberText.setText(repayDetailResult.getResult().getBorrower().getUser().getName());
                                    if (repayDetailResult.getResult().getBorrower().getUser().getName() == null) {
                                        throw new Exception("");
                                    }
                                } catch (Exception ex2) {
                                    memberText.setText("-");
                                }
                            }

                            // A missing image path leaves the url null, and that null is passed on
                            // as the single avatar.
                            String imageUrl = null;
                            try {
                                imageUrl = repayDetailResult.getResult().getBorrower().getProfileImageUrl().getUrl().getO();
                            } catch (Exception ex) {
                                // no profile image: keep null
                            }
                            borrowersImage.setSingleImage(getActivity(), imageUrl);
                        } catch (Exception eo) {
                            borrowersImage.setDrawableImage(getActivity(), R.drawable.slide_icn_user_placeholder);
                        }

                        if (!AppHelper.isEmptyString(loanDetail.getResult().getLoan().getLoan_alias())) {
                            headerNameText.setText(loanDetail.getResult().getLoan().getLoan_alias());
                        } else {
                            headerNameText.setText("-");
                        }
                        nameText.setVisibility(View.GONE);

                        // Figures here use the borrower's own repayment total and paid amount. For
                        // example, 600 total and 150 paid give 450 outstanding and 25 percent
                        // progress. A zero total behaves as in the overview handler.
                        Double totalAmount = Double.parseDouble(repayDetailResult.getResult().getTotalRepaymentAmount());
                        Double amountPaid = Double.parseDouble(repayDetailResult.getResult().getTotalPaid());
                        Double outstanding = totalAmount - amountPaid;
                        outstandingAmountText.setText(AppUtils.formatCurrency(currencyResult, outstanding));
                        if (loanStatusCode.contains("late") || (loanStatusCode.contains("default") && outstandingAmount >= 0.0)) {
                            dueByText.setText("Your loan is at risk of defaulting");
                        } else {
                            dueByText.setText(Html.fromHtml(String.format("Due On %s", dueDate + " (" + dueTime + ")")));
                        }
                        Double progress = amountPaid / totalAmount * 100;

                        progressBar.setProgress(progress.intValue());
                        repaidText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(amountPaid)) + "\n" + getString(R.string.repaid));

                        // The status code is recomputed into a local variable and falls back to
                        // empty on any failure. The loanStatusCode field keeps the value the
                        // overview set.
                        String loanStatusName = "";
                        String statusCode;
                        try {
                            if (loanDetail.getResult().getLoan().getStatus() != null) {
                                loanStatusName = loanDetail.getResult().getLoan_status().get(0).getStatus_name();
                                if (loanDetail.getResult().getLoan_status().get(0).getStatus_code().equalsIgnoreCase("defaulted")) {
                                    loanStatusName = loanDetail.getResult().getLoan_status().get(0).getStatus_code();
                                }
                                loanStatusName = loanStatusName.substring(0, 1).toUpperCase() + loanStatusName.substring(1);
                                loanStatusName = loanStatusName.replaceAll("\\_", " ");
                                statusCode = loanDetail.getResult().getLoan_status().get(0).getStatus_code();
                            } else {
                                statusCode = "";
                            }
                        } catch (Exception ex) {
                            statusCode = "";
                        }

                        if (statusCode.contains("default")) {
                            outstandingText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(outstanding)) + "\n" + getString(R.string.defaulted));
                        } else {
                            outstandingText.setText(AppUtils.formatDecimal(currencyResult, String.valueOf(outstanding)) + "\n" + getString(R.string.outstanding));
                        }

                        // The statement list is built last. The same two delayed steps as in the
                        // overview then scroll to the top and hide the spinner.
                        bindBorrowerStatements();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollContainer != null) {
                                    scrollContainer.fullScroll(View.FOCUS_UP);
                                }

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingView != null) {
                                            loadingView.hideLoading();
                                        }
                                    }
                                }, 300);
                            }
                        }, 300);

                    } else {
                        headerNameText.setText("-");
                        nameText.setText("-");
                        repaidText.setText("- " + getString(R.string.repaid));
                        outstandingText.setText("- " + getString(R.string.outstanding));
                        progressBar.setProgress(0);
                        noDataText.setVisibility(View.VISIBLE);
                        expandableList.setVisibility(View.GONE);
                    }
                } else {
                    // Any status code other than 16163 becomes an exception carrying the server
                    // message.
                    throw new Exception(errorMessage);
                }

            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                if (loadingView != null) {
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    // A retry repeats the detail request for whatever borrower id is selected when
                    // it is pressed.
                    if (!AppHelper.isEmptyString(errorMessage)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadData(103);
                            }
                        });
                        loadingView.showError("", errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Requests the borrowers of the group loan. On status code 16664 it fills the drop-down with a
     * Group Overview entry followed by one entry per borrower, then starts the overview request.
     * This is the first request the fragment makes and the only one that stores borrowersResult.
     */
    private class BorrowersLoadTask extends ApiRequest {

        @Override
        protected void onRequestStart() {
            loadingView.showLoading();
        }

        @Override
        protected void onResponse(ApiResponse result) {
            String errorMessage = "";
            try {
                // Here the error message is read and a null response is rejected before
                // checkResponse. A failed check hides the spinner itself before returning.
                errorMessage = AppUtils.getErrorMessage(getActivity(), result);
                if (result == null) {
                    throw new Exception(errorMessage);
                }
                boolean isSuccess = AppUtils.checkResponse(result, getActivity(), GroupLoanRepaymentFragment2.this);
                if (!isSuccess) {
                    loadingView.hideLoading();
                    return;
                }

                Gson gson = new GsonBuilder().create();
                // Only status code 16664 is accepted below; any other code, a null parse result or
                // a malformed body ends in the catch.
                borrowersResult = gson.fromJson(result.body, GroupLoanBorrowerDetail.class);

                if (borrowersResult.getStatusCode() == 16664) {

                    // Labels fall back from full name, to name, to "-", so the list always has one
                    // entry per borrower after the overview entry at index 0. That one-to-one
                    // order lets a click at position p map to borrower p - 1.
                    ArrayList<String> dropdownList = new ArrayList<>();
                    dropdownList.add("Group Overview");
                    for (LoanBorrower lb : borrowersResult.getResult().getLoanBorrowers()) {
                        try {
                            dropdownList.add(lb.getBorrower().getUser().getFullName().toString());
                        } catch (Exception ee) {
                            try {
                                dropdownList.add(lb.getBorrower().getUser().getName().toString());
                            } catch (Exception eq) {
                                dropdownList.add("-");
                            }
                        }
                    }
                    final DropdownAdapter adapter = new DropdownAdapter(getActivity(), dropdownList);
                    borrowersList.setAdapter(adapter);
                    // Position 0 is the group overview, the rest map to the borrowers in order
                    borrowersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The drop-down closes and its header shows the chosen label
                                // before the matching request starts.
                                borrowersDropDown.collapseDropDown();
                                currentBorrowerText.setText(adapter.getItem(position));
                                if (position == 0) {
                                    selectedBorrowerId = null;
                                    loadData(101);
                                } else {
                                    // For example, position 2 selects the second borrower, at
                                    // index 1.
                                    selectedBorrowerId = borrowersResult.getResult().getLoanBorrowers().get(position - 1).getId();
                                    loadData(103);
                                }
                            } catch (Exception ex) {
                                AppUtils.logError(getActivity(), ex);
                            }
                        }
                    });
                    // The header starts on the group overview, matching the overview request
                    // started below.
                    currentBorrowerText.setText("Group Overview");

                    loadingView.hideLoading();

                    // The overview request is first started here, after borrowersResult is stored,
                    // and its handler reads that list for avatars and the member count.
                    loadData(101);

                } else {
                    throw new Exception(errorMessage);
                }

            } catch (Exception e) {
                if (getActivity() == null) {
                    return;
                }
                AppUtils.showError(getActivity(), AppUtils.getExceptionMessage(e));
                if (loadingView != null) {
                    // The retry repeats the borrower request, which on success also starts the
                    // overview request again.
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    loadingView.hideLoading();
                    if (!AppHelper.isEmptyString(errorMessage)) {
                        loadingView.setRetryEnabled(true);
                        loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener() {
                            @Override
                            public void onStartLoading() {
                                loadData(105);
                            }
                        });
                        loadingView.showError("", errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Cancels each request that was ever created. Because loadData replaces the task fields, only
     * the most recent request of each kind is cancelled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (overviewTask != null) {
            overviewTask.cancelRequest();
        }
        if (borrowersTask != null) {
            borrowersTask.cancelRequest();
        }
        if (repayDetailTask != null) {
            repayDetailTask.cancelRequest();
        }
    }
}
