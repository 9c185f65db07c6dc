/*
 * Shows one loan's detail screen inside a host tab. It first loads the cached currency list in the
 * background, then fetches the loan by id from the API, parses the JSON into a LoanDetail, and
 * fills the header, amounts, progress bar and borrower avatars from it. onViewCreated finds the
 * views and wires the buttons; only the DataLoader's onPostExecute sends the request, so
 * countryCurrencies is already set when bindLoanDetail runs. The host, loanId, projectModel and
 * the two mode flags come in through setters before the view is created, and showDisbursement and
 * fundraising choose which bottom block and labels appear. The buttons pass the shared loanDetail,
 * currency, timezone and flag URL to child fragments opened through the host.
 */
package app.loan.detail2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.countrycurrency.CountryCurrency;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.LoanProjectAdapterModel;
import com.obnomex.slide.userapp.model.loan.myloan.LoanBean;
import com.obnomex.slide.userapp.model.loan.myloan.LoanDetail;

import app.address.HomeTabFragment;
import app.res.BaseFragment;
import app.loan.detail.LoanTermsFragment;
import app.loan.detail.LoanTermsFragment2;
import app.R;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

/**
 * Holds the fetched LoanDetail and the values derived from it (currency, currencyCode, timezone,
 * flagImageUrl); bindLoanDetail fills them and the button listeners read them later.
 */
public class LoanDetailFragment extends BaseFragment
{
    /**
     * Created with the fragment, so it posts to the looper of the thread that constructs it; it
     * only delays the two label-positioning runnables by 100 ms.
     */
    private Handler handler = new Handler();

    private ProgressBar progressBar;
    private TextView minPercentLabel;
    private LinearLayout fundraisedContainer;
    private LoadingCompound loadingView;
    private ScrollView scrollView;
    private MaterialRippleLayout investorsButton;
    private MaterialRippleLayout informationButton;
    private MaterialRippleLayout borrowersButton;
    private MaterialRippleLayout termButton;
    private MaterialRippleLayout termConditionsButton;

    private TextView nameText;//loan名字
    private TextView statusText;//fundraising
    private TextView purposeText;
    private TextView logoNameText;//loan_organizer名字
    private TextView timeText;//fundraise closed on 02 Aug 2018
    private ImageView logoImage;//logo图片

    private TextView amountText;//1895/3094
    private TextView subMoneyText;
    private TextView subMoneyCurrencyText;
    private TextView preFundedText;//百分比
    private TextView dateLeftText;//days left
    private TextView disbursementDateText;
    private TextView memberText;//loan_borrower多借款人的个数
    private TextView borrowerText;//loan_borrower

    private GroupCircleImageSmallView groupImage;
    /**
     * Background task that reads the currency list; kept in a field so onDestroy can cancel it.
     */
    private AppUtils.DataLoader dataLoader;

    //根据状态设置
    private TextView balanceLabel;
    private TextView preFundedLabel;//百分比
    private TextView dayLeftLabel;//days left

    private TextView pendingDisbursementText;


    //传进来的数据
    private HomeTabFragment host;
    /**
     * Entry of countryCurrencies whose code matches the organizer's currency code; stays null if
     * none match, and is passed to the formatting calls and to the terms screen.
     */
    private Result currency;
    private CountryCurrency countryCurrencies;

    /**
     * Sent as the loan_id request parameter, so setLoanId must be called before the view is
     * created.
     */
    private String loanId;
    /**
     * Parsed API response, null until a response with the expected status code arrives; the button
     * listeners read whatever it holds at tap time.
     */
    private LoanDetail loanDetail;
    /**
     * Second part of the loan's dash-separated country_currency_code, e.g. "HK-HKD" gives "HKD",
     * shown in the to-go text.
     */
    private String currencyCode;
    /**
     * Organizer timezone from the response, handed to the terms screen through setLoanRef.
     */
    private String timezone;


    /**
     * Read only when fundraising is true; its seek bar progress and max strings must parse as
     * numbers, and the progress must parse as an int.
     */
    private LoanProjectAdapterModel projectModel;

    //判断是否参加disbursement
    private boolean showDisbursement = false;

