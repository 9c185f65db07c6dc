/*
 * Feeds a RecyclerView with investment loan rows built from a list of Result objects, optionally
 * preceded by a single empty-state header at position 0. onCreateViewHolder inflates the row or
 * header layout according to getItemViewType, and onBindViewHolder fills each row's borrower
 * avatars, names, location, funding bar, loan term and monthly return. It also attaches click
 * listeners that pass the bound position to an ItemActionListener. The hasHeader flag shifts list
 * indexes by one in getItem, getItemCount and binding, and binding can change the mode field that
 * getItemViewType reads. Binding the last list index asks the LoadMoreListener for more, passing
 * the id stored through setLastId.
 */
package app.invest.listing;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.GroupCircleImageSmallView;
import com.obnomex.slide.userapp.model.investor.listing.LoanBorrower;
import com.obnomex.slide.userapp.model.investor.listing.Result;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.ImageUtils;

public class ListingAdapter extends RecyclerView.Adapter<ListingAdapter.ListingViewHolder> {
	/**
	 * MODE_NONE has no initializer, so it holds the int default 0; the other modes are 1 to 3.
	 */
	public static int MODE_NONE;
	public static int MODE_FUNDRAISING = 1;
	public static int MODE_INVESTED = 2;
	public static int MODE_COMPLETED = 3;

	/**
	 * Starts as the constructor argument, but onBindViewHolder sets it to MODE_FUNDRAISING
	 * whenever it binds a loan whose status is "fundraising".
	 */
	private int mode;
	/**
	 * The weak reference is what click callbacks and image loads dereference; the strong activity
	 * field below is used for strings, inflation and error logging.
	 */
	private WeakReference<Activity> activityRef;
	private Activity activity;
	private ArrayList<Result> items;
	private LoadMoreListener loadMoreListener;
	private ItemActionListener itemListener;
	private boolean hasHeader = false;
	/**
	 * Passed to onLoadMore when the last item is bound; it stays 0 until setLastId is called.
	 */
	private long lastId = 0l;
	private boolean hasInvested;

	public ListingAdapter(Activity activity, int mode, ArrayList<Result> items) {
		activityRef = new WeakReference<>(activity);
		this.activity = activityRef.get();
		this.mode = mode;
		this.items = items;
	}

	/**
	 * Compares against the raw list size, with no header offset applied.
	 */
	private boolean isLastPosition(int position) {
		return position == items.size() - 1;
	}

	/**
	 * With a header, position 0 has no backing item and yields null, and position n maps to
	 * items[n-1], e.g. position 3 returns items.get(2).
	 */
	public Result getItem(int position) {
		if (hasHeader) {
			if (position == 0) {
				return null;
			}
			return items.get(position - 1);
		}
		return items.get(position);
	}

	public ArrayList<Result> getItems() {
		return items;
	}

