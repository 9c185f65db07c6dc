/*
 * Turns the transaction history held on the fragment into year groups of display items and hands
 * them to the list adapter. doInBackground starts from fresh or copied groups in
 * fragment.transactions, sorts every result into a group by the year of its createdAt, fills one
 * TransactionItem per result with name, currency value, description and date parts, and orders
 * each group newest first. onPostExecute, on the UI thread, orders the groups newest year first
 * and then either builds a new adapter on page 1 or, for later pages, drops repeated ids and
 * refreshes the existing adapter. All state lives on the fragment reached through loadTask, so
 * TransactionLoadTask must have stored transactionHistory before this task runs.
 */
package app.slide.transactions;

import android.os.AsyncTask;
import android.view.View;

import app.R;

import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.helper.DateHelper;
import com.obnomex.slide.userapp.model.Transaction;
import com.obnomex.slide.userapp.model.TransactionItem;
import com.obnomex.slide.userapp.model.transactionhistory.Result;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import pasca.common.lib.helper.AppHelper;

class ProcessTransactionsTask extends AsyncTask<Void, Void, Void> {
    /**
     * The task's only link to the fragment's shared fields and to the API response being
     * processed.
     */
    final TransactionLoadTask loadTask;

    ProcessTransactionsTask(TransactionLoadTask loadTask) {
        super();
        this.loadTask = loadTask;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Page 1 rebuilds every group from the history that TransactionLoadTask has just
            // replaced for this page.
            if (loadTask.fragment.page == 1) {
                loadTask.fragment.transactions = new ArrayList<Transaction>();
            } else {
                // The adapter shows the groups until onPostExecute, so a later page is merged
                // into copies of them rather than into the lists on screen.
                ArrayList<Transaction> copies = new ArrayList<Transaction>();
                // The history's result list holds every page loaded so far, because
                // TransactionLoadTask appends later pages to it, so the loops below add earlier
                // results to these copies again; onPostExecute removes those repeats by id_ori.
                for (Transaction shown : loadTask.fragment.transactions) {
                    Transaction copy = new Transaction();
                    copy.setName(shown.getName());
                    copy.setItem(new ArrayList<TransactionItem>(shown.getItem()));
                    copies.add(copy);
                }
                loadTask.fragment.transactions = copies;
            }
            // Keeps only the four-digit year of each "yyyy-MM-dd HH:mm:ss" createdAt; a value that
            // fails to parse is printed and left out.
            ArrayList<String> dateList = new ArrayList<>();
            for (Result trxResult : loadTask.fragment.transactionHistory.getResult()) {
                try {
                    dateList.add(AppHelper.formatJodaDate(
                            AppHelper.parseJodaDateTime(trxResult.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"),
                            "yyyy"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Results spread over two years give two entries here, however many results each year
            // has.
            Set<String> unique = new HashSet<String>(dateList);
            ArrayList<String> uniqueDateList = new ArrayList<String>(unique);

            Collections.sort(uniqueDateList, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    int result = 0;
                    try {
                        int mLeft = Integer.parseInt(lhs);
                        int mRight = Integer.parseInt(rhs);

                        if (mLeft > mRight) {
                            result = 1;
                        } else if (mLeft < mRight) {
                            result = -1;
                        }

                    } catch (Exception e) {
                        result = lhs.compareTo(rhs);
                    }
                    return result;
                }
            });
            Collections.sort(uniqueDateList, Collections.reverseOrder());

            // HashSet iteration has no fixed order, so groups for new years are appended in any
            // order; onPostExecute sorts them by year.
            for (String itemDate : unique) {
                boolean yearExists = false;
                int yearIndex = 0;

                // A group matches when its name equals the year text, ignoring case; yearIndex
                // then points at it for the append below.
                if (loadTask.fragment.transactions.size() > 0) {
                    //check whether a group for this year already exists
                    for (int i = 0; i < loadTask.fragment.transactions.size(); i++) {
                        if (loadTask.fragment.transactions.get(i).getName().compareToIgnoreCase(itemDate) == 0) {
                            yearExists = true;
                            yearIndex = i;
                            break;
                        }
                        // While no name has matched, each pass leaves a fresh group named for this
                        // year in currentTransaction; after a match yearExists is true and
                        // currentTransaction is not used for this year.
                        loadTask.fragment.currentTransaction = new Transaction();
                        loadTask.fragment.currentTransaction.setName(itemDate);
                    }
                } else {
                    loadTask.fragment.currentTransaction = new Transaction();
                    loadTask.fragment.currentTransaction.setName(itemDate);

                }

                // Holds this year's items only; every result is scanned again for each year.
                ArrayList<TransactionItem> transactionItems = new ArrayList<>();
                TransactionItem transactionItem;
                for (Result trxResult : loadTask.fragment.transactionHistory.getResult()) {
                    transactionItem = new TransactionItem();
                    // As in the loop above, a result whose createdAt does not parse is skipped.
                    String trxYear;
                    try {
                        trxYear = AppHelper.formatJodaDate(AppHelper.parseJodaDateTime(trxResult.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"), "yyyy");
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    // Results from other years are skipped here and handled when their own year
                    // comes round in the outer loop.
                    if (trxYear.compareToIgnoreCase(itemDate) == 0) {
                        // Both id fields get the transaction ID; id_ori is what the listener
                        // passes to receipt screens and what onPostExecute deduplicates on.
                        transactionItem.setId(trxResult.getTransactionID());
                        transactionItem.setId_ori(trxResult.getTransactionID());
                        transactionItem.setColor(R.color.text);
                        transactionItem.setModuleCode(trxResult.getModule_code());
                        // contains is case-sensitive: a type holding that exact text is shown as a
                        // localized string resource plus " Bills - Prepaid", and any other type is
                        // shown as it comes.
                        if (trxResult.getTransactionType().contains("SLIDE Bills")){
                            transactionItem.setName(loadTask.fragment.getString(R.string.slide) + " Bills - Prepaid");
                        }else{
                            transactionItem.setName(trxResult.getTransactionType());
                        }
                        transactionItem.setType(trxResult.getType());
                        transactionItem.setTypeCode(trxResult.getTransactionTypeCode());
                        transactionItem.setCreatedAt(trxResult.getCreatedAt());
                        // use the first country currency matching the transaction
                        try {
                            // Compares the result's countryCurrencyCode with each entry of the
                            // list read by loadCurrencyAndReset, ignoring case, and stops at the
                            // first hit. With no hit the item has no currency, value or country
                            // currency. A null countryCurrency throws into the empty catch below,
                            // and the item is still added.
                            for (com.obnomex.slide.userapp.model.countrycurrency.Result cc : loadTask.fragment.countryCurrency.getResult()) {
                                if (cc.getCode().compareToIgnoreCase(trxResult.getCountryCurrencyCode()) == 0) {
                                    // The display currency is the text after the first '-': a code
                                    // "X-Y" gives "Y", and a code with no '-' gives an empty
                                    // string.
                                    String currencyCode = loadTask.fragment.extractSecondSegment(cc.getCode());
                                    transactionItem.setThisCountryCurrency(cc);
                                    try {
                                        // An amount that Double.parseDouble rejects leaves value
                                        // and currency unset, but the matched country currency
                                        // stays because it was stored before this call.
                                        transactionItem.setValue(AppUtils.formatCurrency(cc.getLanguageCode(), cc.getCountryCode(), cc.getCurrencyCode(), Double.parseDouble(trxResult.getTransactionAmount())));
                                        transactionItem.setCurrency(currencyCode);
                                    } catch (Exception e) {
                                    }
                                    break;
                                }
                            }
                        } catch (Exception e) {
                        }
                        // With description "Paid" and ID 42 the text is "Paid", the transaction-ID
                        // label and "42" on three lines; an empty description leaves only the last
                        // two lines.
                        String desc = "";
                        if (!AppHelper.isEmptyString(trxResult.getDescription())) {
                            desc = trxResult.getDescription();
                        }

                        if (!AppHelper.isEmptyString(desc)) {
                            transactionItem.setDesc(desc + "\n" + loadTask.fragment.getString(R.string.transactionid) + "\n" + trxResult.getTransactionID().toString());
                        } else {
                            transactionItem.setDesc(loadTask.fragment.getString(R.string.transactionid) + "\n" + trxResult.getTransactionID().toString());
                        }
                        transactionItem.setStatusColor(R.color.LightGrey);
                        // createdAt is reformatted to "dd MMM yyyy, h:mm a", passed through
                        // AppUtils.convertDateFormat and parsed back to read day, month and year.
                        // These calls are outside the inner try blocks, so an exception here
                        // reaches the outer catch and ends processing of all remaining results and
                        // years.
                        String trxDate = AppHelper.parseJodaDate(trxResult.getCreatedAt(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy, h:mm a");
                        trxDate = AppUtils.convertDateFormat(trxDate, "dd MMM yyyy, h:mm a");
                        org.joda.time.base.AbstractDateTime _dt = AppHelper.parseJodaDateTime(trxDate, "dd MMM yyyy, h:mm a");
                        // Day and date both hold the day of month as text.
                        transactionItem.setDay(String.valueOf(_dt.getDayOfMonth()));
                        transactionItem.setDate(String.valueOf(_dt.getDayOfMonth()));
                        transactionItem.setMonth(String.valueOf(DateHelper.getMonthName(_dt.getMonthOfYear())));
                        transactionItem.setYear(String.valueOf(_dt.getYear()));
                        transactionItem.setCurrencyCode(trxResult.getCountryCurrencyCode());

                        transactionItems.add(transactionItem);
                    }
                }

                try {
                    // A new year becomes a group of its own; an existing year gets these items
                    // appended to the group found above.
                    if (!yearExists) {
                        loadTask.fragment.currentTransaction.setItem(transactionItems);
                        try {
                            Collections.reverse(loadTask.fragment.currentTransaction.getItem());
                        } catch (Exception ex) {
                        }
                        loadTask.fragment.transactions.add(loadTask.fragment.currentTransaction);
                    } else {
                        try {
                            // Collections.sort below is stable, so this reversal and the one for
                            // new groups only decide the order among items with equal createdAt.
                            Collections.reverse(transactionItems);
                        } catch (Exception ex) {
                        }
                        loadTask.fragment.transactions.get(yearIndex).getItem().addAll(transactionItems);
                    }
                    // Every group is sorted again after each year is merged, so the appended items
                    // end up in place by time.
                    for (int index = 0; index < loadTask.fragment.transactions.size(); index++) {
                        try {
                            Collections.sort(loadTask.fragment.transactions.get(index).getItem(), new Comparator<TransactionItem>() {
                                @Override
                                public int compare(TransactionItem item1, TransactionItem item2) {

                                    // createdAt strings that fail to parse fall back to plain
                                    // string order, which for "yyyy-MM-dd HH:mm:ss" text matches
                                    // time order.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    int result = 0;
                                    try {
                                        result = sdf.parse(item1.getCreatedAt()).compareTo(sdf.parse(item2.getCreatedAt()));

                                    } catch (Exception e) {
                                        result = item1.getCreatedAt().compareTo(item2.getCreatedAt());
                                    }
                                    return result;
                                }
                            });
                            try {
                                // Reversing the ascending sort leaves each group newest first.
                                Collections.reverse(loadTask.fragment.transactions.get(index).getItem());
                            } catch (Exception e) {
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (loadTask.fragment.page == 1) {
            loadTask.fragment.loadingCompound.setLoading(true);
        }
        // The list is shown even when no group was built; an empty page 1 is reported through
        // handleLoadError below.
        loadTask.fragment.noDataLayout.setVisibility(View.GONE);
        loadTask.fragment.transactionListView.setVisibility(View.VISIBLE);
        loadTask.fragment.progressBar.setVisibility(View.GONE);
        // Group names come from the "yyyy" formatting, so YearComparator's Integer.parseInt gets
        // digits; the ascending sort reversed puts the newest year first.
        if (loadTask.fragment.transactions.size() > 1) {
            Collections.sort(loadTask.fragment.transactions, new YearComparator());
            Collections.reverse(loadTask.fragment.transactions);
        }
        if (loadTask.fragment.page == 1) {
            // An empty page 1 still goes on to create an adapter, so the list is bound to no
            // groups while handleLoadError shows its state.
            if (loadTask.fragment.transactions.size() < 1) {
                loadTask.fragment.handleLoadError(loadTask.response.getRequest(), loadTask.response);
            }
            // A new adapter is created only on page 1. Later pages hand this adapter the merged
            // lists and call notifyDataSetChanged, so page 1 must have set it.
            loadTask.fragment.adapter = new TransactionAdapter(
                    loadTask.fragment.getHostActivity(),
                    loadTask.fragment.transactions,
                    new TransactionListListener(ProcessTransactionsTask.this));
            loadTask.fragment.transactionListView.setAdapter(loadTask.fragment.adapter);

            // Restore scroll position after data is set
            if (loadTask.fragment.restoreScrollPending) {
                // Cleared before restoring so a later page-1 load does not jump again;
                // TransactionListListener.onItemClick set the flag together with the saved
                // position and offset.
                loadTask.fragment.restoreScrollPending = false;

                loadTask.fragment.autoHideLayout.get_bodyLayout().showHeader();

                loadTask.fragment.transactionListView.getListView().setSelectionFromTop(loadTask.fragment.savedScrollPosition, loadTask.fragment.savedScrollOffset);

            }
        } else {
            try {
                // Each group keeps one item per id_ori, ignoring case, in first-occurrence order:
                // ids A, B, a give A, B. This removes the earlier results that doInBackground
                // added a second time from the accumulated history.
                for (int indexTrx = 0; indexTrx < loadTask.fragment.transactions.size(); indexTrx++) {
                    ArrayList<TransactionItem> temp = new ArrayList<TransactionItem>();
                    for (int indexTrxItems = 0; indexTrxItems < loadTask.fragment.transactions.get(indexTrx).getItem().size(); indexTrxItems++) {
                        TransactionItem item = loadTask.fragment.transactions.get(indexTrx).getItem().get(indexTrxItems);
                        boolean duplicate = false;
                        for (TransactionItem itemTrx : loadTask.fragment.transactions.get(indexTrx).getItem()) {
                            // The first equal id met, possibly the item itself, adds the item to
                            // temp unless an equal id is already there; a second equal id ends the
                            // scan early.
                            if (item.getId_ori().compareToIgnoreCase(itemTrx.getId_ori()) == 0) {
                                if (!duplicate) {
                                    duplicate = true;
                                    boolean found = false;
                                    for (TransactionItem itemTemp : temp) {
                                        if (itemTemp.getId_ori().compareToIgnoreCase(item.getId_ori()) == 0) {
                                            found = true;
                                        }
                                    }
                                    if (!found) {
                                        temp.add(loadTask.fragment.transactions.get(indexTrx).getItem().get(indexTrxItems));
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // A null id_ori throws to the catch below, so the current and later groups
                    // keep their lists with repeats, while groups already handled stay
                    // deduplicated.
                    loadTask.fragment.transactions.get(indexTrx).setItem(temp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter receives the merged list that doInBackground built in place of the one
            // it was showing.
            loadTask.fragment.adapter.setTransactions(loadTask.fragment.transactions);
            loadTask.fragment.adapter.notifyDataSetChanged();
        }
    }
}
