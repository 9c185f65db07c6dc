/*
 * Receives the text submitted after an Accept tap: onQuerySubmitted sends it with the dialog's
 * service_recommend_id as the accept request and then dismisses that dialog, while clearing,
 * cancelling and typing do nothing.
 */
package com.obnomex.slide.userapp.activity;

import app.dialog.TextActionListener;

class RecommendCallback implements TextActionListener {
    final AcceptClickListener listener;

    RecommendCallback(AcceptClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onQuerySubmitted(String query) {
        listener.activity.sendRecommendRequest(listener.notify.getService_recommend_id(), query);
        listener.dialog.dismiss();
    }

    @Override
    public void onQueryChanged(String query) {
    }
}
