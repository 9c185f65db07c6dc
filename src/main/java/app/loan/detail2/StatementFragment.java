/*
 * Loads a paged list of loan statements for one reference id and shows it grouped by payment year
 * in a header list, with the newest year and newest payment first. loadStatement posts the current
 * page. StatementLoadCallback keeps page 1 as the running statement and appends each later page to
 * it. When the status code is 15034, an AsyncTask groups the entries in doInBackground and
 * installs them with a fresh adapter in onPostExecute. That adapter's listener loads the next page
 * and opens a receipt for a tapped entry; setReferenceId and setNavigator must be called
 * beforehand.
 */
package app.loan.detail2;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.R;
import app.dialog.ViewEventListener;
import app.base.PasswordVerifyFragment;
import app.address.HomeTabFragment;
import app.loan.servicing.adapter.HeaderStatementAdapter;

import com.applidium.headerlistview.HeaderListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppPreferences;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.loan.myloan.Statement;
import com.obnomex.slide.userapp.model.loan.myloan.StatementGroup;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.helper.LoadingCompound;
import pasca.common.lib.objects.ApiResponse;

public class StatementFragment extends PasswordVerifyFragment{
	private CoordinatorLayout coordinatorLayout;
	private LinearLayout emptyLayout;
	private View rootView;
	private LoadingCompound loadingView;
	private String referenceId;
	private HomeTabFragment navigator;
	private HeaderStatementAdapter adapter;
	/**
	 * Year groups currently on screen; onPostExecute replaces the whole list rather than editing
	 * it.
	 */
	private ArrayList<StatementGroup> statementGroups;
	/**
	 * Accumulated results of every page loaded since page 1, while pageStatement holds only the
	 * latest page.
	 */
	private Statement statement;
	private Statement pageStatement;
	private StatementGroup currentGroup;
	/**
	 * Sent with each request, reset to 1 when the view is created, and incremented before each
	 * further load.
	 */
	private int page = 1;
	private HeaderListView listView;
	private SmoothProgressBar progressBar;
	/**
	 * The first visible list position and the pixel offset of its top row, recorded before opening
	 * a receipt.
	 */
	private int scrollPosition;
	private int scrollOffset;

	private int layoutId = R.layout.loan_fragment_account_satement;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		rootView = inflater.inflate(layoutId, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starting again at page 1 makes a recreated view rebuild the statement instead of
		// appending to an old one.
		page = 1;
		setupViews();
		loadStatement();
	}

	private void loadStatement() {
		StatementLoadCallback loadCallback = new StatementLoadCallback();
		loadCallback.setContext(getActivity());
		loadCallback.setUrl(getApiConfig().getHoldingHistoryListUrl(), getHostActivity());
		loadCallback.setMethod("POST");
		// The single reference id is sent as the first element of a reference_ids array field.
		loadCallback.addParam("page", page);
		loadCallback
				.addParam("reference_ids[0]", referenceId);
		loadCallback.setHeaders(AppUtils.getHeaders(getActivity(),
				AppPreferences.getInstance(getActivity()).getLanguageCode()));
		loadCallback.execute();
	}

