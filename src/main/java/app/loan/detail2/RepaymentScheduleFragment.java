/*
 * Shows one loan's repayment screen: the borrower's photo and name, the loan alias, a picture for
 * the repayment type, the repaid and outstanding amounts, a progress bar and an expandable list of
 * statements. The caller sets the loan detail, the pending, overdue and closed flags and the
 * navigator before the view is created, because initViews reads the flags only once. onViewCreated
 * looks up the views first. It then loads the stored user and currency list on a background task.
 * Back on the main thread it calls bindLoanDetail and then setListeners, in that order, because
 * the expand and collapse listeners use the statement list and adapter that binding creates.
 */
package app.loan.detail2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.MyExpandableListView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.loan.myloan.BorrowerDetail;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;
import com.obnomex.slide.userapp.model.newuserlogin.NewUserLogin;

import java.util.List;

import app.address.HomeTabFragment;
import app.base.PasswordVerifyFragment;
import app.loan.servicing.adapter.LoanStatementAdapter3;
import app.R;
import pasca.common.lib.helper.ImageUtils;

/**
 * The layout id is fixed in the constructor and inflated in onCreateView.
 */
public class RepaymentScheduleFragment extends PasswordVerifyFragment {

    private SeekBar repaymentSeekBar;
    private ScrollView scrollView;
    private MyExpandableListView statementsList;
    private AppCompatButton payButton;
    private LineChart repaymentChart;
    private TextView userNameText;
    private TextView loanNameText;
    private ImageView photoImage;
    private ImageView typeImage;
    private TextView repaidText;
    private TextView outstandingText;

    private View contentView;

    private CountryCurrency countryCurrency;
    /**
     * The first entry of countryCurrency whose code matches the organizer's currency code. It
     * stays null when no code matches and is passed as it is to the currency formatter and to the
     * statement adapter.
     */
    private com.obnomex.slide.userapp.model.countrycurrency.Result currentCurrency;

    private NewUserLogin loanUser;

    private LoanDetail loanDetail;

    /**
     * Status flags set by the caller. If any one of them is true, the pay button is hidden, but
     * they are checked only in initViews.
     */
    private boolean isLoanPending;
    private boolean isLoanOverdue;
    private boolean isLoanClosed;

    // loan statements
    private List<LoanDetail.LoanDetailResultBean.LoanBorrower.LoanStatementsBean> loanStatements;
    /**
     * Created together with loanStatements in bindLoanDetail. The expand and collapse listeners
     * refresh it after changing a statement's choose flag.
     */
    private LoanStatementAdapter3 statementAdapter;

    private HomeTabFragment navigator;

    /**
     * Layout resource id.
     */
    private int layoutResId;

    public RepaymentScheduleFragment() {
        layoutResId = R.layout.loan_fragment_repayment_schedule;
    }

