/*
 * Feeds an account spinner: getView fills the closed field with the readiness label, name and
 * account number, and getDropDownView fills each list row with the same plus an earnings figure
 * and a highlight for the row at selectedPosition. Both look up the label by using item.stock as
 * an index into the ReadinessTable built in the constructor. Both cast the context to
 * BaseActivity, so the adapter must be created with one.
 */
package kr.galberia.rawrapaccount

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class AccountAdapter(
    context: Context,
    items: List<AccountRepository.AccountItem>
) : ArrayAdapter<AccountRepository.AccountItem>(context, R.layout.spinner_account, items) {

    /**
     * Set from outside; null leaves every drop-down row unhighlighted.
     */
    var selectedPosition: Int? = null
    private val inflater  = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Built once per adapter, so constructing the adapter reads and parses every readiness asset.
     */
    private val readiness = ReadinessTable(context as BaseActivity)

    @SuppressLint("SetTextI18n")
    override fun getDropDownView(position: Int, cv: View?, parent: ViewGroup): View {
        val row  = cv ?: inflater.inflate(R.layout.spinner_account_dropdown, null)
        val base = context as BaseActivity
        val item = getItem(position)
        if (item != null) {
            val r = readiness.items[item.stock]
            row.findViewById<TextView>(R.id.readinessTextView).text = r.sample
            row.findViewById<TextView>(R.id.nameTextView).text      = item.name
            row.findViewById<TextView>(R.id.accountTextView).text   = item.accountNum
            // The total gain rate is scaled to percent first, so 0.05 is passed as 5.0.
            base.setValueBackground(
                row.findViewById(R.id.earningTextView),
                item.returns.totalGainRate * 100.0,
                R.drawable.zero_bg, R.drawable.up_bg, R.drawable.down_bg
            )
        }
        // The transparent branch matters because a recycled row may still carry the highlight
        // color.
        row.findViewById<View>(R.id.bgLayout).setBackgroundColor(
            base.getColorCompat(
                if (selectedPosition != null && position == selectedPosition)
                    R.color.account_press else android.R.color.transparent
            )
        )
        return row
    }

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        val row  = cv ?: inflater.inflate(R.layout.spinner_account, null)
        val item = getItem(position)
        if (item != null) {
            val r = readiness.items[item.stock]
            row.findViewById<TextView>(R.id.readinessTextView).text = r.sample
            row.findViewById<TextView>(R.id.nameTextView).text      = item.name
            row.findViewById<TextView>(R.id.accountTextView).text   = item.accountNum
        }
        return row
    }
}
