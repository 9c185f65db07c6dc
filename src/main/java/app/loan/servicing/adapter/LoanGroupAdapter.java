/*
 * Binds a list of loan models to list rows in four layouts, chosen by each model's type value, and
 * reuses inflated rows through a holder kept on the view tag. Type 0 rows show a summary and
 * report taps through the item listener. Types 1 to 3 add a payment list, a read-only repayment
 * bar, countdowns, and cell and pay callbacks. The choice between the personal and group tab lives
 * in a set of models shared by all rows, so it survives row recycling, and a tab tap rebinds the
 * whole list. setItems must run before the list asks for rows, and binding the last row calls the
 * end-reached listener.
 */
package app.loan.servicing.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import app.R;

import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.ExpandedListView;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.loan.LoanProjectAdapterModel;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Keeps no row data of its own beyond the item list reference and the set of group-tab models;
 * each getView call works out a row's content again from these two.
 */
public class LoanGroupAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, string lookups, image loading and error logging, so it must
     * stay valid for as long as rows are shown.
     */
    private Activity activity;
    /**
     * Set only by setItems and held by reference, so changes made to this list from outside show
     * on the next bind; until setItems runs it is null.
     */
    private ArrayList<LoanProjectAdapterModel> items;
    /**
     * Models whose row currently shows the group tab; a model not in the set shows the personal
     * tab. Membership follows the model's equals and hashCode, and setItems does not clear the
     * set, so a choice carries over to any new model equal to an old one.
     */
    private final HashSet<LoanProjectAdapterModel> groupTabItems = new HashSet<>();


    public LoanGroupAdapter(Activity activity) {
        this.activity = activity;

    }

    /**
     * Called from getView whenever the last row is bound, so it can fire again each time that row
     * is rebound, not only once.
     */
    private OnEndReachedListener endReachedListener;
    /**
     * True for the final index, e.g. position 9 when the list holds 10 items; an empty list binds
     * no position, so it never fires then.
     */
    private boolean isLastPosition(int position) {
        return position == getCount()-1;
    }



    @Override
    public LoanProjectAdapterModel getItem(int position) {
        // Positions come from the list and index the current items directly, with no bounds check
        // of their own.
        return items.get(position);
    }

    /**
     * Returns the same id for every row, so rows are told apart by position only.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // setItems must have been called first, because this reads the list directly.
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, 0 to 3, so the list keeps a separate
        // recycling pool for each layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the model type straight to the view type; any type outside 0 to 3, such as 5 or -1,
        // falls back to the summary layout 0.
        if (getItem(position).getType() == 0) {
            return 0;
        } else if (getItem(position).getType() == 1) {
            return 1;
        } else if (getItem(position).getType() == 2) {
            return 2;
        } else if (getItem(position).getType() == 3) {
            return 3;
        }
        return 0;
    }

    /**
     * Caches the views of one inflated row. Fields that a layout does not look up stay null, so
     * type 0 holders have no payment list, pay button or seek bar, and only type 3 holders have
     * the fundraising views. The saved params and captions let a recycled row put back what an
     * earlier bind changed.
     */
    private final class ViewHolder {
        RelativeLayout container,cellContainer,belowContainer;
        TextView title;
        TextView status;
        TextView type;
        TextView byText;
        TextView dataText,dataText2,dataText3,memberText,preText;
        TextView delayTime;
        TextView nextRepayment,nextPaymentDate, dateLeft,dateLeft2,dayLeft,preFunded;
        TextView repaidText;
        TextView outstandingText,dueDate,preFundedText;
        TextView tabMyLoan,tabGroup;
        TextView subMoney;
        TextView subMoneyCurrency;
        TextView outstandingLabel,repaidLabel;
        /**
         * Label texts as inflated. They are saved before the pending-disbursement branch
         * overwrites them and written back when the row later shows a repayment item.
         */
        CharSequence outstandingCaption, repaidCaption;
        ImageView companyIcon,goodIcon;
        SeekBar repaidSeekBar;
        ExpandedListView listView;
        AppCompatButton payButton;
        LinearLayout fundraiseBar;
        LinearLayout dateLeftLayout;
        LinearLayout detailLayout;
        LinearLayout borrowerLayout;
        /**
         * Original params of the borrower layout, captured on the first bind, so a row that is not
         * unsuccessful can get them back after an unsuccessful item replaced them.
         */
        ViewGroup.LayoutParams borrowerLayoutParams;
        RelativeLayout nextPaymentLayout;
        ProgressBar progressBar;
        GroupCircleImageSmallView avatarView;

        CountdownView countdownView;

        /**
         * The tab choice of the bound item is copied onto the holder on every bind. It starts on
         * the personal tab.
         */
        boolean isMyLoanTab = true;
    }

    /**
     * Inflates a row only when the list offers no recycled view; a recycled view always matches
     * the position's view type because the type count and type mapping split the pools. Binding
     * then runs in separate try blocks for the borrower layout, the avatars and the content, so a
     * failure in one is logged and the others still run. Inside the content block, the first
     * exception stops the rest of that block.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();

            // Each branch looks up only the ids its layout holds; shared id names such as tvStatus
            // resolve to the view inside whichever layout was inflated.
            if (getItemViewType(position) == 0) {
                // With a null parent, the root element's layout attributes are not applied at
                // inflation time.
                view = activity.getLayoutInflater().inflate(R.layout.cell_loan_group_layout, null);

                holder.repaidText = view.findViewById(R.id.tv_repaid);
                holder.outstandingText = view.findViewById(R.id.tv_outstanding);
                holder.title = view.findViewById(R.id.tvName);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.type = view.findViewById(R.id.tvType);
                holder.byText = view.findViewById(R.id.tvBy);
                holder.dataText = view.findViewById(R.id.tvData);
                holder.companyIcon = view.findViewById(R.id.ivCompany);
                holder.container = view.findViewById(R.id.containt);
                holder.memberText = view.findViewById(R.id.tvMember);
                holder.avatarView = view.findViewById(R.id.gci);
                holder.tabMyLoan = view.findViewById(R.id.tvTabMyLoan);
                holder.tabGroup = view.findViewById(R.id.tvTabGroup);
                holder.dateLeftLayout = view.findViewById(R.id.llDateLeft2);
                holder.borrowerLayout = view.findViewById(R.id.llBorrower);

            } else if (getItemViewType(position) == 1) {
                // Type 1 has no next-repayment text and no delay label, so those holder fields
                // stay null and the later null checks skip them.
                view = activity.getLayoutInflater().inflate(R.layout.cell_loan_group_two_layout, null);

                holder.repaidSeekBar = (SeekBar)view.findViewById(R.id.sbRepaid);
                // consume touches so the seek bar only displays progress
                holder.repaidSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                holder.companyIcon = view.findViewById(R.id.ivCompany);
                holder.repaidText = view.findViewById(R.id.tv_repaid);
                holder.outstandingText = view.findViewById(R.id.tv_outstanding);
                holder.title = view.findViewById(R.id.tvName);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.type = view.findViewById(R.id.tvType);
                holder.byText = view.findViewById(R.id.tvBy);
                holder.dataText = view.findViewById(R.id.tvData);
                holder.listView = view.findViewById(R.id.elv);
                holder.payButton = view.findViewById(R.id.btnPay);
                holder.cellContainer = view.findViewById(R.id.containt);
                holder.detailLayout = view.findViewById(R.id.linearLayout);
                holder.nextPaymentLayout = view.findViewById(R.id.LLNextPaymentDue);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.dueDate = view.findViewById(R.id.tvDueDate);
                holder.nextPaymentDate = view.findViewById(R.id.tvNextPaymentDate);
                holder.goodIcon = view.findViewById(R.id.ivGood);
                holder.belowContainer = view.findViewById(R.id.below_containt);
                holder.countdownView = (CountdownView)view.findViewById(R.id.countdownView);
                holder.memberText = view.findViewById(R.id.tvMember);
                holder.avatarView = view.findViewById(R.id.gci);
                holder.tabMyLoan = view.findViewById(R.id.tvTabMyLoan);
                holder.tabGroup = view.findViewById(R.id.tvTabGroup);
                holder.dateLeftLayout = view.findViewById(R.id.llDateLeft2);
                holder.borrowerLayout = view.findViewById(R.id.llBorrower);
            } else if (getItemViewType(position) == 2) {
                // Type 2 adds the next-repayment text; its pay button is looked up, but the
                // binding below never gives it a click listener.
                view = activity.getLayoutInflater().inflate(R.layout.cell_loan_group_three_layout, null);
                holder.repaidSeekBar = (SeekBar)view.findViewById(R.id.sbRepaid);
                holder.repaidSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                holder.companyIcon = view.findViewById(R.id.ivCompany);
                holder.repaidText = view.findViewById(R.id.tv_repaid);
                holder.outstandingText = view.findViewById(R.id.tv_outstanding);
                holder.title = view.findViewById(R.id.tvName);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.type = view.findViewById(R.id.tvType);
                holder.byText = view.findViewById(R.id.tvBy);
                holder.dataText = view.findViewById(R.id.tvData);
                holder.listView = view.findViewById(R.id.elv);
                holder.payButton = view.findViewById(R.id.btnPay);
                holder.cellContainer = view.findViewById(R.id.containt);
                holder.detailLayout = view.findViewById(R.id.linearLayout);
                holder.nextPaymentLayout = view.findViewById(R.id.LLNextPaymentDue);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.dueDate = view.findViewById(R.id.tvDueDate);
                holder.nextPaymentDate = view.findViewById(R.id.tvNextPaymentDate);
                holder.nextRepayment = view.findViewById(R.id.tvNextRepayment);
                holder.goodIcon = view.findViewById(R.id.ivGood);
                holder.belowContainer = view.findViewById(R.id.below_containt);
                holder.countdownView = (CountdownView)view.findViewById(R.id.countdownView);
                holder.memberText = view.findViewById(R.id.tvMember);
                holder.avatarView = view.findViewById(R.id.gci);
                holder.tabMyLoan = view.findViewById(R.id.tvTabMyLoan);
                holder.tabGroup = view.findViewById(R.id.tvTabGroup);
                holder.dateLeftLayout = view.findViewById(R.id.llDateLeft2);
                holder.borrowerLayout = view.findViewById(R.id.llBorrower);
            } else if (getItemViewType(position) == 3) {
                // Type 3 is the only layout that also binds the second and third data texts, the
                // label captions, the delay label and the pre-funded, days-left and
                // fundraising-bar views used by the fundraising branch.
                view = activity.getLayoutInflater().inflate(R.layout.cell_loan_group_for_layout, null);
                holder.repaidSeekBar = (SeekBar)view.findViewById(R.id.sbRepaid);
                holder.repaidSeekBar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                holder.companyIcon = view.findViewById(R.id.ivCompany);
                holder.repaidText = view.findViewById(R.id.tv_repaid);
                holder.outstandingText = view.findViewById(R.id.tv_outstanding);
                holder.title = view.findViewById(R.id.tvName);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.type = view.findViewById(R.id.tvType);
                holder.byText = view.findViewById(R.id.tvBy);
                holder.dataText = view.findViewById(R.id.tvData);
                holder.dataText2 = view.findViewById(R.id.tvData2);
                holder.listView = view.findViewById(R.id.elv);
                holder.payButton = view.findViewById(R.id.btnPay);
                holder.cellContainer = view.findViewById(R.id.containt);
                holder.detailLayout = view.findViewById(R.id.linearLayout);
                holder.nextPaymentLayout = view.findViewById(R.id.LLNextPaymentDue);
                holder.status = view.findViewById(R.id.tvStatus);
                holder.dueDate = view.findViewById(R.id.tvDueDate);
                holder.nextPaymentDate = view.findViewById(R.id.tvNextPaymentDate);
                holder.delayTime = view.findViewById(R.id.delay_time);
                holder.goodIcon = view.findViewById(R.id.ivGood);
                holder.belowContainer = view.findViewById(R.id.below_containt);
                holder.countdownView = (CountdownView)view.findViewById(R.id.countdownView);
                holder.memberText = view.findViewById(R.id.tvMember);
                holder.avatarView = view.findViewById(R.id.gci);
                holder.outstandingLabel = view.findViewById(R.id.lable_outstanding);
                holder.repaidLabel = view.findViewById(R.id.labelRepaid);
                holder.preFundedText = view.findViewById(R.id.tvPreFundedTxt);
                holder.dayLeft = view.findViewById(R.id.tv_day_left);
                holder.fundraiseBar = view.findViewById(R.id.llFundraiseBar);
                holder.progressBar = view.findViewById(R.id.progressbar);
                holder.subMoney = view.findViewById(R.id.tvSubMoney);
                holder.subMoneyCurrency = view.findViewById(R.id.tvSubMoneyCurrency);
                holder.preFunded = view.findViewById(R.id.tvPreFunded);
                holder.dateLeft = view.findViewById(R.id.tvDateLeft);
                holder.dateLeft2 = view.findViewById(R.id.tvDateLeft2);
                holder.dataText3 = view.findViewById(R.id.tvData3);
                holder.memberText = view.findViewById(R.id.tvMember);
                holder.avatarView = view.findViewById(R.id.gci);
                holder.preText = view.findViewById(R.id.tv_pre);
                holder.tabMyLoan = view.findViewById(R.id.tvTabMyLoan);
                holder.tabGroup = view.findViewById(R.id.tvTabGroup);
                holder.dateLeftLayout = view.findViewById(R.id.llDateLeft2);
                holder.borrowerLayout = view.findViewById(R.id.llBorrower);
            }
            // The holder rides on the view tag, so a recycled row skips all the lookups above.
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        try {
            // Captured once per holder, before any bind can replace the params, so it always holds
            // the layout's own params.
            if (holder.borrowerLayoutParams == null) {
                holder.borrowerLayoutParams = holder.borrowerLayout.getLayoutParams();
            }
            // The status is compared ignoring case, so "Unsuccessful" also gets the replacement
            // params. A null anywhere in this chain goes to the catch and leaves the current
            // params as they were.
            if (!items.get(position).getBeanLoan().getLoan().getStatus().equalsIgnoreCase("unsuccessful")) {
                holder.borrowerLayout.setLayoutParams(holder.borrowerLayoutParams);
            } else {
                // The replacement params fill the width, wrap the height and add a 10 dp top
                // margin; they are built new on each bind rather than stored.
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParams.setMargins(0, AppUtils.dpToPx(activity, 10), 0, 0);
                holder.borrowerLayout.setLayoutParams(linearLayoutParams);
            }
        } catch (Exception e) {
            AppUtils.logError(activity, e);
        }
        // The tab choice is worked out from the shared set on every bind, so a recycled holder
        // never keeps the previous item's choice.
        holder.isMyLoanTab = !groupTabItems.contains(items.get(position));
        if (holder.tabMyLoan != null && holder.tabGroup != null) {
            holder.tabMyLoan.setBackgroundResource(holder.isMyLoanTab ? R.drawable.tab_rounded_left_focused : R.drawable.tab_rounded_left_not_focused);
            holder.tabGroup.setBackgroundResource(holder.isMyLoanTab ? R.drawable.tab_rounded_right_not_focused : R.drawable.tab_rounded_right_focused);
        }
        if (holder.tabMyLoan != null) {
            // Listeners are replaced on every bind, so the captured position and holder always
            // match the item bound now.
            holder.tabMyLoan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.isMyLoanTab = true;
                    // Removing the model from the shared set keeps this choice when the row is
                    // rebound; notifyDataSetChanged then rebinds the visible rows, so the payment
                    // list and amounts switch to personal data.
                    groupTabItems.remove(items.get(position));
                    holder.tabMyLoan.setBackgroundResource(R.drawable.tab_rounded_left_focused);
                    holder.tabGroup.setBackgroundResource(R.drawable.tab_rounded_right_not_focused);
                    LoanGroupAdapter.this.notifyDataSetChanged();
                }
            });
        }
        if (holder.tabGroup != null) {
            holder.tabGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.isMyLoanTab = false;
                    // Adding the model marks it for the group view; the rebind then loads the
                    // group detail rows and the loan's group repayment and paid amounts.
                    groupTabItems.add(items.get(position));
                    holder.tabMyLoan.setBackgroundResource(R.drawable.tab_rounded_left_not_focused);
                    holder.tabGroup.setBackgroundResource(R.drawable.tab_rounded_right_focused);
                    LoanGroupAdapter.this.notifyDataSetChanged();
                }
            });
        }


        try {
            // Clears the three avatar slots and the member text first, so a recycled row shows
            // nothing from the previous item if the lookups fail or no branch fills them.
            holder.avatarView.setImageResources(activity, android.R.color.transparent, android.R.color.transparent, android.R.color.transparent);
            holder.memberText.setText("");
            // Three passes take the image of the first borrower of borrower type 0, 1 and 2 in
            // turn. A borrower whose image chain throws is logged and skipped, and a type with no
            // match leaves its URL null.
            String imgURL = null;
            for (MyApplication.ResultBean.LoanBorrowerBean item : items.get(position).getLoanBorrowers()) {
                try {
                    if (AppUtils.getBorrowerType(item)==0) {
                        imgURL = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                }catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
            String imgURLL = null;
            for (MyApplication.ResultBean.LoanBorrowerBean item : items.get(position).getLoanBorrowers()) {
                try {
                    if (AppUtils.getBorrowerType(item)==1) {
                        imgURLL = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                }catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
            String imgURLR = null;
            for (MyApplication.ResultBean.LoanBorrowerBean item : items.get(position).getLoanBorrowers()) {
                try {
                    if (AppUtils.getBorrowerType(item)==2) {
                        imgURLR = item.getProfile_image_url().getUrl().getO();
                        break;
                    }
                }catch (Exception ex){
                    AppUtils.logError(activity, ex);
                }
            }
            // Slots follow the borrower count. One borrower fills the center with the type 0
            // image, two add the type 1 image on the left, and three or more add the type 2 image
            // on the right; four borrowers read "4 members". With no borrowers the default avatar
            // shows and the member text stays blank.
            if ( items.get(position).getLoanBorrowers().size() == 1) {
                holder.memberText.setText(String.valueOf(items.get(position).getLoanBorrowers().size()) + " members");
                holder.avatarView.setCenterImageUrl(activity,imgURL);
            } else if (items.get(position).getLoanBorrowers().size() == 2) {
                holder.memberText.setText(String.valueOf(items.get(position).getLoanBorrowers().size()) + " members");
                holder.avatarView.setLeftAndCenterUrls(activity, imgURLL, imgURL);
            } else if (items.get(position).getLoanBorrowers().size() >= 3) {
                holder.memberText.setText(String.valueOf(items.get(position).getLoanBorrowers().size()) + " members");
                holder.avatarView.setImageUrls(activity, imgURLL, imgURLR,  imgURL);
            } else {
                holder.avatarView.setCenterImageRes(activity, R.drawable.slide_image_avatar);
            }
        } catch (Exception e) {
            AppUtils.logError(activity, e);
        }
        try {
            if (getItemViewType(position) == 0) {
                holder.title.setText(items.get(position).getTitle());
                // Upper-cases only the first character, e.g. "active" becomes "Active". An empty
                // string makes substring throw, and the catch below then skips the rest of the
                // content bindings.
                holder.status.setText(items.get(position).getDetailRightSide().substring(0, 1).toUpperCase() + items.get(position).getDetailRightSide().substring(1));
                holder.type.setText(items.get(position).getSection());
                holder.byText.setText(items.get(position).getDetailLeftSide());
                // Summary rows join the description and the date with one space in a single text.
                holder.dataText.setText(items.get(position).getDesc() + " " + items.get(position).getDate());
                try {
                    // Image load failures are ignored, so the text bindings and the click listener
                    // below still run.
                    ImageUtils.loadImage(activity, items.get(position).getImgurl(), holder.companyIcon);
                }catch (Exception e){}

                // Summary rows report taps through the item listener with the bound position; the
                // listener is read at tap time, so setting it after binding still works.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (itemClickListener != null) {

                            itemClickListener.onItemClick(position);
                        }
                    }
                });
            } else {
                try {
                    ImageUtils.loadImage(activity, items.get(position).getImgurl(), holder.companyIcon);
                }catch (Exception e){}

                // A new payment-list adapter is built on every bind: personal rows come from
                // getDetailX and group rows from getGroupDetail.
                if (holder.isMyLoanTab) {
                    PaymentListAdapter paymentListAdapter = new PaymentListAdapter(activity, items.get(position).getDetailX());
                    holder.listView.setAdapter(paymentListAdapter);
                } else {
                    PaymentListAdapter paymentListAdapter = new PaymentListAdapter(activity, items.get(position).getGroupDetail());
                    holder.listView.setAdapter(paymentListAdapter);
                }
                // Type 2 rows never get a pay listener here; types 1 and 3 report the bound
                // position.
                if (getItemViewType(position) != 2) {
                    holder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (payClickListener != null) {
                                payClickListener.onPayClick(position);
                            }
                        }
                    });
                }
                holder.cellContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cellClickListener != null) {
                            cellClickListener.onCellClick(position);
                        }
                    }
                });
                // Taps on the detail area go through the same cell listener but carry no position.
                holder.detailLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (cellClickListener != null) {
                            cellClickListener.onContainerClick();
                        }
                    }
                });
                holder.title.setText(items.get(position).getTitle());
                holder.status.setText(items.get(position).getDetailRightSide().substring(0, 1).toUpperCase() + items.get(position).getDetailRightSide().substring(1));
                holder.type.setText(items.get(position).getSection());
                holder.byText.setText(items.get(position).getDetailLeftSide());
                holder.dataText.setText(items.get(position).getDate());
                // Rows of types 1 to 3 always show the lower container and hide the first data
                // text, even though its date was just set.
                holder.belowContainer.setVisibility(View.VISIBLE);
                holder.dataText.setVisibility(View.GONE);
                try {
                    // Tabs start visible and are then hidden with INVISIBLE, which keeps their
                    // space, for single-borrower loans and for fundraising or pending-disbursement
                    // loans.
                    holder.tabMyLoan.setVisibility(View.VISIBLE);
                    holder.tabGroup.setVisibility(View.VISIBLE);
                    // A failure reading the borrower list is logged here, so the fundraising check
                    // below still runs.
                    try {
                        if(items.get(position).getLoanBorrowers().size() == 1){
                            holder.tabGroup.setVisibility(View.INVISIBLE);
                            holder.tabMyLoan.setVisibility(View.INVISIBLE);
                        }
                    }catch (Exception e){
                        AppUtils.logError(activity, e);
                    }
                    // Fundraising and pending-disbursement rows swap the repayment views for the
                    // fundraising bar, using views that are looked up only in the type 3 layout.
                    if (items.get(position).isFundraising() || items.get(position).isPendingDisburse()) {
                        holder.tabMyLoan.setVisibility(View.INVISIBLE);
                        holder.tabGroup.setVisibility(View.INVISIBLE);
                        holder.dataText2.setText(items.get(position).getDesc() + " " + items.get(position).getDate());
                        holder.dataText2.setVisibility(View.VISIBLE);
                        holder.listView.setVisibility(View.GONE);
                        holder.nextPaymentLayout.setVisibility(View.GONE);
                        holder.detailLayout.setVisibility(View.GONE);

                        if (items.get(position).isPendingDisburse()) {
                            // The captions are saved only once, before the first overwrite, so
                            // they still hold the layout's original text when a later bind
                            // restores them.
                            if (holder.outstandingCaption == null) {
                                holder.outstandingCaption = holder.outstandingLabel.getText();
                                holder.repaidCaption = holder.repaidLabel.getText();
                            }
                            holder.outstandingLabel.setText("Requested");
                            holder.repaidLabel.setText("funded");
                            // Pending disbursement gets the alternate progress drawable;
                            // fundraising rows get the default one.
                            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_drawable_green));
                        } else {
                            holder.progressBar.setProgressDrawable(ContextCompat.getDrawable(activity, R.drawable.progressbar_drawable));
                        }


                        holder.dataText2.setVisibility(View.GONE);
                        holder.outstandingLabel.setVisibility(View.GONE);
                        holder.repaidLabel.setVisibility(View.GONE);
                        holder.repaidText.setVisibility(View.GONE);
                        holder.outstandingText.setVisibility(View.GONE);
                        holder.repaidSeekBar.setVisibility(View.GONE);

                        holder.dataText3.setText(items.get(position).getDesc() + " " + items.get(position).getDate());

                        holder.dataText3.setVisibility(View.VISIBLE);
                        holder.fundraiseBar.setVisibility(View.VISIBLE);
                        // The remaining amount is the loan amount minus the raised amount, e.g.
                        // 1000 - 250 = 750, shown with the formatted "to go" caption in the
                        // currency code.
                        double preAmount = items.get(position).getLoanAmount() - items.get(position).getFundrRaisedAmount();

                        holder.subMoney.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                                preAmount));
                        holder.subMoneyCurrency.setText(String.format(activity.getString(R.string.currency_to_go), items.get(position).getThisCountryCurrency().getCurrencyCode()));
                        // The raised share in whole percent, truncated: 250 of 1000 gives 25, and
                        // 333 of 1000 gives 33. A zero loan amount divides as a double, so the int
                        // cast gives 0 when nothing is raised and Integer.MAX_VALUE otherwise.
                        int percentage = (int) (items.get(position).getFundrRaisedAmount() * 100.0 / items.get(position).getLoanAmount());
                        if (items.get(position).isFundraising()) {
                            holder.preFunded.setText(percentage + "%");
                            holder.preFunded.setVisibility(View.VISIBLE);
                            holder.preFundedText.setVisibility(View.VISIBLE);
                            holder.progressBar.setProgress(percentage);
                            try {
                                // If reading the days left fails, both date texts fall back to
                                // "0".
                                holder.dateLeft.setText(items.get(position).getDaysLeft());
                                holder.dateLeft2.setText(items.get(position).getDaysLeft());
                            } catch (Exception ex) {
                                holder.dateLeft.setText("0");
                                holder.dateLeft2.setText("0");
                            }
                            holder.dayLeft.setVisibility(View.VISIBLE);
                            holder.dateLeft.setVisibility(View.VISIBLE);
                            holder.dateLeft2.setVisibility(View.GONE);
                            holder.dateLeftLayout.setVisibility(View.GONE);

                        } else {
                            // Pending rows hide the percentage and days-left views and instead
                            // show the second date text inside its own layout.
                            holder.preFunded.setVisibility(View.GONE);
                            holder.preFundedText.setVisibility(View.GONE);
                            holder.dayLeft.setVisibility(View.GONE);
                            holder.dateLeft.setVisibility(View.GONE);
                            holder.dateLeft2.setVisibility(View.VISIBLE);
                            holder.dateLeftLayout.setVisibility(View.VISIBLE);
                            // Pending disbursement shows the seek bar progress string as the funded
                            // amount, and its share of the loan amount as the bar progress.
                            holder.subMoney.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                                    Double.parseDouble(items.get(position).getSeekBarProgress())));
                            holder.subMoneyCurrency.setText("funded");
                            // Scales the funded amount to the bar's own max: progress 300 against
                            // a seek-bar max of 1200, on a bar whose max is 100, gives 25. A parse
                            // failure here is outside the inner try and ends at this block's
                            // catch.
                            holder.progressBar.setProgress((int) (Double.parseDouble(items.get(position).getSeekBarProgress()) * holder.progressBar.getMax() / Double.parseDouble(items.get(position).getSeekBarMax())));
                            try {
                                // Both date texts show the seek-bar max formatted in the country
                                // currency; a parse failure shows "0" instead.
                                holder.dateLeft.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                                        Double.parseDouble(items.get(position).getSeekBarMax())));
                                holder.dateLeft2.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                                        Double.parseDouble(items.get(position).getSeekBarMax())));
                            } catch (Exception ex) {
                                holder.dateLeft.setText("0");
                                holder.dateLeft2.setText("0");
                            }
                        }
                        // The minimum percentage is truncated to an int for the label, e.g. 30.5
                        // shows "30%".
                        holder.preText.setText((int) items.get(position).getMinLoanPercentage() + "%");
                        // place the minimum percentage label over the progress bar once it has been laid out
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Label x is the bar's left edge plus the minimum percentage's
                                // share of the bar width, less 20 dp. A bar from 40 to 1040 px
                                // with max 100 and minimum 30 gives 340 px before the 20 dp is
                                // taken off. A negative result clamps to 5 dp, and a label that
                                // would pass the screen edge within its 40 dp allowance is pulled
                                // back to screen width minus 50 dp.
                                int width = (int)((holder.progressBar.getRight() - holder.progressBar.getLeft()) * Double.valueOf(items.get(position).getMinLoanPercentage()) / (double)(holder.progressBar.getMax()) + holder.progressBar.getLeft())- AppUtils.dpToPx(activity,20);
                                if(width < 0){
                                    width = AppUtils.dpToPx(activity,5);
                                }else if(width + AppUtils.dpToPx(activity,40) > AppUtils.getScreenWidth(activity)){
                                    width = AppUtils.getScreenWidth(activity) -AppUtils.dpToPx(activity,50);
                                }
                                holder.preText.setX(width);
                            }
                        }, 100);
                    } else {
                        // Repayment rows undo what a fundraising bind may have left on a recycled
                        // holder: labels, amounts and seek bar become visible again, the
                        // fundraising bar and third data text are hidden, and the original
                        // captions return.
                        holder.dataText2.setVisibility(View.GONE);
                        holder.outstandingLabel.setVisibility(View.VISIBLE);
                        holder.repaidLabel.setVisibility(View.VISIBLE);
                        if (holder.outstandingCaption != null) {
                            holder.outstandingLabel.setText(holder.outstandingCaption);
                            holder.repaidLabel.setText(holder.repaidCaption);
                        }
                        holder.repaidText.setVisibility(View.VISIBLE);
                        holder.outstandingText.setVisibility(View.VISIBLE);
                        holder.repaidSeekBar.setVisibility(View.VISIBLE);
                        holder.dataText3.setVisibility(View.GONE);
                        holder.fundraiseBar.setVisibility(View.GONE);
                        holder.listView.setVisibility(View.VISIBLE);
                        holder.nextPaymentLayout.setVisibility(View.VISIBLE);
                        holder.detailLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Failures in the tab and fundraising block are logged here, so the currency
                    // symbol and repayment amounts below are still bound.
                    AppUtils.logError(activity, e);
                }
                // The symbol is the second hyphen-separated part of the currency code, e.g.
                // "ab-cd" gives "cd". A code with no hyphen throws, and the outer catch skips
                // everything after this line.
                String symbol = items.get(position).getCountry_currency_code().split("-")[1];
                if (!holder.isMyLoanTab) {
                    // The group view reads the loan's group repayment and paid amounts. The seek
                    // bar gets them truncated to int: a total of 1500.75 with 600 paid gives max
                    // 1500 and progress 600, while the outstanding text shows the untruncated
                    // 900.75 in the country currency.
                    double progress123 = Double.valueOf(items.get(position).getBeanLoan().getLoan().getGroup_repayment_amount());
                    double progress123P = Double.valueOf(items.get(position).getBeanLoan().getLoan().getPaid_amount());
                    holder.repaidSeekBar.setMax((int) progress123);
                    holder.repaidSeekBar.setProgress((int) progress123P);
                    holder.repaidText.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                            progress123P));
                    holder.outstandingText.setText(AppUtils.formatCurrency(items.get(position).getThisCountryCurrency(),
                            progress123 - progress123P));
                    if (holder.countdownView != null ) {
                        // When the late status name equals the risk-of-defaulting string, ignoring
                        // case, the countdown and the days text aim at the risk-of-defaulting
                        // date; otherwise they aim at the due date.
                        if(activity.getResources().getString(R.string.risk_of_defaulting).equalsIgnoreCase(items.get(position).getLateStatusName())){
                            holder.countdownView.start(AppHelper.millisUntil(items.get(position).getDateOfRiskOfDefaulting()));
                            holder.dueDate.setText(activity.getString(R.string._days,AppHelper.daysUntil(items.get(position).getDateOfRiskOfDefaulting())) + " ");
                            if (holder.delayTime != null) holder.delayTime.setTextColor(Color.parseColor("#E36776"));
                        }else {
                            holder.countdownView.start(AppHelper.millisUntil(items.get(position).getBean().getDue_date()));
                            holder.dueDate.setText(activity.getString(R.string._days, AppHelper.daysUntil(items.get(position).getBean().getDue_date())) + " ");
                            if (holder.delayTime != null) holder.delayTime.setTextColor(ContextCompat.getColor(activity, R.color.slide_primary_color));
                        }
                    }
                    // Only rows with a delay label, type 3, get the prompt and the late status
                    // name; the prompt switches between the defaults-in and late-by strings on the
                    // same test as above.
                    if (holder.delayTime != null) {
                        if(activity.getResources().getString(R.string.risk_of_defaulting).equalsIgnoreCase(items.get(position).getLateStatusName())){
                            holder.nextPaymentDate.setText(activity.getResources().getString(R.string.your_loan_defaults_in));
                            holder.delayTime.setTextColor(Color.parseColor("#E36776"));
                        }else {
                            holder.nextPaymentDate.setText(activity.getResources().getString(R.string.late_by));
                            holder.delayTime.setTextColor(ContextCompat.getColor(activity, R.color.slide_primary_color));
                        }
                        holder.delayTime.setText(items.get(position).getLateStatusName());
                    }
                    if (holder.nextRepayment != null) {
                        // The group next payment date is first turned into a local date string,
                        // then parsed and written again in the dd MMM yyyy pattern for the due-on
                        // text.
                        String outputDateStr = AppHelper.formatJodaDate(
                                AppHelper.parseJodaDateTime(AppUtils.toLocalDateString(items.get(position).getBean().getNext_payment_date(),"yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss"),
                                "dd MMM yyyy");

                        AppPreferences.getInstance(activity).getCurrencySymbol(items.get(position).getCountry_currency_code());
                        holder.nextRepayment.setText(activity.getString(R.string.next_payment_due_on, items.get(position).getNextPaymentData(), outputDateStr));
                    }
                } else {
                    // The personal view takes max and progress from the model's seek-bar strings,
                    // truncated for the seek bar. The repaid and remaining texts are the model's
                    // own text followed by a space and the symbol, e.g. "400 cd".
                    double progress123 = Double.valueOf(items.get(position).getSeekBarMax());
                    double progress123P = Double.valueOf(items.get(position).getSeekBarProgress());
                    holder.repaidSeekBar.setMax((int) progress123);
                    holder.repaidSeekBar.setProgress((int) progress123P);
                    holder.repaidText.setText(items.get(position).getRepaid() + " " + symbol);
                    holder.outstandingText.setText(items.get(position).getRepayment() + " " + symbol);
                    if (holder.countdownView != null ) {

                        if(activity.getResources().getString(R.string.risk_of_defaulting).equalsIgnoreCase(items.get(position).getLateStatusName())){
                            holder.countdownView.start(AppHelper.millisUntil(items.get(position).getDateOfRiskOfDefaulting()));
                            holder.dueDate.setText(activity.getString(R.string._days,AppHelper.daysUntil(items.get(position).getDateOfRiskOfDefaulting())) + " ");
                            if (holder.delayTime != null) holder.delayTime.setTextColor(Color.parseColor("#E36776"));
                        }else {
                            holder.countdownView.start(AppHelper.millisUntil(items.get(position).getBean().getDue_date()));
                            holder.dueDate.setText(activity.getString(R.string._days, AppHelper.daysUntil(items.get(position).getBean().getDue_date())) + " ");
                            if (holder.delayTime != null) holder.delayTime.setTextColor(ContextCompat.getColor(activity, R.color.slide_primary_color));
                        }
                    }
                    if (holder.delayTime != null) {
                        if(activity.getResources().getString(R.string.risk_of_defaulting).equalsIgnoreCase(items.get(position).getLateStatusName())){
                            holder.nextPaymentDate.setText(activity.getResources().getString(R.string.your_loan_defaults_in));
                            holder.delayTime.setTextColor(Color.parseColor("#E36776"));
                        }else {
                            holder.nextPaymentDate.setText(activity.getResources().getString(R.string.late_by));
                            holder.delayTime.setTextColor(ContextCompat.getColor(activity, R.color.slide_primary_color));
                        }
                        holder.delayTime.setText(items.get(position).getLateStatusName());
                    }
                    if (holder.nextRepayment != null) {
                        // Unlike the group branch, the personal next payment date is parsed as
                        // given, with no local conversion first.
                        String outputDateStr = AppHelper.formatJodaDate(
                                AppHelper.parseJodaDateTime(items.get(position).getBean().getNext_payment_date(), "yyyy-MM-dd HH:mm:ss"),
                                "dd MMM yyyy");
                        AppPreferences.getInstance(activity).getCurrencySymbol(items.get(position).getCountry_currency_code());
                        holder.nextRepayment.setText(activity.getString(R.string.next_payment_due_on, items.get(position).getNextPaymentData(), outputDateStr));
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logError(activity, e);
        }
        // Runs after every binding block, even when one of them failed, so the last row always
        // reaches the listener.
        if (isLastPosition(position) && endReachedListener != null) {
            endReachedListener.onEndReached();
        }
        return view;
    }

    /**
     * Read at tap time by the cell and detail-area listeners, so it can be set before or after
     * rows are bound.
     */
    private OnCellClickListener cellClickListener;

    public void setCellClickListener(OnCellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    /**
     * Stores the caller's list itself and does not notify; the caller must call
     * notifyDataSetChanged after this, or after changing the list, for rows to update.
     */
    public void setItems(ArrayList<LoanProjectAdapterModel> items) {
        this.items = items;
    }

    /**
     * onCellClick carries the row position from a cell container; onContainerClick comes from a
     * row's detail layout and carries no position.
     */
    public interface OnCellClickListener {
        void onCellClick(int position);

        void onContainerClick();
    }

    public interface OnEndReachedListener {
        void onEndReached();
    }

    /**
     * May stay unset; binding the last row then does nothing extra.
     */
    public void setEndReachedListener(OnEndReachedListener listener) {
        this.endReachedListener = listener;

    }

    /**
     * Called only from rows of types 1 and 3 through their pay button, with the bound position.
     */
    private OnPayClickListener payClickListener;

    public interface OnPayClickListener {
        void onPayClick(int position);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        this.payClickListener = listener;
    }

    /**
     * Called only from type 0 summary rows, when their container is tapped.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
