package app.loan.servicing;

/**
 * Listener that a screen hands to the loan statement adapters of the servicing views
 * (app.loan.servicing.adapter.LoanStatementAdapter#setListener). The adapters call nothing on it
 * yet, so it declares no callbacks.
 */
public interface RecipientAdapterListener {
}
