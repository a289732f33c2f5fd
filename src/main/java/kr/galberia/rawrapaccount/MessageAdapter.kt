/*
 * Shows each agency as a list row containing only its name, reusing a recycled row when one is
 * passed in and inflating row_msg otherwise.
 */
package kr.galberia.rawrapaccount

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

class MessageAdapter(
    context: Context,
    items: List<DonationRepository.Agency>
) : ArrayAdapter<DonationRepository.Agency>(context, R.layout.row_msg, items) {

    private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        val row  = cv ?: inflater.inflate(R.layout.row_msg, null)
        val item = getItem(position)
        // A null item leaves a recycled row showing its previous name.
        if (item != null) {
            row.findViewById<TextView>(R.id.nameTextView).text = item.name
        }
        return row
    }
}
