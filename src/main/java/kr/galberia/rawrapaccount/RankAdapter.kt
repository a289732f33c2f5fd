/*
 * Lists agencies as ranked rows with a rank label, the name and the rate as a percentage. The
 * context must be a BaseActivity for its number formatting.
 */
package kr.galberia.rawrapaccount

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class RankAdapter(context: Context, items: List<DonationRepository.Agency>) :
    ArrayAdapter<DonationRepository.Agency>(context, R.layout.row_rank, items) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        val row = cv ?: inflater.inflate(R.layout.row_rank, null)
        val item = getItem(position)
        if (item != null) {
            val base = context as BaseActivity
            // Rank labels begin at 2, so position 0 shows 2 followed by the rank string, and
            // position 3 shows 5.
            row.findViewById<TextView>(R.id.rankTextView).text =
                base.formatLong((position + 2).toLong()) + context.getString(R.string.rank)
            row.findViewById<TextView>(R.id.nameTextView).text = item.name
            // A rate of 0.125 is scaled to 12.5 before formatting, and the percent string is
            // appended.
            row.findViewById<TextView>(R.id.rateTextView).text =
                base.formatDecimal(item.rate * 100.0) + context.getString(R.string.percent)
        }
        return row
    }
}