    //判断是否fundraising执行
    private boolean fundraising = false;
    /**
     * Small flag image URL of the loan's country, found near the end of bindLoanDetail and passed
     * to the information screen; stays null if no country matches.
     */
    private String flagImageUrl;
    private View rootView;
    /**
     * Fixed layout that onCreateView inflates.
     */
    private int layoutResId = R.layout.loan_fragment_project_detail_fundraising;


    /**
     * Looks up every view from rootView, so it must run after onCreateView; the fundraised
     * container's first visibility comes from showDisbursement, and bindLoanDetail sets it again
     * once data arrives.
     */
    private void initViews()
    {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        minPercentLabel = (TextView) rootView.findViewById(R.id.tv_pre);
        fundraisedContainer = (LinearLayout) rootView.findViewById(R.id.contain_fundraised);
        loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll);
        if (showDisbursement)
        {
            fundraisedContainer.setVisibility(View.VISIBLE);
        } else
            {
                fundraisedContainer.setVisibility(View.GONE);
            }

        investorsButton = (MaterialRippleLayout) rootView.findViewById(R.id.btn_loan_investors);
        informationButton = (MaterialRippleLayout) rootView.findViewById(R.id.btn_loan_information);
        borrowersButton = (MaterialRippleLayout) rootView.findViewById(R.id.btn_borrowers);
        termButton = (MaterialRippleLayout) rootView.findViewById(R.id.btn_loan_term);
        termConditionsButton = (MaterialRippleLayout) rootView.findViewById(R.id.btn_loan_term_conditions);

        nameText = (TextView) rootView.findViewById(R.id.tvloan_name);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        purposeText = (TextView) rootView.findViewById(R.id.tv_purpose);
        logoNameText = (TextView)rootView.findViewById(R.id.tv_logo_name);
        timeText = (TextView)rootView.findViewById(R.id.tv_time);
        logoImage = (ImageView)rootView.findViewById(R.id.image_logo);

        amountText = (TextView) rootView.findViewById(R.id.tvAmount);
        subMoneyText = (TextView) rootView.findViewById(R.id.tvSubMoney);
        subMoneyCurrencyText = (TextView) rootView.findViewById(R.id.tvSubMoneyCurrency);
        preFundedText = (TextView) rootView.findViewById(R.id.tvPreFunded);
        dateLeftText = (TextView) rootView.findViewById(R.id.tvDateLeft);
        disbursementDateText = (TextView) rootView.findViewById(R.id.tvDisbursementDate);
        pendingDisbursementText = (TextView) rootView.findViewById(R.id.tvPendingDisbursementTxt);
        memberText = (TextView) rootView.findViewById(R.id.tvMember);
        groupImage = (GroupCircleImageSmallView) rootView.findViewById(R.id.gci);

        balanceLabel = (TextView) rootView.findViewById(R.id.tv1);
        preFundedLabel = (TextView) rootView.findViewById(R.id.tvPreFundedTxt);
        dayLeftLabel = (TextView) rootView.findViewById(R.id.tv_day_left);

