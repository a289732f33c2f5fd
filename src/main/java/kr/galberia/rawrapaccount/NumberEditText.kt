/*
 * Shows a number with thousands separators while the user types into a hidden field. An invisible
 * AutoCompleteTextView is stacked over a TextView. Each text change in the input is formatted,
 * written to the display and passed to the optional callback. On each key release the formatted
 * text is copied back into the input, with the cursor shifted to match. The init block runs before
 * the constructor body, so setupViews builds both views before readAttributes configures them.
 */
package kr.galberia.rawrapaccount

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import java.text.NumberFormat
import java.util.Locale

class NumberEditText : RelativeLayout
{
    private var onValueChanged: ((NumberEditText, String, Boolean) -> Unit)? = null
    // Passed as the third callback argument on the next text change and then reset to false, so it
    // marks only that single change.
    private var suppressCallback = false

    // Serves both as the input's length filter and as the bound for restoring the cursor in
    // handleKey; readAttributes may replace it.
    private var maxLength = 100_000
    private var input = AutoCompleteTextView(context)
    private var display = TextView(context)

    init
    {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    {
        readAttributes(context, attrs)
    }

    private fun setupViews()
    {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The transparent input sits on top of the view that shows the formatted number
        input.setTextColor(Color.TRANSPARENT)
        input.setBackgroundColor(Color.TRANSPARENT)
        // Both children copy the layout's gravity as it is when the views are built, so the
        // input's characters sit where the displayed ones do.
        input.gravity = gravity
        display.gravity = gravity
        addView(display, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Added last, the input is drawn above the display and receives touches and focus, while
        // its transparent text lets the formatted display show through.
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.addTextChangedListener(object: TextWatcher
        {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
            {
                val formatted = formatNumber(s.toString())
                display.text = formatted
                // The callback receives the formatted string, not the raw input.
                onValueChanged?.invoke(this@NumberEditText, formatted, suppressCallback)
                suppressCallback = false
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        input.setOnKeyListener(::handleKey)
    }

    // Text of one character or less is returned unchanged. In longer text the part before any
    // decimal point has its commas stripped, is parsed as a Double and is regrouped with commas
    // in any locale; the point and what follows stay as typed, and a lone sign is kept. "12345"
    // becomes "12,345", and "1." and "-." stay as they are.
    private fun formatNumber(text: String): String
    {
        var formatted = text
        if (text.length > 1)
        {
            val point = text.indexOf('.').let { if (it < 0) text.length else it }
            val whole = text.substring(0, point).replace(",", "")
            if (whole.trimStart('-').isNotEmpty())
            {
                val raw = whole.toDouble()
                formatted = NumberFormat.getNumberInstance(Locale.KOREA).format(raw) + text.substring(point)
            }
        }
        return formatted
    }

    private fun handleKey(view: View, keyCode: Int, event: KeyEvent): Boolean
    {
        // Only key releases are handled; returning false leaves the event to the view's own
        // handling.
        if (event.action != KeyEvent.ACTION_UP) return false

        // Copy the formatted text into the input and shift the selection by the added separators
        val delta = display.text.length - (view as EditText).text.length
        // With input 1234 and the cursor at 4, the display holds 1,234, so delta is 1 and the
        // cursor moves to 5, after the same digit.
        val cursorStart = view.selectionStart + delta
        val cursorEnd = view.selectionEnd + delta
        // Setting the input fires onTextChanged again; reformatting already grouped text strips
        // and regroups the commas, giving the same string.
        view.setText(display.text)

        // The selection is restored only when both ends lie between 0 and maxLength.
        if (cursorStart >= 0 && cursorStart <= maxLength && !(cursorEnd < 0 || cursorEnd > maxLength))
        {
            view.setSelection(cursorStart, cursorEnd)
        }

        view.requestFocus()
        return false
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?)
    {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.numberEditText)
        // The value at index 4 is added to each side-specific value, and both views receive the
        // same combined padding.
        val padding = a.getLayoutDimension(4, 0)
        val leftPadding = padding + a.getLayoutDimension(7, 0)
        val topPadding = padding + a.getLayoutDimension(8, 0)
        val rightPadding = padding + a.getLayoutDimension(6, 0)
        val bottomPadding = padding + a.getLayoutDimension(5, 0)

        input.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        display.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

        // Goes through the text setter, so the initial value is formatted and written to both
        // views; a missing string becomes empty.
        text = a.getString(9)
        // The hint and text colors go on the display, the only view whose text is visible.
        display.hint = a.getString(1)
        display.setHintTextColor(a.getColor(11, Color.GRAY))
        display.setTextColor(a.getColor(10, Color.BLACK))

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            // Older platforms have no public setter for the cursor drawable
            val field = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            field.isAccessible = true
            field[input] = a.getResourceId(0, android.R.color.black)
        }
        else
        {
            input.setTextCursorDrawable(ColorDrawable(a.getColor(0, Color.BLACK)))
        }

        // Both views get the same pixel size, defaulting to the input's current size, so the
        // invisible cursor stays over the matching visible digits.
        val fontSize = a.getDimension(12, input.textSize)
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)
        display.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize)

        // Index 2 chooses the keyboard: 1 adds signed input, 2 adds decimal input, 3 adds both,
        // and anything else allows plain digits.
        when(a.getInt(2, 0))
        {
            1 -> input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            2 -> input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            3 -> input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
            else -> input.inputType = InputType.TYPE_CLASS_NUMBER
        }

        maxLength = a.getInt(3, maxLength)
        // The filter keeps typed or pasted text from exceeding maxLength characters.
        input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        a.recycle()
    }

    var text: CharSequence?; get()
    {
        // Returns the formatted text, separators included.
        return display.text
    }
    set(value)
    {
        val formatted = formatNumber(value?.toString() ?: "")
        input.setText(formatted)
        display.text = formatted
    }

    val textOfInteger: String; get()
    {
        // Strips only the commas, so "12,345.6" becomes "12345.6".
        return display.text.toString().replace(",", "")
    }

    var typeface: Typeface?; get() { return display.typeface }
    set(value)
    {
        // The same typeface on both views keeps character widths, and so cursor positions,
        // matching.
        input.typeface = value
        display.typeface = value
    }
}
