/*
 * Builds the list of readiness profiles. For each name in the readiness_file string array, it
 * reads the JSON asset readiness/<name>.txt and pairs its fields with the drawables at the same
 * index. AccountAdapter indexes items by an account's stock value, and activeItem, normalItem and
 * safeItem read fixed slots 1 to 3.
 */
package kr.galberia.rawrapaccount

import org.json.JSONObject

class ReadinessTable(base: BaseActivity) {

    inner class RiskRange(val name: String, private val min: Float, private val max: Float) {
        /**
         * Uses the Float text form, so min 1 and max 3.5 give "1.0 ~ 3.5".
         */
        val rangeText: String get() = "$min ~ $max"
    }

    inner class ReadinessItem(
        val name: String,
        val sample: String,
        val message: String,
        val manage: String,
        val stocks: Int,
        val gravity: Int,
        val risk: RiskRange,
        // accepted but not kept
        icon: Int,
        imageIcon: Int,
        guideIcon: Int,
        finishDimIcon: Int,
        finishIcon: Int,
        menuIcon: Int
    ) {
        val imageIcon   = imageIcon
        val guideIcon   = guideIcon
        val finishDimIcon = finishDimIcon
        val finishIcon  = finishIcon
        val menuIcon    = menuIcon
    }

    val items: Array<ReadinessItem>

    init {
        val names = base.resources.getStringArray(R.array.readiness_file)
        // Each drawable array has four entries indexed by the name's position, so a fifth name
        // would go out of bounds. Slot 0 reuses slot 1's icon, image, guide and menu and differs
        // only in its finish icons.
        val icons = intArrayOf(R.drawable.rdn_icon_a, R.drawable.rdn_icon_a,
                                R.drawable.rdn_icon_n, R.drawable.rdn_icon_s)
        val images = intArrayOf(R.drawable.rdn_a, R.drawable.rdn_a,
                                R.drawable.rdn_n, R.drawable.rdn_s)
        val guides = intArrayOf(R.drawable.rdn_guide_a, R.drawable.rdn_guide_a,
                                R.drawable.rdn_guide_n, R.drawable.rdn_guide_s)
        val finishDimIcons = intArrayOf(R.drawable.rdn_finish_t_0, R.drawable.rdn_finish_a_0,
                              R.drawable.rdn_finish_n_0, R.drawable.rdn_finish_s_0)
        val finishIcons = intArrayOf(R.drawable.rdn_finish_t, R.drawable.rdn_finish_a,
                              R.drawable.rdn_finish_n, R.drawable.rdn_finish_s)
        val menus = intArrayOf(R.drawable.rdn_menu_a, R.drawable.rdn_menu_a,
                               R.drawable.rdn_menu_n, R.drawable.rdn_menu_s)

        val list = ArrayList<ReadinessItem>()
        for ((i, name) in names.withIndex()) {
            // A missing asset skips that name, leaving items shorter than the names array. A
            // missing JSON key instead throws out of the constructor.
            val text = base.readAssetText("readiness/$name.txt") ?: continue
            val file = JSONObject(text)
            val risk = file.getJSONObject("risk")
            val item = ReadinessItem(
                file.getString("name"),
                file.getString("sample"),
                file.getString("msg"),
                file.getString("manage"),
                file.getInt("stocks"),
                file.getInt("gravity"),
                RiskRange(risk.getString("name"),
                           risk.getDouble("min").toFloat(),
                           risk.getDouble("max").toFloat()),
                icons[i], images[i], guides[i], finishDimIcons[i], finishIcons[i], menus[i]
            )
            list.add(item)
        }
        items = list.toTypedArray()
    }

    /**
     * These getters assume at least four profiles were loaded.
     */
    val activeItem get() = items[1]
    val normalItem  get() = items[2]
    val safeItem  get() = items[3]
}
