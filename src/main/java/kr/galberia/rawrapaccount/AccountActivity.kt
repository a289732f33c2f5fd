/*
 * Account creation screen. It reads a readiness index from the launching intent, shows that
 * ReadinessTable item in a card, fills in the user name from the session, and validates name and
 * amount when the next button is pressed. Amount chips from two layouts are gathered into one
 * array, and tapping a chip highlights it and copies its tag into the amount field. A valid
 * submission goes through AccountRepository.addAccount, whose callback marks the session updated
 * and launches AccountFinishActivity. The companion-object click handlers receive the activity as
 * a parameter.
 */
package kr.galberia.rawrapaccount

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import app.databinding.ActivityAccountBinding
import app.databinding.MenuItemBinding

class AccountActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountBinding

    /**
     * Index into ReadinessTable.items. It is set once in onCreate and read again by onSaveClicked
     * for both the repository call and the finish intent.
     */
    private var readiness: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to index 1, so the table needs at least two items in that
        // case.
        readiness = intent.getIntExtra("readiness", 1)

        val item = ReadinessTable(this).items[readiness]
        val cardLayout = binding.cardLayout
        cardLayout.arrowImageView.visibility = View.GONE
        cardLayout.nameTextView.text = item.name

        // The background icon and the 0.314 height ratio are applied once, 100 ms later on the
        // main looper, not inline.
        Handler(Looper.getMainLooper()).postDelayed({
            applyReadinessStyle(cardLayout, item, this)
        }, 100L)

        // The optional "return" extra replaces the range text. When it is absent, the layout's own
        // text stays.
        val returnName = intent.getStringExtra("return")
        if (returnName != null) {
            cardLayout.rangeTextView.text = returnName
        }

        binding.nameEditText.setText(getUserSessionOrNew().getUserName())

        bindClickListeners(binding)
    }

    private fun bindClickListeners(binding: ActivityAccountBinding) {
        // One array is built here and shared by every chip's listener, so a highlight can set all
        // the other chips back at the same time.
        val allButtons = getAllButtons()

        allButtons.forEach { button ->
            button.setOnClickListener { view: View ->
                onReadinessChipClicked(this, allButtons, button, binding, view)
            }
        }

        binding.backImageButton.setOnClickListener { view: View ->
            onCloseClicked(this, view)
        }

        binding.nextButton.setOnClickListener { view: View ->
            onSaveClicked(binding, this, view)
        }
    }

    /**
     * Passes both outlined drawables and the g1 and g4 colors to setSelectedButton, which styles
     * the tapped button against the rest of the array.
     */
    private fun highlightButton(buttons: Array<Button>, button: Button) {
        setSelectedButton(buttons, button,
            R.drawable.btn_outlined,
            R.drawable.btn_outlined_press,
            getColorCompat(R.color.g1),
            getColorCompat(R.color.g4)
        )
    }

    /**
     * Children of amount1Layout come first, then those of amount2Layout. Every child must be a
     * Button, or the cast throws ClassCastException.
     */
    private fun getAllButtons(): Array<Button> {
        val buttons = mutableListOf<Button>()
        for (index in 0 until binding.amount1Layout.childCount) {
            buttons.add(binding.amount1Layout.getChildAt(index) as Button)
        }
        for (index in 0 until binding.amount2Layout.childCount) {
            buttons.add(binding.amount2Layout.getChildAt(index) as Button)
        }
        return buttons.toTypedArray()
    }

    companion object {
        private fun applyReadinessStyle(layout: MenuItemBinding, rdn: ReadinessTable.ReadinessItem, activity: AccountActivity) {
            layout.nameTextView.setBackgroundResource(rdn.imageIcon)
            activity.setTextViewHeightRatio(layout.nameTextView, 0.314f)
        }

        private fun onReadinessChipClicked(activity: AccountActivity, buttons: Array<Button>, button: Button, binding: ActivityAccountBinding, view: View) {
            activity.highlightButton(buttons, button)
            // The chip's tag must be a non-null String. A null tag or a tag of another type makes
            // the cast throw.
            binding.amountEditText.text = button.tag as String
        }

        private fun onCloseClicked(activity: AccountActivity, view: View) {
            activity.finish()
        }

        /**
         * Checks run in a fixed order: empty name, then empty amount, then range. Only the first
         * failing check shows its dialog, and nothing is saved.
         */
        private fun onSaveClicked(binding: ActivityAccountBinding, activity: AccountActivity, view: View) {
            val userName = binding.nameEditText.text.toString()
            when {
                userName.isEmpty() -> activity.showDialog(MsgDialogFragment.newInstance(0,
                    activity.getString(R.string.account_empty_name)), "account_empty_name")
                else -> {
                    val budget = binding.amountEditText.textOfInteger
                    // The 0 fallback is never compared, because the empty case is matched before
                    // the range check.
                    val amount = if (budget.isEmpty()) 0L else budget.toLong()
                    when {
                        budget.isEmpty() -> activity.showDialog(MsgDialogFragment.newInstance(0,
                            activity.getString(R.string.account_empty_amount)), "account_empty_amount")
                        // Both bounds are inclusive. For example, 1000000 and 1000000000 pass,
                        // while 999999 and 1000000001 show the over-amount dialog.
                        amount < 1000000L || amount > 1000000000L -> activity.showDialog(MsgDialogFragment.newInstance(0,
                            activity.getString(R.string.account_over_amount)), "account_over_amount")
                        else -> {
                            val session = activity.getUserSessionOrNew()
                            val manager = AccountRepository(activity, session)
                            // On success the session is marked updated before the finish screen
                            // starts. The "budget" extra carries the field's raw text, not the
                            // parsed amount.
                            manager.addAccount(userName, amount, activity.readiness) { account ->
                                session.setUpdate(true)
                                val intent = Intent(activity.applicationContext, AccountFinishActivity::class.java).apply {
                                    putExtra("name", userName)
                                    putExtra("account", account)
                                    putExtra("readiness", activity.readiness)
                                    putExtra("budget", binding.amountEditText.text)
                                }
                                activity.resultLauncher.launch(intent)
                            }
                        }
                    }
                }
            }
        }
    }
}
