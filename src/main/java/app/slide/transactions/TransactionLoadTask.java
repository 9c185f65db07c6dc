/*
 * Applies one transaction-history API response to the fragment; doInBackground does nothing, so
 * all of the work runs on the UI thread in onPostExecute. It parses the JSON body with Gson,
 * replacing transactionHistory on page 1 and appending a later page's results to the history
 * already held. When the status code matches it starts ProcessTransactionsTask; every other
 * outcome, including any exception, goes to fragment.handleLoadError.
 */
package app.slide.transactions;

import android.graphics.Color;
import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import app.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obnomex.slide.userapp.helper.AppUtils;
import com.obnomex.slide.userapp.model.transactionhistory.TransactionHistory;

import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.AppHelper;
import pasca.common.lib.objects.ApiResponse;

class TransactionLoadTask extends AsyncTask<Void, Void, Void> {

    final TransactionsFragment fragment;
    final ApiResponse response;

    TransactionLoadTask(TransactionsFragment fragment, ApiResponse response) {
        super();
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        fragment.loadingCompound.hideLoading();
        fragment.loadingCompound.hideLoading();
        fragment.progressBar.setVisibility(View.GONE);

        try {

            // On a successful page-1 reply the old history is dropped and a short "updating"
            // snackbar shown before the new body is parsed.
            if (ApiRequest.isSuccessful(response.getRequest(), response) && fragment.page == 1) {
                if (response != null) {

                    fragment.transactionHistory = null;
                }

                AppUtils.showSnackbar(fragment.coordinatorLayout,
                        fragment.getString(R.string.updating),
                        null,
                        ContextCompat.getColor(fragment.getHostActivity(), R.color.slide_primary_color),
                        Color.BLACK, Color.WHITE, null, Snackbar.LENGTH_SHORT);
            }

            AppUtils.getErrorMessage(fragment.getHostActivity(), AppUtils.getLastResponse(fragment.getHostActivity()));

            Gson gson = new GsonBuilder().create();

            // Later pages grow the existing result list, so after page 3 it holds the results of
            // pages 1 to 3; ProcessTransactionsTask walks all of it and drops repeated ids. A null
            // tempHistory adds nothing.
            if (fragment.page == 1) {
                fragment.transactionHistory = gson.fromJson(response.body, TransactionHistory.class);
            } else {
                TransactionHistory tempHistory = gson.fromJson(response.body, TransactionHistory.class);
                if (tempHistory != null) {
                    fragment.transactionHistory.getResult().addAll(tempHistory.getResult());
                }
            }

            AppUtils.logDebug(fragment.getHostActivity(), "transactionhistoryobj " + response.body);

            // A null history, as when Gson returns null for an empty body, still reaches the
            // status check below, whose exception sends it to handleLoadError.
            if (fragment.transactionHistory == null) {
                AppUtils.logDebug(fragment.getHostActivity(), "transactionhistoryobj == null");
            }

            // Any other status code throws so the catch reports it through handleLoadError.
            if (fragment.transactionHistory.getStatusCode() == 6170) {
                // success, all good

                if (fragment.moduleCode == null) {
                    // The filter is rebuilt only while no module filter is chosen, and before the
                    // items are processed.
                    fragment.setupFilter();
                }
                // load items, use a different async task
                AppUtils.executeTask(new ProcessTransactionsTask(this));

            } else {
                // something not right
                if (!AppHelper.isEmptyString(fragment.transactionHistory.getMessage().toString())) {
                    fragment.transactionHistory.getMessage().toString();
                }
                throw new Exception(fragment.getString(R.string.show_error));
            }


        } catch (Exception e) {
            fragment.handleLoadError(response.getRequest(), response);
        }
    }
}