        borrowerText = (TextView) rootView.findViewById(R.id.tvBorrower);
    }

    /**
     * Each button builds a child fragment, hands it the current loanDetail and navigates through
     * host, so host must be set before any tap.
     */
    private void setClickListeners()
    {
        investorsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoanInvestorsFragment fragment = new LoanInvestorsFragment();
                fragment.setListener(host);
                fragment.setLoanDetail(loanDetail);
                host.navigateToChild(fragment);
            }
        });

        informationButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoanInformationFragment fragment = new LoanInformationFragment();
                fragment.setListener(host);
                fragment.setLoanDetail(loanDetail);
                fragment.setCountryFlagUrl(flagImageUrl);
                fragment.setReadOnly(true);
                host.navigateToChild(fragment);
            }
        });

        borrowersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one borrower opens the group view in read-only mode; one or zero opens
                // the single borrower view with incomplete items shown.
                if (loanDetail.getResult().getLoan_borrower().size()>1){
                    LoanGroupProjectDetailFragment fragment = new LoanGroupProjectDetailFragment();
                    fragment.setHost(host);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setReadOnly(true);
                    host.navigateToChild(fragment);
                }else {
                    LoanBorrowerFragment fragment = new LoanBorrowerFragment();
                    fragment.setNavigator(host);
                    fragment.setLoanDetail(loanDetail);
                    fragment.setShowIncomplete(true);
                    host.navigateToChild(fragment);
                }
            }
        });

        termButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanTermsFragment fragment = new LoanTermsFragment();
                fragment.setLoanListener(host);
                fragment.setLoanDetail(loanDetail);
                fragment.setCurrentCurrency(currency);
                // The organizer timezone travels to the terms screen through setLoanRef.
                fragment.setLoanRef(timezone);
                host.navigateToChild(fragment);
            }
        });

        termConditionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanTermsFragment2 fragment = new LoanTermsFragment2();
                fragment.setListener(host);
                fragment.setLoanDetail(loanDetail);
                // Both the loan id and the organizer's terms and conditions URL come from the
                // loaded detail.
                fragment.setLoanId(loanDetail.getResult().getLoan().getId());
                fragment.setTermsUrl(loanDetail.getResult().getLoan_organizer().getTerms_and_condition_url());
                host.navigateToChild(fragment);
            }
        });
    }

    /**
     * Builds a GET to the loan detail URL, with headers for the saved language code and loan_id as
     * its only parameter. The response arrives in LoanDetailRequest.onResponse, whose retry
     * listener calls this method again.
     */
    private void requestLoanDetail()
    {
        ApiRequest request = new LoanDetailRequest();
        request.setUrl(getApiConfig().getLoanDetailUrl(), getHostActivity());
        request.setContext(getActivity());
        request.setMethod("get");
        request.setHeaders(AppUtils.getHeaders(getActivity(),
                AppPreferences.getInstance(getActivity()).getLanguageCode()));
        request.addParam("loan_id", loanId);
        request.execute();
    }

    /**
     * Fills every view from loanDetail in a fixed order and returns early only when loanDetail is
     * null. Avatar failures are logged and skipped, but exceptions thrown outside the inner try
     * blocks leave this method and reach the catch in onResponse, which shows the error view.
     */
    private void bindLoanDetail()
    {
        if (loanDetail == null)
        {
            return;
        }

        // The label is plural when the loan has more than one borrower.
        if (loanDetail.getResult().getLoan_borrower().size()>1){
            borrowerText.setText(getString(R.string.borrowers));
        }else {
            borrowerText.setText(getString(R.string.borrower));
        }
//1.头像部分
        try
        {
            //初始化
            groupImage.setImageResources(getActivity(), android.R.color.transparent,
                    android.R.color.transparent, android.R.color.transparent);
            // Avatars are reset to transparent and the member count is emptied before filling, so
            // a rebind after a retry starts from a blank state.
            memberText.setText("");

            //获取借款人集合中正式borrower的头像
            String mainImg = null;
            // Three passes pick, in turn, the first borrower at position 0, 1 and 2 as
            // AppUtils.getBorrowerPosition reports it; a borrower whose image chain throws is
            // logged and the search goes on to the next one.
            for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower : loanDetail.getResult().getLoan_borrower())
            {
                try
                {
                    if (AppUtils.getBorrowerPosition(loanBorrower) ==0)
                    {
                        mainImg = loanBorrower.getBorrower().getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception e)
                {
                    AppUtils.logError(getActivity(), e);
                }
            }
            //获取借款人集合中不正式borrower的头像
            String subImgLeft = null;
            for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower : loanDetail.getResult().getLoan_borrower())
            {
                try
                {
                    if (AppUtils.getBorrowerPosition(loanBorrower) ==1)
                    {
                        subImgLeft = loanBorrower.getBorrower().getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception e)
                {
                    AppUtils.logError(getActivity(), e);
                }
            }
            //获取借款人集合中不正式borrower的头像
            String subImgRight = null;
            for (LoanDetail.LoanDetailResultBean.LoanBorrower loanBorrower : loanDetail.getResult().getLoan_borrower())
            {
                try
                {
                    if (AppUtils.getBorrowerPosition(loanBorrower) == 2)
                    {
                        subImgRight = loanBorrower.getBorrower().getProfile_image_url().getUrl().getO();
                        break;
                    }
                } catch (Exception e)
                {
                    AppUtils.logError(getActivity(), e);
                }
            }

            // Chosen by borrower count: 1 centers the position-0 image, 2 adds position 1 on the
            // left, 3 or more adds position 2 on the right, and 0 shows the default avatar with
            // the member text left empty. Any picked URL can still be null if no borrower held
            // that position.
            if (loanDetail.getResult().getLoan_borrower().size() == 1)
            {//1个借款人头像
                memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) +
                        " members");
                groupImage.setCenterImageUrl(getActivity(), mainImg);
            } else if (loanDetail.getResult().getLoan_borrower().size() == 2)
            {//2个借款人头像
                memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) +
                        " members");
                groupImage.setLeftAndCenterUrls(getActivity(), subImgLeft, mainImg);
            } else if (loanDetail.getResult().getLoan_borrower().size() >=3)
            {//3个借款人头像
                memberText.setText(String.valueOf(loanDetail.getResult().getLoan_borrower().size()) +
                        " members");
                groupImage.setImageUrls(getActivity(), subImgLeft, subImgRight, mainImg);
            } else
            {//默认头像
                groupImage.setCenterImageRes(getActivity(), R.drawable.slide_image_avatar);
            }
        } catch (Exception e)
        {
            AppUtils.logError(getActivity(), e);
        }

        //2.赋值
        timezone = loanDetail.getResult().getLoan_organizer().getTimezone();
        // Case-insensitive linear search of the cached currency list for the organizer's currency
        // code; this is why the currency list has to be loaded before the request is sent.
        for (Result item : countryCurrencies.getResult())
        {
            if (item.getCode().equalsIgnoreCase(
                    loanDetail.getResult().getLoan_organizer().getCountry_currency_code()))
            {
                currency = item;
                break;
            }
        }

        //借款标题
        LoanBean loanBean = loanDetail.getResult().getLoan();
        // split("-")[1] needs a dash in the code; with none, the index is out of range and the
        // exception leaves this method.
        currencyCode = loanBean.getCountry_currency_code().split("-")[1];

        nameText.setText(loanBean.getLoan_alias());//标题

        //状态
        String status = loanBean.getStatus();
        // Known status values map to localized strings; any other value is shown as sent, with
        // only its first letter uppercased.
        if (status.compareToIgnoreCase("fundraising") == 0)
        {
            status = getString(R.string.fundraising);
        } else if (status.compareToIgnoreCase("servicing") == 0)
        {
            status = getString(R.string.servcing);
        } else if (status.compareToIgnoreCase("unsuccessful") == 0)
        {
            status = getString(R.string.unsuccessful);
        } else if (status.compareToIgnoreCase("defaulted") == 0)
        {
            status = getString(R.string.defaulted);
        } else if (status.compareToIgnoreCase("completed") == 0)
        {
            status = getString(R.string.completed);
        }

        status = status.substring(0, 1).toUpperCase()+status.substring(1);
        statusText.setText(status);
        // The comparison ignores case, so the capitalized raw value "Pending_disburse" still
        // matches and gets this fixed text.
        if (status.compareToIgnoreCase("pending_disburse") ==0){
            statusText.setText("Pending Disburse");
        }

        //贷款行业
        purposeText.setText(loanBean.getLoan_sector());

        //贷款机构名字
        logoNameText.setText(getString(R.string.by)+" "+loanDetail.getResult().getLoan_organizer().getAlias());

        //fundraising status时间
        String creDate = AppUtils.toLocalDateString(loanDetail.getResult().getLoan_status().get(0).
                getCreated_at(), "yyyy-MM-dd HH:mm:ss");
        // The first status entry's creation time is converted to a local "yyyy-MM-dd HH:mm:ss"
        // string, parsed back, and reformatted as "dd MMM yyyy".
        String postfixDate = AppHelper.formatJodaDate(
                AppHelper.parseJodaDateTime(creDate, "yyyy-MM-dd HH:mm:ss"),
                "dd MMM yyyy");
        String postfixStatus = loanDetail.getResult().getLoan_status().get(0).getDescription();

        // Known English descriptions map to localized labels, ignoring case; unmatched ones pass
        // through unchanged, and the result is word-capitalized and joined to the date with a
        // space.
        if ("disbursing on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.disbursing_on);
        }else if ("Completed on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.completed_on);
        }else if("Defaulted on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.default_on);
        }else if("Fundraise started on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.fundraising_start_on);
        }else if("Late Since on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.late_since_on);
        }else if("Fundraise closed on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.fundraising_close_on);
        }else if("Current on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.current_on);
        }else if ("Successful on".equalsIgnoreCase(postfixStatus)){
            postfixStatus = getString(R.string.successful_on);
        }

        timeText.setText(AppUtils.capitalizeWords(postfixStatus) + " " + postfixDate);

        //募资金额，已经募资的金额
        String collected = loanDetail.getResult().getLoan().getFundraised_amount();
        // An empty fundraised amount counts as zero, so Double.valueOf gets a number here and
        // again in the percent calculation.
        if (TextUtils.isEmpty(collected))
            collected = "0";
        amountText.setText(AppUtils.formatCurrency(currency, Double.valueOf(collected)));


        //贷款总额，剩余总额
        String targetAmount = loanDetail.getResult().getLoan().getLoan_amount();
        if (TextUtils.isEmpty(targetAmount))
            targetAmount = "0";
        // Example: loan_amount "3094" and fundraised "1895" give 1199.0 still to raise.
        double toGoAmount = Double.valueOf(targetAmount) - Double.valueOf(collected);

        //夹杂logo等url图片
        try
        {
            // An exception anywhere along the organizer image chain is swallowed, and the logo
            // view is left untouched.
            ImageUtils.loadImage(getActivity(), loanDetail.getResult().getLoan_organizer().
                            getCorporate_info().getProfile_image_url().getUrl().getM(),
                    logoImage);
        } catch (Exception e)
        {
        }

        // The remaining amount is formatted only when a matching currency was found; otherwise
        // this view keeps its current text.
        if (currency != null)
            this.subMoneyText.setText(AppUtils.formatCurrency(currency.getLanguageCode(),
                    currency.getCountryCode(), currency.getCurrencyCode(), toGoAmount));//"HKD 300"
        this.subMoneyCurrencyText.setText(String.format(getString(R.string.currency_to_go), currencyCode));//to go "to go C"

        //募资百分比
        int withinTime = (int) (Double.valueOf(collected) * 100 / Double.valueOf(targetAmount));
        // The percent is truncated: 1895 * 100 / 3094 = 61.25 shows "61%". With a target of 0, the
        // division gives NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        preFundedText.setText(withinTime + "%");

        //days left
        try
        {
            // Days left comes from the first status entry; an empty status list or any other
            // exception shows "0".
            dateLeftText.setText(loanDetail.getResult().getLoan_status().get(0).getDays_left());
        }catch (Exception e){
            dateLeftText.setText("0");
        }

