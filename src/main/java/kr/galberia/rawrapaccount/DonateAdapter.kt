/*
 * Turns donation history entries into list rows showing the date, the receiving agency and the
 * amount. The context must be a BaseActivity, whose number formatting and string resources build
 * the amount text.
 */
package kr.galberia.rawrapaccount

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class DonateAdapter(context: Context, items: List<DonationRepository.HistoryEntry>) :
    ArrayAdapter<DonationRepository.HistoryEntry>(context, R.layout.row_donate, items),
    DateFormatter {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is passed in; otherwise inflates a fresh row_donate.
        val row  = cv ?: inflater.inflate(R.layout.row_donate, null)
        val item = getItem(position)
        if (item != null) {
            val base = context as BaseActivity
            // Two-digit year, month and day, joined by dots.
            row.findViewById<TextView>(R.id.dateTextView).text = date("yy.MM.dd", item.date, "yyyy-MM-dd")
            row.findViewById<TextView>(R.id.nameTextView).text = item.agency
            // The amount text is the formatted number followed directly by the won string
            // resource, with no space added between them.
            row.findViewById<TextView>(R.id.amountTextView).text =
                base.formatLong(item.amount) + base.getString(R.string.won)
        }
        return row
    }
}
