/*
 * Donation history screen. Back and item-tap listeners are attached before
 * DonationRepository.loadHistory is called with 0 and 50. Its callback then shows the total,
 * formatted with formatLong and the won suffix, and fills the list through a DonateAdapter.
 * Tapping a row opens that entry's confirm string with ACTION_VIEW.
 */
package kr.galberia.rawrapaccount

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import app.databinding.DonateListBinding

class DonateListActivity : BaseActivity() {

    private lateinit var binding: DonateListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DonateListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The listeners are attached before the load starts, so back works while the history
        // callback is still pending.
        setupListeners()

        // Until this callback runs, the list has no adapter and both text views keep their layout
        // values.
        DonationRepository(this, getUserSessionOrNew()).loadHistory(0, 50) { history, total ->
            binding.msgTextView.text = getString(R.string.donate_list_total)
            binding.amountTextView.text = formatLong(total) + getString(R.string.donate_list_won)
            binding.historyListView.adapter = DonateAdapter(this, history)
        }
    }

    private fun setupListeners() {
        binding.backImageButton.setOnClickListener { view ->
            onBackClicked(this, view)
        }
        binding.historyListView.setOnItemClickListener { parent, view, position, id ->
            onHistoryItemClicked(this, parent, view, position, id)
        }
    }

    companion object {
        private fun onBackClicked(activity: DonateListActivity, view: View) {
            activity.finish()
        }

        private fun onHistoryItemClicked(activity: DonateListActivity, parent: AdapterView<*>, view: View, position: Int, id: Long) {
            // Items must be DonationRepository.HistoryEntry. The confirm string is parsed as a URI, and
            // startActivity throws ActivityNotFoundException if no app handles it.
            val entry = parent.adapter.getItem(position) as DonationRepository.HistoryEntry
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entry.confirm)))
        }
    }
}