//设置Disbursing底部欢迎不同状态指示

        if (showDisbursement)
        {
            // The disbursement date is the first status entry's expired_date, converted to local
            // time and shown as "dd MMM yyyy".
            String expired_date =  loanDetail.getResult().getLoan_status().get(0).getExpired_date();
            String date = AppHelper.formatJodaDate(
                    AppHelper.parseJodaDateTime(AppUtils.toLocalDateString(
                            expired_date,//过期日期
                            "yyyy-MM-dd HH:mm:ss"),
                            "yyyy-MM-dd HH:mm:ss"),
                    "dd MMM yyyy");
            fundraisedContainer.setVisibility(View.VISIBLE);

            this.disbursementDateText.setText(String.format(getString(R.string
                            .Disbursement_date_time),
                    date));
        } else
            {
                fundraisedContainer.setVisibility(View.GONE);
                // Outside the disbursement view, the same text view carries the unsuccessful
                // message: the truncated percent followed by formatDecimal's rendering of the
                // collected amount in parentheses, with the plural wording when there are several
                // borrowers.
                if (loanDetail.getResult().getLoan_borrower().size()>1){
                    this.disbursementDateText.setText(String.format(getString(R.string
                                    .this_fundraise_was_unsuccessful_at2),
                            withinTime+ "%(" +
                                    AppUtils.formatDecimal(currency, collected )+")"));
                }else {
                    this.disbursementDateText.setText(String.format(getString(R.string
                                    .this_fundraise_was_unsuccessful_at),
                            withinTime+ "%(" +
                                    AppUtils.formatDecimal(currency, collected )+")"));
                }
            }

        //进度条
        try
        {
            progressBar.setProgress(withinTime);
            double toAddMargin =
                    Double.valueOf(loanDetail.getResult().getLoan_term().getMin_raised_percentage());
            // The label shows the minimum raise percentage truncated, e.g. 30.5 as "30%". A
            // missing loan term or an unparsable value throws, skips the placement below, and is
            // swallowed by the empty catch.
            minPercentLabel.setText((int)toAddMargin+"%");

            // Placement waits 100 ms because a view's left and right stay zero until it has been
            // laid out.
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    double  percent = Double.valueOf(loanDetail.getResult().getLoan_term().getMin_raised_percentage());
                    // x = min percentage * bar width / bar max + bar left. Example: 30 on a bar
                    // from 40 to 1040 px with max 100 gives 30 * 1000 / 100 + 40 = 340, then 20 dp
                    // is subtracted.
                    int widthIt = (int)  (percent*
                            (progressBar.getRight()- progressBar.getLeft())/progressBar.getMax()+progressBar.getLeft());
                    int padding = AppUtils.dpToPx(getActivity(), 20);
                    widthIt = widthIt - padding;
                    // Clamped to stay on screen: a negative x becomes 5 dp, and if x plus 40 dp
                    // would pass the screen width, x becomes the screen width minus 50 dp.
                    if (widthIt < 0){
                        widthIt = AppUtils.dpToPx(getActivity(), 5);
                    } else if (widthIt + AppUtils.dpToPx(getActivity(), 40) > AppUtils.getScreenWidth(getActivity())){
                        widthIt = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 50);
                    }

                    minPercentLabel.setX(widthIt);
                }
            }, 100);
        } catch (Exception e)
        {
        }

