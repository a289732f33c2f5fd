/*
 * Renders each Holding as a row with its name, its gravity and return as percentages, a background
 * set by the return's sign, a SideProgressView bar and an optional icon. barRange and barCenter
 * come from the constructor and are the same for every row. The context must be a BaseActivity.
 */
package kr.galberia.rawrapaccount

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

class StockAdapter(
    context: Context,
    items: List<Holding>,
    private val barRange: Float,
    private val barCenter: Float
) : ArrayAdapter<Holding>(context, R.layout.row_stock, items) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row  = convertView ?: inflater.inflate(R.layout.row_stock, null)
        val item = getItem(position)
        if (item != null) {
            val base  = context as BaseActivity
            val grav  = item.gravity
            val rate  = item.returnRate
            row.findViewById<TextView>(R.id.nameTextView).text = item.name
            row.findViewById<TextView>(R.id.gravityTextView).text =
                base.formatDecimal(grav * 100.0)
            row.findViewById<TextView>(R.id.earningsTextView).apply {
                text = base.formatDecimal(rate * 100.0)
                // Positive returns get up_bg and negative ones get down_bg. Zero falls to zero_bg,
                // as would NaN, since both comparisons fail.
                setBackgroundResource(
                    when { rate > 0 -> R.drawable.up_bg; rate < 0 -> R.drawable.down_bg; else -> R.drawable.zero_bg }
                )
            }
            // barRange is passed once as given and once negated.
            row.findViewById<SideProgressView>(R.id.progressView).setProgress(rate, grav, barRange, -barRange, barCenter)
            // A null icon sets a transparent ColorDrawable, so a recycled row does not keep the
            // previous holding's icon.
            item.iconRes.let { ico ->
                if (ico == null) row.findViewById<ImageView>(R.id.iconImageView).setImageDrawable(ColorDrawable(0))
                else             row.findViewById<ImageView>(R.id.iconImageView).setImageResource(ico)
            }
        }
        return row
    }
}
