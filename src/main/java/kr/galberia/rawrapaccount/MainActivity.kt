/*
 * Hosts the main screen: a five-page tab pager, an account drop-down and a side menu drawer, all
 * driven by the stored user session. onCreate wires the menu and tab listeners first, then, if a
 * session exists, builds the account, data and disclosure holders and checks the login. A
 * successful check fetches accounts, binds them to the drop-down and pager, restores purchases and
 * finally requests a push token. Each child screen is opened through the one login launcher, and
 * its result flows back through onLoginResult, which rebinds the same chain only when the
 * session's update flag is set.
 */
package kr.galberia.rawrapaccount

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.FirebaseMessaging
import app.databinding.MainBinding

class MainActivity : BaseActivity(), HomeFragment.ChainListener, MsgDialogFragment.MsgDialogListener {

    private lateinit var binding: MainBinding
    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * registerForActivityResult requires; every result is routed to onLoginResult.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r -> onLoginResult(this, r) }
    /**
     * Stays null when onCreate finds no session, so every use goes through a null-safe call and
     * bindAccountTabs returns early.
     */
    private var accountList: AccountRepository? = null
    /**
     * Public and nullable; set in onCreate only when a session exists, together with
     * disclosureRepository.
     */
    var dataFetcher: DataFetcher? = null
    var disclosureRepository: DisclosureRepository? = null

    /**
     * Returns null when the drop-down has no adapter yet or its selected item is not an
     * AccountItem.
     */
    fun getSelectedAccountItem(): AccountRepository.AccountItem? =
        binding.accountSpinner.selectedItem as? AccountRepository.AccountItem

    fun getCurrentTabIndex(): Int = binding.tabViewPager.currentItem

    override fun getResultLauncher(): ActivityResultLauncher<Intent> = loginLauncher

    /**
     * Only action 11 is handled, which is the rating dialog shown from onBackPressed; any other
     * action is ignored.
     */
    override fun onMsgDialogResult(action: Int?, button: Int, answer: String?) {
        if (action != null && action == 11) {
            // Button value 3 opens the market page from the URL resource; any other button
            // finishes the activity, so declining the rating also exits.
            if (button == 3) {
                val uri = Uri.parse(getString(R.string.main_market_url))
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } else {
                finish()
            }
        }
    }

    /**
     * Runs when a home fragment asks for the chain: a logged-in user gets a forced account fetch
     * followed by a rebind of the drop-down and pager, and anyone else is sent to the login
     * screen.
     */
    override fun onAction() {
        val session = getUserSessionOrNew()
        if (session.isAutoLogin()) {
            accountList?.fetchAccounts(true) {
                bindAccountTabs(session)
            }
        } else {
            getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
        }
    }

    /**
     * Back first closes an open drawer; otherwise it may show the rating dialog instead of
     * leaving, depending on increaseRatingCount.
     */
    override fun onBackPressed() {
        val b = binding
        if (b.drawerLayout.isDrawerOpen(b.menuLayout.root)) {
            b.drawerLayout.closeDrawer(b.menuLayout.root)
        } else {
            // A null session compares unequal to true, so without a session back always falls
            // through to the default behaviour.
            if (getUserSession()?.increaseRatingCount() == true) {
                val dialog = MsgDialogFragment.newInstance(
                    11, getString(R.string.main_rating),
                    true, false, getString(R.string.main_rating_next),
                    getString(R.string.main_rating_ok))
                showDialog(dialog, "main_rating")
            } else {
                super.onBackPressed()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 바인딩 및 레이아웃 설정
        val mainBinding = MainBinding.inflate(layoutInflater).also { binding = it }
        setContentView(mainBinding.root)

        // 메뉴 셋 이름 설정
        mainBinding.menuLayout.apply {
            setMenuItemLabel(newLayout.root, R.string.menu_item_new)
            setMenuItemLabel(disclosureLayout.root, R.string.menu_item_disclosure)
            setMenuItemLabel(donateLayout.root, R.string.menu_item_donate)
            setMenuItemLabel(introLayout.root, R.string.menu_item_intro)
            setMenuItemLabel(reportLayout.root, R.string.menu_item_report)
            setMenuItemLabel(faqLayout.root, R.string.menu_item_faq)
            setMenuItemLabel(noticeLayout.root, R.string.menu_item_notice)
            setMenuItemLabel(subscribeLayout.root, R.string.menu_item_subscribe)
        }

        // 앱 버전 표시
        val appVer = getString(R.string.about_ver) + " " + getAppVersion(this)
        mainBinding.menuLayout.versionTextView.text = appVer

        // 분석 탭 등록
        setupTabs(mainBinding)

        // Passed to the base activity before any launcher is used; its effect is defined there.
        setFinishOnResult(true)

        // Created once here and shared with the account repository; updateMenu builds its own
        // table.
        val readiness = ReadinessTable(this)

        // 계정 정보 읽기
        val session = getUserSession()
        if (session != null) {

            // 계정 홀더 초기화
            accountList = AccountRepository(this, session, readiness)

            // 데이터 홀더 초기화
            dataFetcher = DataFetcher(this, session)
            disclosureRepository = DisclosureRepository(this, session)
            // Clears the stored subscription so only purchases restored later by verifyPurchases
            // set it again.
            session.setSubscription(null)

            mainBinding.accountSpinner.dropDownVerticalOffset = 0

            // 페이지 어댑터 설정
            setupPager(mainBinding, session)

            // 계정 검증
            if (session.isAutoLogin()) {
                // The flag is read and then cleared before the dialog is shown, so the
                // email-change prompt is consumed once even if the user leaves the dialog.
                val emailChange = session.isEmailChanged()
                session.clearEmailChange()
                // 이메일 변경이 필요한 경우 오프닝 액티비티로 보냄
                if (emailChange) {
                    val dialog = MsgDialogFragment.newInstance(
                        0,
                        getString(R.string.main_change_email),
                    )
                    showDialog(dialog, "main_change_email") {
                        getResultLauncher().launch(Intent(applicationContext, OpeningActivity::class.java))
                    }
                } else {
                    // 계정 유무 검사
                    val email = session.getEmail()
                    if (email != null) {
                        // The loading dialog stays up until reloadAfterSelection or the
                        // failed-login branch removes it by its "loading" tag.
                        showDialog(LoadingDialogFragment(), "loading")
                        // The false argument is passed through to loginRequest unchanged; status
                        // false means the account was not found and the user is sent to the
                        // opening screen.
                        session.loginRequest(email, false) { status ->
                            if (status) {
                                updateMenu(session)
                                // Success chain: menu, then accounts, then drop-down and pager,
                                // then purchase restore, and only after that the loading dialog is
                                // removed and the push token requested.
                                accountList?.fetchAccounts(false) {
                                    bindAccountTabs(session)
                                    verifyPurchases { reloadAfterSelection() }
                                }
                            } else {
                                removeFragment("loading")
                                val dialog = MsgDialogFragment.newInstance(
                                    0,
                                    getString(R.string.main_not_join),
                                )
                                showDialog(dialog, "main_not_join") {
                                    getResultLauncher().launch(
                                        Intent(
                                            applicationContext,
                                            OpeningActivity::class.java
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // A session without auto-login goes straight to the opening screen; the menu and
                // pager were already set up above.
                getResultLauncher().launch(Intent(applicationContext, OpeningActivity::class.java))
            }
        }
    }

    /**
     * Assumes each menu row is a LinearLayout whose first child is its TextView label; any other
     * layout would fail the casts.
     */
    private fun setMenuItemLabel(view: View, @StringRes labelId: Int) {
        ((view as LinearLayout).getChildAt(0) as TextView).setText(labelId)
    }

    private fun updateMenu(session: UserSession) {
        val b = binding

        // 메뉴 셋 데이터 갱신
        b.menuLayout.nameTextView.text = session.getUserName() + getString(R.string.name_back)
        b.menuLayout.emailTextView.text = session.getEmail()
        // Readiness 0 means no diagnosis result, so the result row is hidden; any other value
        // indexes the readiness table for its icon and name.
        if (session.getReadiness() == 0) {
            b.menuLayout.diagnosisResultLayout.visibility = View.GONE
            b.menuLayout.diagnosisButton.setText(R.string.menu_diagnosis)
        } else {
            b.menuLayout.diagnosisResultLayout.visibility = View.VISIBLE
            val type = ReadinessTable(this).items[session.getReadiness()]
            b.menuLayout.diagnosisImageView.setImageResource(type.menuIcon)
            b.menuLayout.diagnosisTextView.text = type.name
        }
    }

    // 계정 목록을 드롭 다운과 탭에 반영
    private fun bindAccountTabs(session: UserSession) {
        // Returns without change when there is no account holder, i.e. when onCreate found no
        // session.
        val accounts = accountList ?: return
        val b = binding
        val size = accounts.getItems().size
        // The "new" prompt is shown only when the list is empty, e.g. 0 accounts shows it and 1 or
        // more hides it.
        b.newLayout.visibility = if (size > 0) View.GONE else View.VISIBLE
        val index = session.getAccountPos()
        b.accountSpinner.adapter = AccountAdapter(this, accounts.getItems())
        // A stored position out of range falls back to the first entry, e.g. saved position 3 with
        // 2 accounts selects 0.
        b.accountSpinner.setSelection(if (index < size) index else 0)
        // The pager is rebuilt after the drop-down so fresh fragments are created and the saved
        // tab is restored for the new account list.
        setupPager(b, session)
        playAnimation(b.menuLayout.iconImageView, R.drawable.brain, R.drawable.brain_base)
    }

    /**
     * Each call installs a new adapter, which also starts with an empty fragment cache.
     */
    private fun setupPager(b: MainBinding, session: UserSession) {
        // 프레그먼트 스탭 어댑터 생성
        val adapter = TabFragmentPagerAdapter(this)
        b.tabViewPager.adapter = adapter

        // 구독하지 않은 상태에서 마지막 탭이면 첫 탭으로 시작
        val index = if (session.isSubscriptionRequired() || session.getTabPos() != 4) session.getTabPos() else 0
        b.tabViewPager.setCurrentItem(index, false)
    }

    // 분석 탭은 5개로 고정함.
    private fun setupTabs(b: MainBinding) {
        // 드롭다운 선택 리스너 추가
        b.accountSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Runs on every drop-down selection: it marks the adapter row, saves the position in
            // the session, updates the turnover text and refreshes only the current tab with the
            // chosen account.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                val adapter = b.accountSpinner.adapter as AccountAdapter
                adapter.selectedPosition = position
                getUserSessionOrNew().setAccountPos(position)

                // 턴오버 갱신
                val selected = adapter.getItem(position)
                if (selected != null) {
                    b.creditTextView.text = "x" + ReturnsFormatter(selected.getReturns()).getTurnover()
                }

                // 리프레시 인터페이스 호출
                val viewPager = b.tabViewPager
                val pagerAdapter = viewPager.adapter as TabFragmentPagerAdapter
                val currentItem = viewPager.currentItem
                // refreshFragment returns false if the tab's fragment is not cached yet; the
                // result is ignored here.
                pagerAdapter.refreshFragment(currentItem, adapter.getItem(position))
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // 5개 탭 버튼
        val buttons = arrayOf(b.homeTabButton, b.detailTabButton, b.graphTabButton, b.expectTabButton, b.listTabButton)

        // 5개 탭 이미지 설정
        val tabImages = intArrayOf(
            R.drawable.tab_home,
            R.drawable.tab_detail,
            R.drawable.tab_graph,
            R.drawable.tab_expect,
            R.drawable.tab_list
        )
        // 5개 선택 된 탭 이미지 설정
        val selectedTabImages = intArrayOf(
            R.drawable.tab_home_s,
            R.drawable.tab_detail_s,
            R.drawable.tab_graph_s,
            R.drawable.tab_expect_s,
            R.drawable.tab_list_s
        )
        // Registered in setupTabs, which onCreate runs before setupPager, so the callback is in
        // place before any setCurrentItem from setupPager.
        b.tabViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                val session = getUserSessionOrNew()
                // Tab 4 is the gated tab: a logged-in user with isSubscriptionRequired false is
                // sent to subscribe and anyone not logged in to login, and both then return to tab
                // 0.
                if (position == 4) {
                    // 비로그인 페이지 이동 처리함.
                    if (session.isAutoLogin()) {
                        if (!session.isSubscriptionRequired()) {
                            getResultLauncher().launch(Intent(applicationContext, SubscribeActivity::class.java))
                            scheduleScrollToFirstTab()
                        }
                    } else {
                        getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
                        scheduleScrollToFirstTab()
                    }
                }

                // 선택된 계정으로 현재 탭 갱신
                val viewPager = b.tabViewPager
                val adapter = viewPager.adapter as TabFragmentPagerAdapter
                val item = getSelectedAccountItem()
                // The item is null when the drop-down has no account adapter, and the fragment
                // receives that null as is.
                adapter.refreshFragment(position, item)

                // 탭 갱신
                setSelectedImageButton(buttons, buttons[position], tabImages, selectedTabImages)

                // 현재 탭 위치 저장
                session.setTabPos(position)
            }
        })

        // 탭 클릭리스너 등록 : 스탭 포지션 변경
        for (index in buttons.indices) {
            // Tab buttons scroll smoothly, unlike the pager resets elsewhere which jump without
            // animation.
            buttons[index].setOnClickListener { b.tabViewPager.setCurrentItem(index, true) }
        }

        // 메인 이동 버튼 설정
        b.newLayout.setOnClickListener { startMainFlow() }

        // 메뉴 버튼 클릭 시 메뉴 표시
        b.menuImageButton.setOnClickListener { b.drawerLayout.openDrawer(b.menuLayout.root) }

        // 프로필 메뉴 클릭 처리
        b.menuLayout.profileButton.setOnClickListener {
            if (getUserSessionOrNew().isAutoLogin()) {
                getResultLauncher().launch(Intent(applicationContext, ProfileActivity::class.java))
            } else {
                getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
            }
        }
        b.menuLayout.diagnosisButton.setOnClickListener {
            // 로그인 시 진단 처리
            if (getUserSessionOrNew().isAutoLogin()) {
                getResultLauncher().launch(Intent(applicationContext, DiagnosisActivity::class.java))
            } else {
                getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
            }
        }
        b.menuLayout.newLayout.root.setOnClickListener { startMainFlow() }

        // 면책 조항
        b.menuLayout.disclosureLayout.root.setOnClickListener { getResultLauncher().launch(Intent(applicationContext, DisclosureActivity::class.java)) }
        b.menuLayout.donateLayout.root.setOnClickListener { getResultLauncher().launch(Intent(applicationContext, DonateActivity::class.java)) }
        b.menuLayout.introLayout.root.setOnClickListener { getResultLauncher().launch(Intent(applicationContext, AlgorithmActivity::class.java)) }

        // 리포트 : 준비 중
        b.menuLayout.reportLayout.root.setOnClickListener {
            val dialog = MsgDialogFragment.newInstance(0, getString(R.string.ready))
            showDialog(dialog, "ready")
        }

        // 자주 묻는 질문 : 준비 중
        b.menuLayout.faqLayout.root.setOnClickListener {
            val dialog = MsgDialogFragment.newInstance(0, getString(R.string.ready))
            showDialog(dialog, "ready")
        }

        // 공지사항 : 준비 중
        b.menuLayout.noticeLayout.root.setOnClickListener {
            val dialog = MsgDialogFragment.newInstance(0, getString(R.string.ready))
            showDialog(dialog, "ready")
        }

        // 이용권 구매 : 구독 여부에 따라 이동 화면 변경
        b.menuLayout.subscribeLayout.root.setOnClickListener {
            // Without a session this button does nothing; with one, the choice depends on login
            // state and isSubscriptionRequired.
            val session = getUserSession()
            if (session != null) {
                // 로그인된 상태
                if (session.isAutoLogin()) {
                    // 이용권 상태
                    if (session.isSubscriptionRequired()) {
                        val newIntent = Intent(applicationContext, PayActivity::class.java)
                        // Subscribers open PayActivity with their plan and the "pass" flag set to
                        // true.
                        newIntent.putExtra("id", session.getSubscription())
                        newIntent.putExtra("pass", true)
                        getResultLauncher().launch(newIntent)
                    } else {
                        getResultLauncher().launch(Intent(applicationContext, SubscribeActivity::class.java))
                    }
                }
                // 비로그인 상태
                else {
                    getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
                }
            }
        }
        b.menuLayout.versionTextView.setOnClickListener { getResultLauncher().launch(Intent(applicationContext, AboutActivity::class.java)) }

        // 클릭 이벤트가 메뉴를 넘어가지 않도록 처리함.
        b.menuLayout.root.setOnClickListener { }
    }

    /**
     * Fragments are cached as the pager creates them so refreshFragment can reach a live page by
     * position.
     */
    inner class TabFragmentPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        // 어댑터 자체에서 캐싱
        private val fragments = arrayOfNulls<Fragment>(5)

        override fun getItemCount(): Int {
            return 5
        }

        /**
         * Positions come from getItemCount, so they run from 0 to 4 and fit the five-slot cache.
         */
        override fun createFragment(position: Int): Fragment {
            val fragment = when (position) {
                1 -> DetailFragment.factory.newInstance(position)
                2 -> StockGraphFragment.newInstance(position)
                3 -> ExpectFragment.factory.newInstance(position)
                4 -> StockListFragment.companion.newInstance(position)
                // Position 0 and any unexpected position both get HomeFragment.
                0 -> HomeFragment.factory.newInstance(position)
                else -> HomeFragment.factory.newInstance(position)
            }

            // The slot is overwritten each time the pager recreates a page, so the cache holds the
            // latest instance for that position.
            fragments[position] = fragment
            return fragment
        }

        /**
         * Returns false, without refreshing, when the page has not been created yet or its
         * fragment is not a BaseChainFragment.
         */
        fun refreshFragment(position: Int, item: AccountRepository.AccountItem?): Boolean {
            val fragment = fragments[position] as? BaseChainFragment ?: return false
            fragment.updateSelectedChain(item, false)
            return true
        }
    }

    /**
     * Connection callback for verifyPurchases: when billing connects it asks for purchases, and it
     * always invokes the continuation f, connected or not.
     */
    private class ProfileUpdateCallback(
        private val billing: SubscriptionBilling,
        private val f: () -> Unit,
        private val activity: MainActivity
    ) : (Boolean) -> Unit {
        override fun invoke(connected: Boolean) {
            if (connected) { billing.queryPurchases(PurchaseRestoreCallback(activity)) }
            // f is called after the purchase query is only requested, so it does not wait for
            // PurchaseRestoreCallback.
            f()
        }
    }

    /**
     * Keeps only the first purchase; an empty list leaves the subscription as cleared in onCreate.
     */
    private class PurchaseRestoreCallback(private val activity: MainActivity) : (List<Purchase>) -> Unit {
        override fun invoke(purchases: List<Purchase>) {
            // 구매 내역이 있으면 첫 상품을 저장
            if (purchases.isNotEmpty()) {
                val session = activity.getUserSession()
                if (session != null) {
                    // Stores the first product id of the first purchase as the session's
                    // subscription.
                    session.setSubscription(purchases[0].skus[0])
                }
            }
        }
    }

    private fun requestPushToken() {
        val session = getUserSession() ?: return
        // Skipped when notices are off, so no token is fetched or registered.
        if (!session.isNotice()) return
        val task = FirebaseMessaging.getInstance().token
        task.addOnCompleteListener { result ->
            if (result.isSuccessful) {
                (result.result as? String)?.let { token ->
                    TokenRegistrar(applicationContext, session).registerToken(token) {
                        session.setNoticeToken(token)
                    }
                }
            }
        }
    }

    // 이용권 등록 및 확인
    private fun verifyPurchases(onDone: () -> Unit) {
        // A new billing client is made per call; the continuation runs from ProfileUpdateCallback
        // once the connect attempt reports back.
        SubscriptionBilling(this).apply {
            connect(ProfileUpdateCallback(this, onDone, this@MainActivity))
        }
    }

    private fun scheduleScrollToFirstTab() {
        // The jump back to tab 0 runs on the main thread about 100 ms later, after the current
        // onPageSelected has returned; it fires onPageSelected(0) again, which saves tab 0.
        Handler(Looper.getMainLooper()).postDelayed({ scrollToFirstTab() }, 100)
    }

    private fun scrollToFirstTab() { binding.tabViewPager.setCurrentItem(0, false) }

    private fun reloadAfterSelection() {
        removeFragment("loading")
        // Removes the loading dialog first, then requests the push token about one second later.
        Handler(Looper.getMainLooper()).postDelayed({ requestPushToken() }, 1000)
    }

    /**
     * Handles every launcher result: the base class sees it first, then preferences are reloaded
     * so changes made by the child screen are visible.
     */
    private fun onLoginResult(activity: MainActivity, r: ActivityResult) {
        activity.handleLauncherResult(r)
        val session = activity.getUserSession() ?: return
        session.loadPreferences()
        // Without the update flag nothing is rebound; the flag is cleared at the end only on this
        // path.
        if (!session.isUpdate()) return
        if (session.isAutoLogin()) {
            activity.updateMenu(session)
            // Uses loadAccounts rather than fetchAccounts, then repeats the bind, restore and
            // delayed push-token steps of the onCreate chain.
            activity.accountList?.loadAccounts {
                activity.bindAccountTabs(session)
                activity.verifyPurchases {
                    Handler(Looper.getMainLooper()).postDelayed({ activity.requestPushToken() }, 1000)
                }
            }
        }
        session.setUpdate(false)
    }

    private fun startMainFlow() {
        val session = getUserSessionOrNew()
        if (session.isAutoLogin()) {
            // A logged-in user with a portfolio goes to the choice screen with the account count,
            // which is null if there is no account holder; an empty portfolio goes to diagnosis.
            if (!isPortfolioEmpty()) {
                val intent = Intent(applicationContext, ChoiceActivity::class.java)
                intent.putExtra("count", accountList?.getItemCount())
                getResultLauncher().launch(intent)
            } else {
                getResultLauncher().launch(Intent(applicationContext, DiagnosisActivity::class.java))
            }
        } else {
            // 로그인 액티비티 이동
            getResultLauncher().launch(Intent(applicationContext, LoginActivity::class.java))
        }
    }
}