	private void setupViews() {
		Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
		AppUtils.setupToolbar(getActivity(), toolbar, backClickListener, this, false);

		listView = (HeaderListView) rootView.findViewById(R.id.headerListView);
		EditText edtAccount = (EditText) rootView.findViewById(R.id.edtAccount);
		loadingView = (LoadingCompound) rootView.findViewById(R.id.ld);
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.LLNoData);
		progressBar = (SmoothProgressBar)rootView.findViewById(R.id.spb);
		coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinatorLayout);
	}

	public void setNavigator(HomeTabFragment navigator) {
		this.navigator = navigator;
	}

	public void setReferenceId(String referenceId) {
		this.referenceId = referenceId;
	}

	private class StatementLoadCallback extends ApiRequest {
		@Override
		protected void onRequestStart() {
			loadingView.showLoading();
			loadingView.showLoading();
		}

		@Override
		protected void onResponse(ApiResponse result) {
			try {
				Gson gson = new GsonBuilder().create();
				// On page 1 both fields point at one object, so its entries are grouped once. On
				// later pages the new results are appended to the running statement, and
				// pageStatement keeps only this page.
				if(page == 1){
					statement = gson.fromJson(result.body, Statement.class);
					pageStatement = statement;
				} else{
					pageStatement = gson.fromJson(result.body, Statement.class);
					if(pageStatement!=null)
						statement.getResult().addAll(pageStatement.getResult());
				}
				// Grouping runs only for status code 15034; for any other code, the loading view
				// is hidden and nothing new is shown.
				if(statement.getStatus_code()==15034){
					AppUtils.showSnackbar(coordinatorLayout
							, getString(R.string.updating)
							, null, ContextCompat.getColor(getActivity(), R.color.slide_primary_color), Color.BLACK, Color.WHITE, null, -1);
					AppUtils.executeTask(new AsyncTask<Void, Void, Void>() {
						private ArrayList<StatementGroup> groups;
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
						}
						@Override
						protected Void doInBackground(Void... voids) {
							try{
								// Page 1 starts with empty groups. Later pages merge into copies of
								// the shown year groups, which onPostExecute puts on screen, so the
								// lists the list view reads are not changed off the main thread.
								groups = new ArrayList<StatementGroup>();
								if(page!=1)
									for(StatementGroup shown:statementGroups){
										StatementGroup copy = new StatementGroup();
										copy.setYear(shown.getYear());
										copy.setStatementArrayList(new ArrayList<Statement.StatementResultBean>(shown.getStatementArrayList()));
										groups.add(copy);
									}
								// Years are collected from every loaded entry, not only this
								// page's; an entry whose first payment date is missing or does not
								// parse is skipped.
								ArrayList<String> removeDup = new ArrayList<String>();
								for(Statement.StatementResultBean bean:statement.getResult()){
									String year = "";
									try{
										year = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(bean.getPayment().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy");
										removeDup.add(year);
									} catch(Exception e){
										e.printStackTrace();
									}
								}
								// A set drops duplicate years before sorting.
								Set<String> uniqueValue =  new HashSet<>(removeDup);
								ArrayList<String> uniqueYear = new ArrayList<>(uniqueValue);
								// The reverse-order sort that follows overrides this comparator,
								// so the final order is descending string order. For four-digit
								// years that is newest first; for example, 2018, 2020, 2019
								// becomes 2020, 2019, 2018.
								Collections.sort(uniqueYear, new Comparator<String>() {
									public int compare(String lhs, String rhs) {
										SimpleDateFormat format = new SimpleDateFormat("yyyy");
										int value = 0;
										try{
											value = format.parse(lhs).compareTo(format.parse(rhs));
										} catch(Exception e){
											value = lhs.compareTo(rhs);
										}
										return value;
									}
								});
								Collections.sort(uniqueYear, Collections.<String>reverseOrder());
								// group this page's statements by payment year, reusing an existing year group
								for(String year:uniqueYear){
									// Looks for a group that already has this year; a new
									// currentGroup is made only when none matches.
									boolean exists = false;
									int position = 0;
									if(groups.size() > 0) {
										for (int i = 0; i < groups.size(); i++) {
											if (groups.get(i).getYear().compareToIgnoreCase(year) == 0) {
												exists = true;
												position = i;
												break;
											}
										}
										if (!exists) {
											currentGroup = new StatementGroup();
											currentGroup.setYear(year);
										}
									} else {
										currentGroup = new StatementGroup();
										currentGroup.setYear(year);
									}
									ArrayList<Statement.StatementResultBean> beanArrayList = new ArrayList<Statement.StatementResultBean>();
									// Only this page's entries are placed, so entries from earlier
									// pages, already held in the copied groups, are not added
									// twice. A year with no entries on this page adds an empty
									// list.
									for (Statement.StatementResultBean bean : pageStatement.getResult()) {
										String beanYear;
										try{
											beanYear = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(bean.getPayment().get(0).getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy");
										} catch(Exception e){
											continue;
										}
										if (beanYear.compareToIgnoreCase(year) == 0) {
												beanArrayList.add(bean);
										}
									}
									try{
										// An existing group gets this page's entries appended, and
										// a new year gets its own group added at the end.
										if(exists){
											groups.get(position).getStatementArrayList().addAll(beanArrayList);
										} else {
											currentGroup.setStatementArrayList(beanArrayList);
											groups.add(currentGroup);
										}
										//sort array list by date
										for(int i=0; i<groups.size(); i++){
											try{
												// Each group is sorted ascending by its first
												// payment's time and then reversed, leaving the
												// newest first. A date that does not parse falls
												// back to plain string comparison; for example,
												// "2020-03-01 10:00:00" ends up before "2020-01-05
												// 09:00:00".
												Collections.sort(groups.get(i).getStatementArrayList(), new Comparator<Statement.StatementResultBean>() {
													public int compare(Statement.StatementResultBean lhs, Statement.StatementResultBean rhs) {
														SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
														int value = 0;
														try{
															value = format.parse(lhs.getPayment().get(0).getCreated_at()).compareTo(format.parse(rhs.getPayment().get(0).getCreated_at()));
														} catch(Exception e){
															value = lhs.getPayment().get(0).getCreated_at().compareTo(rhs.getPayment().get(0).getCreated_at());
														}
														return value;
													}
												});
												try{
													Collections.reverse(groups.get(i).getStatementArrayList());
												} catch(Exception e){

												}
											} catch(Exception e){
												e.printStackTrace();
											}
										}
									} catch(Exception e){
										e.printStackTrace();
									}
								}
							} catch(Exception e){

							}
							return null;
						}
						@Override
						protected void onPostExecute(Void aVoid) {
							super.onPostExecute(aVoid);
							// Publishes the grouped lists and a new adapter over all of them.
							// Hiding the progress bar here ends the page-load guard used in
							// onClick.
							statementGroups = groups;
							progressBar.setVisibility(View.GONE);
							emptyLayout.setVisibility(View.GONE);
							adapter = new HeaderStatementAdapter<>(getActivity(), statementGroups, new ViewEventListener() {
								@Override
								public void onClick() {
										try {
											// A visible progress bar marks a page load in flight,
											// so repeated triggers start no second request. A last
											// page with fewer than 10 results means no further
											// page is requested.
											if (progressBar.getVisibility() == View.GONE
													&& pageStatement.getResult().size() >= 10) {
												progressBar.setVisibility(View.VISIBLE);
												page++;
												loadStatement();
											}
										} catch(Exception e){

										}
								}

								@Override
								public void onCheckedChanged(CompoundButton compoundButton, int header, int position, boolean isChecked) {

								}

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int header, int position, long id) {
									try{
										scrollPosition = listView.getListView().getFirstVisiblePosition();
										View itemView = listView.getListView().getChildAt(0);
										// The offset is the top edge of the first child relative
										// to the list's top padding, or 0 when no row is laid out.
										scrollOffset = (itemView == null ? 0 : (itemView.getTop() - listView.getListView().getPaddingTop()));

										LoanReceiptFragment receiptFragment = new LoanReceiptFragment();
										// The header index selects the year group and the position
										// selects the entry within it. A transaction type of
										// withdrawal, ignoring case, sets the receipt's investor
										// flag to true.
										receiptFragment.setInvestor(statementGroups.get(header).getStatementArrayList().get(position).getTransaction().getTransactionTypeCode()
												.equalsIgnoreCase("withdrawal") ? true : false);
										receiptFragment.onReceiptEvent(navigator);
										receiptFragment.setTransactionId(statementGroups.get(header).getStatementArrayList().get(position).getTransaction().getTransactionID());
										navigator.navigateToChild(receiptFragment);
									} catch(Exception e){
										e.printStackTrace();
									}
								}
							});
							listView.setAdapter(adapter);

						}
					});
				}
				loadingView.hideLoading();
				loadingView.hideLoading();

			} catch (Exception e) {
				// On any failure the loading and progress indicators are cleared. The empty layout
				// appears only when no groups are on screen, so earlier pages stay visible after a
				// later page fails.
				loadingView.hideLoading();
				loadingView.hideLoading();
				progressBar.setVisibility(View.GONE);
				if(statementGroups==null || statementGroups.size()==0)
					emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