//        4.包含的公司的国旗——显示
        for (com.obnomex.slide.userapp.model.countrylist.Result item : AppPreferences.getInstance(getActivity()).getCountryList().getResult())
        {
            // The country part before the dash is matched against the saved country list. The
            // first match sets flagImageUrl, a missing image leaves the field unchanged, and the
            // loop stops either way.
            if (item.getCode().equalsIgnoreCase(loanBean.getCountry_currency_code().split("-")[0]))
            {
                try
                {
                    flagImageUrl = item.getFlagImageUrl().getUrl().getS();
                } catch (Exception e)
                {
                }
                break;
            }
        }



        //判断fundraising, pending的界面
        if (fundraising)
        {
            // This runs after the disbursement block, so in fundraising mode the container is
            // shown even when showDisbursement hid it, and the amount labels are repurposed from
            // projectModel.
            pendingDisbursementText.setVisibility(View.VISIBLE);
            fundraisedContainer.setVisibility(View.VISIBLE);

            // Example: progress "250" and max "1000" give 0.25, shown as "25% funded".
            double percent = Double.parseDouble(projectModel.getSeekBarProgress()) /
                    Double.parseDouble(projectModel.getSeekBarMax());
            int percent2 = (int) (percent * 100);
            subMoneyText.setText(percent2 + "% funded");
            subMoneyCurrencyText.setVisibility(View.GONE);
            preFundedText.setVisibility(View.GONE);
            preFundedLabel.setVisibility(View.GONE);
            dayLeftLabel.setText("Requested");
            balanceLabel.setText("Project Balance");
            // The days-left slot now shows the requested amount, which is the seek bar max.
            dateLeftText.setText(AppUtils.formatDecimal(currency, projectModel.getSeekBarMax()));

            progressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_drawable_green));
            // Integer.parseInt needs a whole-number string; a decimal throws here, outside any
            // try, and reaches the catch in onResponse.
            progressBar.setProgress(Integer.parseInt(projectModel.getSeekBarProgress()));

            // In this mode the label shows the funded percent instead of the minimum raise
            // percentage.
            minPercentLabel.setText((int)(Double.parseDouble(projectModel.getSeekBarProgress()) /
                    Double.parseDouble(projectModel.getSeekBarMax()) * 100) + "%");

            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    //计算位置点——外一点点
                    int widthIt = (int)  (Double.parseDouble(projectModel.getSeekBarProgress()) *
                            (progressBar.getRight()- progressBar.getLeft()) /
                            Double.parseDouble(projectModel.getSeekBarMax()) + progressBar.getLeft());
                    // Same placement as above, but the fraction is progress / max, e.g. 250 / 1000
                    // of a 1000 px bar starting at 40 px gives 290 before the 20 dp shift and the
                    // same clamping.
                    int padding = AppUtils.dpToPx(getActivity(), 20);
                    widthIt = widthIt - padding;
                    if (widthIt < 0){
                        widthIt = AppUtils.dpToPx(getActivity(), 5);
                    } else if (widthIt + AppUtils.dpToPx(getActivity(), 40) > AppUtils.getScreenWidth(getActivity())){
                        widthIt = AppUtils.getScreenWidth(getActivity()) - AppUtils.dpToPx(getActivity(), 50);
                    }

                    minPercentLabel.setX(widthIt);
                }
            }, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflated without attaching; rootView is kept for the lookups in initViews.
        rootView = inflater.inflate(layoutResId, container, false);
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the currency-list load started in onViewCreated, if one was created.
        if (dataLoader != null)
        {
            dataLoader.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Views must be found before listeners are set on them.
        initViews();
        setClickListeners();

        // The currency list is read in doInBackground, and only onPostExecute sends the detail
        // request, which fixes the order of the two loads.
        dataLoader = new AppUtils.DataLoader(getActivity());
        dataLoader.setCallback(new AppUtils.DataLoader.DataLoadCallback()
        {
            @Override
            public void onPreExecute()
            {
                loadingView.showLoading();
            }

            @Override
            public void onPostExecute()
            {
                // The loading view is hidden between the two loads and shown again by the
                // request's onRequestStart.
                loadingView.hideLoading();
                requestLoanDetail();
            }

            @Override
            public void doInBackground()
            {
                countryCurrencies = AppPreferences.getInstance(getActivity()).getCurrencyList();
            }
        });
        AppUtils.executeTask(dataLoader);
    }

    /**
     * Must be called before the view is created; requestLoanDetail sends this value.
     */
    public void setLoanId(String loanId)
    {
        this.loanId = loanId;
    }

    /**
     * Required only when fundraising is set to true.
     */
    public void setProjectModel(LoanProjectAdapterModel projectModel)
    {
        this.projectModel = projectModel;
    }

    /**
     * The host handles all navigation and is the listener of every child fragment, so it must be
     * set before any button is tapped.
     */
    public void setHost(HomeTabFragment host)
    {
        this.host = host;
    }

    /**
     * When true, bindLoanDetail also reads projectModel, so setProjectModel must be called as
     * well.
     */
    public void setFundraising(boolean fundraising)
    {
        this.fundraising = fundraising;
    }

    /**
     * Read both in initViews and at the end of each bind.
     */
    public void setShowDisbursement(boolean showDisbursement)
    {
        this.showDisbursement = showDisbursement;
    }

    /**
     * ApiRequest subclass whose callbacks drive the loading view and bind the parsed response onto
     * this fragment.
     */
    private class LoanDetailRequest extends ApiRequest
    {
        @Override
        protected void onRequestStart()
        {
            loadingView.showLoading();
        }
        @Override
        protected void onResponse(ApiResponse response)
        {
            String errorMessage = null;
            try
            {
                // The error message is read before the response check, so it is available when the
                // status code below is not the expected one.
                errorMessage = AppUtils.getErrorMessage(getActivity(), response);
                // When checkResponse returns false, this method does nothing further.
                if (!AppUtils.checkResponse(response, getActivity(), LoanDetailFragment.this))
                {
                    return;
                }

                Gson gson = new GsonBuilder().create();
                loanDetail = gson.fromJson(response.body, LoanDetail.class);
                // Any status_code other than 16002 becomes an exception carrying the server
                // message, which sends control to the error branch.
                if (loanDetail.getStatus_code() != 16002)
                {
                    throw new Exception(errorMessage);
                }

                bindLoanDetail();
            } catch (Exception e)
            {
                // With no Activity attached, only the loading view is hidden.
                if (getActivity() == null)
                {
                    loadingView.hideLoading();
                    return;
                }

                // With a message, the error view offers a retry that calls requestLoanDetail
                // again; without one, the loading view is just hidden and showContent is never
                // reached.
                if (!AppHelper.isEmptyString(errorMessage))
                {
                    loadingView.showLoading();
                    loadingView.setOnStartLoadingListener(new LoadingCompound.OnStartLoadingListener()
                    {
                        @Override
                        public void onStartLoading()
                        {
                            requestLoanDetail();
                        }
                    });
                    loadingView.showError("", errorMessage);
                } else
                    {
                        loadingView.hideLoading();
                    }
                return;
            }
            // Reached only after a successful bind.
            loadingView.hideLoading();

            // Swaps the loading view for the scroll view content.
            AppUtils.showContent(scrollView, loadingView);
        }
    }
}
