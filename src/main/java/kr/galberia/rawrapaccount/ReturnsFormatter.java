/*
 * Divides the realised amount by the budget and formats the quotient with two decimals.
 */
package kr.galberia.rawrapaccount;

import java.util.Locale;

/**
 * The account's turnover: what its sales have realised so far, as a multiple of its budget.
 */
public final class ReturnsFormatter {
    private final Holding returns;

    public ReturnsFormatter(Holding returns) {
        this.returns = returns;
    }

    // For example, 1,500,000 realised on a budget of 1,000,000 gives "1.50".
    public String getTurnover() {
        long budget = returns.getBudget();
        // A zero budget gives 0.00 instead of a division by zero; Locale.US keeps the decimal
        // point a dot on every device.
        double turnover = budget == 0L ? 0.0 : returns.getRealize().getAmount() / (double) budget;
        return String.format(Locale.US, "%.2f", turnover);
    }
}