	/**
	 * Each sub-step that can fail on missing or malformed data has its own catch, so one bad field
	 * is logged and leaves only that part blank while the rest of the row still binds; the outer
	 * catch logs anything else.
	 */
	@Override
	public void onBindViewHolder(final ListingViewHolder holder, final int position) {
		try {
			// With a header enabled the adapter position is one ahead of the list index.
			Result data = null;
			if (hasHeader) {
				data = items.get(position - 1);
			} else {
				data = items.get(position);

			}
			String imgUrlO = null, imgUrFoul = null,
					imgUrl = null;


			// Picks the first profile image URL for borrower types 0, 1 and 2 in three separate
			// passes; a borrower whose type or URL lookup throws is logged and skipped, so its
			// slot stays null.
			try {
				for (LoanBorrower borrower : data.getLoanBorrowers()) {
					try {
						if (AppUtils.getBorrowerType(borrower) == 0) {
							imgUrl = borrower.getProfileImageUrl().getO();
							break;
						}
					} catch (Exception e) {
						AppUtils.logError(activity, e);
					}
				}

				for (LoanBorrower borrower : data.getLoanBorrowers()) {
					try {
						if (AppUtils.getBorrowerType(borrower) == 1) {
							imgUrlO = borrower.getProfileImageUrl().getO();
							break;
						}
					} catch (Exception e) {
						AppUtils.logError(activity, e);
					}
				}

				for (LoanBorrower borrower : data.getLoanBorrowers()) {
					try {
						if (AppUtils.getBorrowerType(borrower) == 2) {
							imgUrFoul = borrower.getProfileImageUrl().getO();
							break;
						}
					} catch (Exception e) {
						AppUtils.logError(activity, e);
					}
				}

				// The borrower count picks the avatar layout: one shows only the type-0 image
				// centred, two show type-1 on the left and type-0 centred, three or more show all
				// three, and an empty list falls back to the default avatar drawable.
				if (data.getLoanBorrowers().size() == 1) {
					holder.avatarView.setCenterImageUrl(activity, imgUrl);
				} else if (data.getLoanBorrowers().size() == 2) {
					holder.avatarView.setLeftAndCenterUrls(activity, imgUrlO, imgUrl);
				} else if (data.getLoanBorrowers().size() >= 3) {
					holder.avatarView.setImageUrls(activity, imgUrlO, imgUrFoul, imgUrl);
				} else {
					holder.avatarView.setCenterImageRes(activity, R.drawable.slide_image_avatar);
				}


			} catch (Exception e) {
				AppUtils.logError(activity, e);
			}

			// The member caption appears only for shared loans, e.g. three borrowers give "3 "
			// followed by the borrowers string; a single borrower leaves it blank.
			if (data.getLoanBorrowers().size() > 1) {
				holder.memberText.setText(data.getLoanBorrowers().size() + " " + activity.getString(R.string.borrowers));
			} else {
				holder.memberText.setText("");
			}
			if (!AppHelper.isEmptyString(data.getLoanInformation().getShortDescription())) {
				holder.shortDescText.setText(data.getLoanInformation().getShortDescription());
			} else {
				holder.shortDescText.setText("");
			}

			holder.loanNameText.setText(AppUtils.toDisplayText(data.getLoan().getLoanAlias()));
			holder.logoNameText.setText("by " + AppUtils.toDisplayText(data.getLoanOrganizer().getAlias()));


			// On any failure in the nested organizer image lookup, the placeholder icon is set
			// directly so a recycled view does not keep the previous row's logo.
			try {
				WeakReference<ImageView> logoRef = new WeakReference<>(holder.logoImage);
				ImageUtils.loadImage(activityRef.get(),
						data.getLoanOrganizer().getCorporateInfo().getProfileImageUrl().getUrl().getO(),
						logoRef.get(), R.drawable.slide_icn_user_placeholder);
			} catch (Exception e) {
				holder.logoImage.setImageResource(R.drawable.slide_icn_user_placeholder);
				AppUtils.logError(activity, e);
			}

			// Location reads as area then country name; if either is missing the text is cleared
			// instead of left from a recycled row.
			try {
				holder.userNameText.setText(AppUtils.toDisplayText(data.getArea().toString() + ", " + AppUtils.toDisplayText(data.getThisCountryCurrency().getCountryName())));
			} catch (Exception e) {
				holder.userNameText.setText("");
				AppUtils.logError(activity, e);
			}

			holder.purposeText.setText(data.getLoan().getLoanSector());
			holder.defaultText.setText("");
			holder.progressBar.setText("");
			holder.daysText.setText(String.valueOf(data.getDaysLeft()));

			// These stay 0 when the amounts are absent, so later text and the bar still have
			// values to use.
			double fundraisedAmount = 0;
			double totalLoanAmount = 0;
			double toGo = 0;

			try {
				if (data.getLoan().getFundraisedAmount() != null) {
					fundraisedAmount = Double.parseDouble(data.getLoan().getFundraisedAmount().toString());
				}
				if (!AppHelper.isEmptyString(data.getLoan().getLoanAmount())) {
					totalLoanAmount = Double.parseDouble(data.getLoan().getLoanAmount());
				}
				// Remaining amount, e.g. total 2000 minus raised 500 gives 1500 to go.
				toGo = totalLoanAmount - fundraisedAmount;
				// The raised amount is cut to an int before dividing, so 500.7 of 2000 gives 500 /
				// 2000 * 100 = 25.0 percent.
				double percentageBar = ((int) fundraisedAmount / totalLoanAmount) * 100;
				// The listener keeps the position captured at this bind and re-reads the item
				// through getItem, which applies the header offset.
				holder.pointImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							WeakReference<ImageView> iconRef = new WeakReference<>(holder.pointImage);
							Result item = getItem(position);
							AppUtils.showTooltip(activityRef.get(), iconRef.get(), "Fundraising will be successful at "
									+ (int) Double.parseDouble(item.getMinimumFundraisePercent()) + "%");
						} catch (Exception e) {
							AppUtils.logError(activityRef.get(), e);
						}
					}
				});
				// The flag is cleared on the data object before showing, so rebinding the same
				// Result after scrolling does not show the tooltip again.
				if (data.isShowPopupOneTime()) {
					data.setShowPopupOneTime(false);
					try {
						WeakReference<ImageView> iconRef = new WeakReference<>(holder.pointImage);
						AppUtils.showTooltipAt(activityRef.get(), iconRef.get(), "Fundraising will be successful at "
								+ (int) Double.parseDouble(data.getMinimumFundraisePercent()) + "%", holder.pointImage.getX(), 420);
					} catch (Exception e) {
						AppUtils.logError(activityRef.get(), e);
					}
				}

				RelativeLayout.LayoutParams paramPom = (RelativeLayout.LayoutParams) holder.pointImage.getLayoutParams();
				// The threshold marker is placed at the minimum fundraise percent, capped at 98,
				// e.g. 60 percent on a 1000px track gives a left margin of 600px minus 12dp to
				// centre the icon.
				int pom = Double.parseDouble(data.getMinimumFundraisePercent()) > 98 ? 98 : (int) Double.parseDouble(data.getMinimumFundraisePercent());
				paramPom.leftMargin = ((pom) * (AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 20)) / 100) - AppUtils.dpToPx(activity, 12);
				holder.pointImage.setLayoutParams(paramPom);

				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.progressBar.getLayoutParams();
				// The bar width is the same track (screen width minus 20dp) scaled by the raised
				// percentage, e.g. 25 percent of a 1000px track gives 250px.
				int widthBar = (int) ((AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 20)) * percentageBar / 100);
				param.width = widthBar;
				holder.progressBar.setLayoutParams(param);
				// The bar turns green once the raised percentage reaches the minimum fundraise
				// percent, e.g. 60 percent raised against a 60 percent minimum; below it stays
				// blue.
				if (Double.parseDouble(data.getMinimumFundraisePercent()) <= percentageBar)
					holder.progressBar.setBackgroundResource(R.drawable.gradient_green_invest);
				else
					holder.progressBar.setBackgroundResource(R.drawable.shap_round_blue);
				holder.progressBar.setSelected(true);
				holder.progressBar.setEnabled(true);
			} catch (Exception e) {
				AppUtils.logError(activityRef.get(), e);
			}

			// Each listener reports the position captured at bind time, not the item itself;
			// onExceptedClick reaches the listener's default no-op unless overridden.
			try {
				holder.exceptedLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemListener != null) {
							itemListener.onExceptedClick(position);
						}
					}
				});
				holder.userInfoLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemListener != null) {
							itemListener.onUserInfoClick(position);
						}
					}
				});
				holder.investButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemListener != null) {
							itemListener.onInvestClick(position);
						}
					}
				});
			} catch (Exception e) {
				AppUtils.logError(activityRef.get(), e);
			}

			holder.returnScheduleText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemListener != null) {
						itemListener.onScheduleClick(position);
					}
				}
			});
			// Only the exact string "1", ignoring case, marks a principal guarantee; INVISIBLE
			// rather than GONE keeps the row layout the same width either way.
			if (!data.getLoan().getIsPrincipalGuarantee().equalsIgnoreCase("1")) {
				holder.principalGuaranteeLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.principalGuaranteeLayout.setVisibility(View.VISIBLE);
				holder.principalGuaranteeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							AppUtils.showTooltip(activityRef.get(), holder.companyLogoImage, "You will get back 100%\nof your investment amount");
						} catch (Exception e) {
						}
					}
				});
			}
			if (data.getLoan().getStatus().equalsIgnoreCase("fundraising")) {
				mode = MODE_FUNDRAISING;
			}
			// The invest button hides once funding is done, either while waiting for disbursement
			// or when the success mode flag is 1.
			if (data.getLoan().getStatus().equalsIgnoreCase("pending_disburse")
					|| data.getLoan().getIsFundraiseSuccessMode() == 1) {
				holder.investButton.setVisibility(View.GONE);
			} else {
				holder.investButton.setVisibility(View.VISIBLE);
			}

			try {

				holder.perMonthLabelText.setText(activity.getString(R.string.returns_per_month));
				// Both dates are converted into the organizer's timezone before parsing; if either
				// parse throws, the catch shows N/A for the term.
				DateTime loantermStartDateTime = AppHelper.parseJodaDateTime(AppUtils.convertTimezone(data.getLoantermStartDate(), "yyyy-MM-dd HH:mm:ss", data.getLoanOrganizer().getTimezone()), "yyyy-MM-dd HH:mm:ss");
				AppHelper.formatJodaDate(loantermStartDateTime, "dd/MM/yy");
				DateTime loantermEndDateTime = AppHelper.parseJodaDateTime(AppUtils.convertTimezone(data.getLoanTermEndDate(), "yyyy-MM-dd HH:mm:ss", data.getLoanOrganizer().getTimezone()), "yyyy-MM-dd HH:mm:ss");
				AppHelper.formatJodaDate(loantermEndDateTime, "dd/MM/yy");

				holder.loanTermLabelText.setText(activity.getString(R.string.loan_term_low));
				// Whole months between start and end are shown when there is at least one, e.g. 45
				// days gives "1 months"; a term under a month shows days instead, e.g. "20 days".
				Months months = Months.monthsBetween(loantermStartDateTime, loantermEndDateTime);
				if (months.getMonths() == 0) {
					Days days = Days.daysBetween(loantermStartDateTime, loantermEndDateTime);
					holder.loanTermText.setText(days.getDays() + " days");
				} else {
					holder.loanTermText.setText(months.getMonths() + " months");
				}

			} catch (Exception e) {
				holder.loanTermLabelText.setText(activity.getString(R.string.loan_term_low) + "\nN/A - N/A");
				holder.loanTermText.setText("N/A months");
			}

			// The monthly return is rounded to two decimals, e.g. "1.256" shows as "1.26%".
			if (data.getReturnPerMonth() != null) {
				holder.perMonthText.setText(AppUtils.roundToDecimals(Double.parseDouble(data.getReturnPerMonth()), 2) + "%");
			} else {
				holder.perMonthText.setText("N/A %");
			}

			// Both amounts are rounded and formatted in the loan's country currency before filling
			// the "funded of" string.
			try {
				holder.fundedText.setText(activity.getResources()
						.getString(R.string.funded_of, AppUtils.formatCurrency(
								data.getThisCountryCurrency(),
								AppUtils.roundAmount(fundraisedAmount)),
								AppUtils.formatCurrency(data.getThisCountryCurrency(), AppUtils.roundAmount(totalLoanAmount))));


				if (data.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
					holder.toGoText.setText("Fundraise Complete\nPending Disbursement");
				} else if (data.getLoan().getStatus().equalsIgnoreCase("pending_disburse")) {
					holder.toGoText.setText("Fundraise Complete\nPending Disbursement");
				} else {
					holder.toGoText.setText(activity.getResources().getString(R.string._to_go,
							AppUtils.formatCurrency(data.getThisCountryCurrency(), AppUtils.roundAmount(toGo))));
				}

				// Success mode runs last so its text replaces both the pending and "to go" texts,
				// and it also hides the days-left block.
				if (data.getLoan().getIsFundraiseSuccessMode() == 1) {
					holder.toGoText.setText("Fundraise Successful");
					holder.daysLeftLayout.setVisibility(View.GONE);
				} else {
					holder.daysLeftLayout.setVisibility(View.VISIBLE);
				}

			} catch (Exception e) {
				AppUtils.logError(activity, e);

			}
			// Every bound row shows the threshold marker and payout block and hides the second
			// data block.
			holder.pointImage.setVisibility(View.VISIBLE);
			holder.payoutLayout.setVisibility(View.VISIBLE);
			holder.dataShowTwoLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			AppUtils.logError(activity, "ListingAdapter.onBindViewHolder", e);
		}

		// Runs outside the big try, so a row that failed to bind still triggers paging; it fires
		// on every bind of that index, including rebinds after scrolling back.
		if (isLastPosition(position)) {
			if(loadMoreListener != null){
				loadMoreListener.onLoadMore(lastId);
			}
		}

	}

	/**
	 * With a header, type 1 gets a listing row and type 0 the empty-state layout through the
	 * holder constructor that looks up no views, and any other type throws; without a header every
	 * type gets a listing row.
	 */
	@Override
	public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (hasHeader) {
			// 1: listing row, 0: empty-state header
			if (viewType == 1) {
				View view = LayoutInflater.from(activity).inflate(R.layout.item_invest_listing, parent, false);
				return new ListingViewHolder(view);
			} else if (viewType == 0) {
				View view = LayoutInflater.from(activity).inflate(R.layout.no_fundraising_loan, parent, false);
				return new ListingViewHolder(view, null);
			}
			throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
		} else {
			View view = LayoutInflater.from(activity).inflate(R.layout.item_invest_listing, parent, false);
			return new ListingViewHolder(view);
		}
	}

	public void setLastId(long lid) {
		lastId = lid;
	}

	public void setItems(ArrayList<Result> items) {
		this.items = items;

	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setItemListener(ItemActionListener listener) {
		itemListener = listener;
	}

	public void setHeaderEnabled(boolean enabled) {
		hasHeader = enabled;
	}

	/**
	 * The header adds one slot; a throw while reading items, such as a null list, reports zero
	 * rows.
	 */
	@Override
	public int getItemCount() {
		try {
			if (hasHeader) {
				return items.size() + 1;
			}
			return items.size();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Without a header the type depends on mode: MODE_INVESTED yields 1 or 2 by hasInvested, every
	 * other mode yields 0; onCreateViewHolder ignores these values when no header is set.
	 */
	@Override
	public int getItemViewType(int position) {
		if (hasHeader) {
			if (isHeaderPosition(position)) {
				return 0;
			}
			return 1;
		} else {
			if (mode == MODE_INVESTED) {
				if (hasInvested) {
					return 1;
				} else {
					return 2;
				}
			} else {
				return 0;
			}
		}
	}

	private boolean isHeaderPosition(int position) {
		return position == 0;
	}

	/**
	 * Holds direct references to the row's views, looked up once per inflated view and reused as
	 * RecyclerView recycles it.
	 */
	static class ListingViewHolder extends RecyclerView.ViewHolder {
		LinearLayout rootLayout, dataShowOneLayout,
				dataShowTwoLayout, exceptedLayout, userInfoLayout;
		RelativeLayout payoutLayout, principalGuaranteeLayout;
		LinearLayout daysLeftLayout;
		AppCompatButton investButton;
		ImageView logoImage, pointImage, companyLogoImage;
		GroupCircleImageSmallView avatarView;
		TextView memberText, shortDescText, closeText,
				loanNameText, logoNameText, userNameText,
				purposeText, defaultText, progressBar, fundedText, toGoText, daysText;
		TextView expectText, amountInvestedText, loanTermText, expectProfitText, loanTermLabelText, perMonthLabelText;
		TextView returnScheduleText;
		TextView perMonthText;

		public ListingViewHolder(View view) {
			super(view);

			rootLayout = (LinearLayout) view.findViewById(R.id.layout1);
			dataShowOneLayout = (LinearLayout) view.findViewById(R.id.LLDataShowOne);
			dataShowTwoLayout = (LinearLayout) view.findViewById(R.id.LLDataShowTwo);
			exceptedLayout = (LinearLayout) view.findViewById(R.id.LLExcepted);
			userInfoLayout = (LinearLayout) view.findViewById(R.id.LLUserInfo);

			payoutLayout = (RelativeLayout) view.findViewById(R.id.LLPayout);
			daysLeftLayout = (LinearLayout) view.findViewById(R.id.RLDaysLeft);
			investButton = (AppCompatButton) view.findViewById(R.id.btnInvest);

			logoImage = (ImageView) view.findViewById(R.id.image_logo);
			avatarView = (GroupCircleImageSmallView) view.findViewById(R.id.gci);
			companyLogoImage = (ImageView) view.findViewById(R.id.tvLogo);
			pointImage = (ImageView) view.findViewById(R.id.ivPoint);

			memberText = (TextView) view.findViewById(R.id.tvMember);
			shortDescText = (TextView) view.findViewById(R.id.tvShortDesc);
			closeText = (TextView) view.findViewById(R.id.tvClose);
			loanNameText = (TextView) view.findViewById(R.id.tvloaName);
			logoNameText = (TextView) view.findViewById(R.id.tv_logo_name);

			userNameText = (TextView) view.findViewById(R.id.tvUserName);
			purposeText = (TextView) view.findViewById(R.id.tvPurpose);
			defaultText = (TextView) view.findViewById(R.id.tvDefault);

			progressBar = (TextView) view.findViewById(R.id.tvSelect);
			fundedText = (TextView) view.findViewById(R.id.tvFunded);
			toGoText = (TextView) view.findViewById(R.id.tvToGo);
			daysText = (TextView) view.findViewById(R.id.tvDays);

			perMonthText = (TextView) view.findViewById(R.id.tvPerMonth);
			expectText = (TextView) view.findViewById(R.id.tvExpec);

			amountInvestedText = (TextView) view.findViewById(R.id.tvAmountInvested);
			loanTermText = (TextView) view.findViewById(R.id.tvLoanTerm);
			expectProfitText = (TextView) view.findViewById(R.id.tvExpectProfit);

			loanTermLabelText = (TextView) view.findViewById(R.id.tvLoanTermLable);
			perMonthLabelText = (TextView) view.findViewById(R.id.tvPerMonthLable);

			returnScheduleText = (TextView) view.findViewById(R.id.tvReturnSchedule);
			principalGuaranteeLayout = (RelativeLayout) view.findViewById(R.id.RLPrincipalGuarantee);

		}


		/**
		 * Used for the empty-state header, so every view field of such a holder stays null.
		 */
		public ListingViewHolder(View view, String tag) {
			super(view);


		}
	}

	public interface LoadMoreListener {
		public void onLoadMore(long lastId);
	}

	/**
	 * An abstract class rather than an interface so that onExceptedClick can have a default no-op
	 * body while the other three must be implemented.
	 */
	public static abstract class ItemActionListener {
		public abstract void onInvestClick(int position);

		public abstract void onUserInfoClick(int position);

		public void onExceptedClick(int position) {

		}

		public abstract void onScheduleClick(int position);
	}
}
