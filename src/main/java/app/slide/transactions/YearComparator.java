package app.slide.transactions;

import com.obnomex.slide.userapp.model.Transaction;

import java.util.Comparator;

// Orders year groups by the numeric year held in their name
class YearComparator implements Comparator<Transaction> {
    @Override
    public int compare(Transaction lhs, Transaction rhs) {

        // The compare is numeric, so "999" sorts before "1000". A non-numeric name throws
        // NumberFormatException.
        int mLeft = Integer.parseInt(lhs.getName());
        int mRight = Integer.parseInt(rhs.getName());

        if (mLeft > mRight) {
            return 1;
        } else if (mLeft < mRight) {
            return -1;
        } else {
            return 0;
        }
    }
}