    /**
     * Layout initializers.
     */
    private void initViews() {
        // Must run after onCreateView has set contentView, because every view is looked up from
        // it.
        Toolbar toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);

        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);


        repaymentSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar);
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll);
        statementsList = (MyExpandableListView) contentView.findViewById(R.id.expendlv);
        // A null group indicator removes the default expand arrow from the statement groups.
        statementsList.setGroupIndicator(null);
        payButton = (AppCompatButton) contentView.findViewById(R.id.btnPay);
        repaymentChart = (LineChart) contentView.findViewById(R.id.chart);

        userNameText = (TextView) contentView.findViewById(R.id.tv_user_name);
        loanNameText = (TextView) contentView.findViewById(R.id.tv_loan_name);
        photoImage = (ImageView) contentView.findViewById(R.id.img_photo);
        typeImage = (ImageView) contentView.findViewById(R.id.ivType);
        repaidText = (TextView) contentView.findViewById(R.id.tv_repaid);
        outstandingText = (TextView) contentView.findViewById(R.id.tv_outstanding);

        // hide pay button if loan is closed, overdue or pending
        if (isLoanClosed || isLoanOverdue || isLoanPending) {
            // Setting a flag after this point does not show or hide the button again.
            payButton.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header, the progress bar and the statement list from loanDetail, and does nothing
     * when loanDetail is null. It expects countryCurrency to be loaded already and reads only the
     * first borrower in the borrower list.
     */
    private void bindLoanDetail() {
        if (loanDetail == null) return;

        // fetch current currency
        for (com.obnomex.slide.userapp.model.countrycurrency.Result currency : countryCurrency.getResult()) {
            // Codes are compared ignoring case and the first match wins. When nothing matches,
            // currentCurrency keeps its previous value, which is null on the first bind.
            if (currency.getCode().equalsIgnoreCase(loanDetail.getResult().getLoan_organizer().getCountry_currency_code())) {
                this.currentCurrency = currency;
                break;
            }
        }

        // loan borrower data
        BorrowerDetail.BorrowerBean borrower = loanDetail.getResult().getLoan_borrower().get(0).getBorrower();
        if (borrower != null) {

            try {
                // Any exception while walking the image URL chain or loading the image is
                // swallowed, so the name below is still set.
                ImageUtils.loadCircularImageWithPlaceholder(getActivity(), borrower.getProfile_image_url().getUrl().getO(), photoImage, R.drawable.slide_image_avatar);
            } catch (Exception e) {
                // ignore
            }

            try {
                // If getUser or getName fails, the name text keeps its old value and the stack
                // trace is printed.
                userNameText.setText(borrower
                        .getUser()
                        .getName());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // loan data
        LoanBean loan = loanDetail.getResult().getLoan();
        loanNameText.setText(loan.getLoan_alias());

        // loan repayment header
        String typeStr = loan.getLoan_repayment_type();
        String currency = loan.getCountry_currency_code().split("-")[1];

        // The picture is chosen by substring. "Fixed" is tested first, then "Only", and any other
        // text falls to the last picture. For example, a type containing both words gets the fixed
        // picture.
        int resid = R.drawable.fixed_repayment;

        if (typeStr.contains("Fixed")) {
            resid = R.drawable.fixed_repayment;
        } else if (typeStr.contains("Only")) {
            resid = R.drawable.interest_only;
        } else {
            resid = R.drawable.interest_upfront_principal_last;
        }


        Bitmap b = BitmapFactory.decodeResource(getResources(), resid);
        // The picture is scaled to the screen width minus t, where t is 80 passed through dpToPx.
        // For example, on a 1080-pixel screen where t comes out as 240, the width passed is 840.
        int t = AppUtils.dpToPx(getActivity(), 80);
        typeImage.setImageBitmap(AppUtils.scaleBitmap(b
                , AppUtils.getScreenWidth(getActivity()) - t));

        repaidText.setText(AppUtils.formatCurrency(currentCurrency,
                loan.getPaid_amount()));

        // Outstanding is the repayment amount minus the paid amount, both converted with
        // Double.valueOf. For example, 1200 and 450 give 750.
        outstandingText.setText(AppUtils.formatCurrency(currentCurrency,
                Double.valueOf((loan.getRepayment_amount())) - Double.valueOf(loan.getPaid_amount())));

        double repayment_amount = Double.valueOf(loan.getRepayment_amount());
        double total_disburse = Double.valueOf(loan.getPaid_amount());

        // set progress bar
        repaymentSeekBar.setMax((int) repayment_amount);

        // Max and progress are cast to int, so fractions are dropped. For example, 1200.75 due and
        // 450.90 paid give a max of 1200 and a progress of 450; total_disburse holds the paid
        // amount.
        repaymentSeekBar.setProgress((int) total_disburse);

        // bind loan statements
        loanStatements = loanDetail.getResult().getLoan_borrower().get(0).getLoan_statements();
        // The adapter also gets the first borrower's total paid and the resolved currency, which
        // may be null.
        statementAdapter = new LoanStatementAdapter3(getActivity(), loanStatements, loanDetail.getResult().getLoan_borrower().get(0).getTotal_paid(), currentCurrency);
        statementsList.setAdapter(statementAdapter);
    }

    /**
     * Listener initializers.
     */
    private void setListeners() {
        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        repaymentSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // statements expand listener
        statementsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The group position is used directly as an index into loanStatements. The choose
                // flag follows the expanded state, and the refresh makes the rows redraw.
                loanStatements.get(groupPosition).setChoose(true);
                statementAdapter.notifyDataSetChanged();
            }
        });

        // statements collapse listener
        statementsList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                loanStatements.get(i).setChoose(false);
                statementAdapter.notifyDataSetChanged();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cash-out screen reports to the same navigator that pushes it, so
                // setNavigator must have been called before the button is tapped.
                CashOutRepaymentFragment fragment = new CashOutRepaymentFragment();
                fragment.setListener(navigator);
                navigator.navigateToChild(fragment);
            }
        });

        AppUtils.setScrollListener(scrollView, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached, and the root is kept for initViews.
        contentView = inflater.inflate(layoutResId, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();

        // Preferences are read off the main thread. onPostExecute runs on the main thread only
        // after both fields are set, so binding sees them.
        AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                loanUser = AppPreferences.getInstance(getActivity()).getUserLogin();

                countryCurrency = AppPreferences.getInstance(getActivity()).getCurrencyList();

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                bindLoanDetail();
                setListeners();
            }
        });
    }

    /**
     * Set the flag isLoanClosed.
     *
     * @param loanClosed New value.
     */
    public void setLoanClosed(boolean loanClosed) {
        isLoanClosed = loanClosed;
    }

    /**
     * Set the flag isLoanOverdue.
     *
     * @param loanOverdue New value.
     */
    public void setLoanOverdue(boolean loanOverdue) {
        isLoanOverdue = loanOverdue;
    }

    /**
     * Set the loan detail.
     *
     * @param loanDetail The loan detail.
     */
    public void setLoanDetail(LoanDetail loanDetail) {
        // Must be called before the view is created. If it is never called, bindLoanDetail skips
        // all binding.
        this.loanDetail = loanDetail;
    }

    /**
     * Set the flag isLoanPending.
     *
     * @param loanPending New value.
     */
    public void setLoanPending(boolean loanPending) {
        isLoanPending = loanPending;
    }

    /**
     * Set the homepage navigator.
     *
     * @param homeTabFragment Navigator
     */
    public void setNavigator(HomeTabFragment homeTabFragment) {
        // The pay button uses the navigator both to open the next screen and as that screen's
        // listener.
        this.navigator = homeTabFragment;
    }
}
