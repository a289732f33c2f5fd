package kr.galberia.rawrapaccount

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.databinding.VoteBinding

//--- 지지단체 선정 화면 ---------------------------------------------------------------------------------------------------------------
class VoteActivity : BaseActivity(), MsgDialogFragment.MsgDialogListener {

  // 지지단체 선정 화면
  private lateinit var binding: VoteBinding
  private var agencyLoader: DonationRepository? = null
  // 선정할 지지단체 플랜 식별자
  private var voteId: String? = null

  //--- 화면 생성 ---
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = VoteBinding.inflate(layoutInflater)
    setContentView(binding.root)

    // 호출 매개변수 획득
    voteId = intent.getStringExtra("id")
    val vote_price = intent.getStringExtra("price")

    // 리스너 설정
    setListeners(binding)

    // 지지할 단체에 대한 확인 메시지 출력
    if (voteId != null && vote_price != null) {
      val billing = SubscriptionBilling(this)
      binding.confirmText.text = "'${billing.planItems[voteId]?.period} $vote_price'${resources.getString(R.string.vote_sel)}"
    } else
      binding.confirmText.visibility = View.GONE

    // 지지단체 목록 요청 및 화면 출력
 	  agencyLoader = DonationRepository(this, getUserSessionOrNew()).apply {
      // The adapter exists only after the list arrives; until then any dialog result finishes the
      // screen.
      loadAgencies(true) { list ->
        binding.supportList.adapter = MessageAdapter(this@VoteActivity, list)
      }
    }
  }

  //--- 지지단체등록 안내 대화상자 버튼 처리 ---
  override fun onMsgDialogResult(index: Int?, which: Int, tag: String?) {
    // The screen also closes when the dialog gives no index.
    if (binding.supportList.adapter == null || index == null) {
      finish()
      return
    }
    // index is the list position passed to MsgDialogFragment.newInstance, so it addresses the same
    // adapter item. which values other than 2 and 3 do nothing.
    val agency = (binding.supportList.adapter as MessageAdapter).getItem(index) as DonationRepository.Agency
    // 홈페이지 버튼 클릭
    if (which == 2) {
      // 지지단체 홈페이지 연결
      startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(agency.link)))
    }
    // 등록 버튼 클릭
    else if (which == 3) {
      // 지지단체 등록 요청
      agencyLoader?.vote(agency.id, true) { result ->
        // 선정할 플랜이 없는 경우 안내 메시지 출력 후 종료
        if (voteId == null) {
          // 안내 메시지 출력
          showDialog(MsgDialogFragment.newInstance(0, getString(R.string.vote_finish)),
            "ok") {
            // 종료
            setResult(RESULT_OK)
            // RESULT_OK is set only on this path; closing by the back button leaves the default
            // result.
            finish()
          }
        }
        // 플랜 결제 화면 호출
        else {
          val payIntent = Intent(applicationContext, PayActivity::class.java)
          payIntent.putExtra("id", voteId)
          // voteId is non-null here, so PayActivity always receives an "id".
          resultLauncher.launch(payIntent)
        }
      }
    }
  }

  //--- 리스너 설정 ---
  private fun setListeners(binding: VoteBinding) {
    // 닫기 버튼
    binding.backImageButton.setOnClickListener {
      finish()
    }
    // 지지단체 선정 목록 클릭 시 등록 안내 대화상자 출력
    binding.supportList.setOnItemClickListener { parent, _, position, _ ->
      val agency = parent.getItemAtPosition(position) as DonationRepository.Agency
      // The item position is passed as the dialog index so that onMsgDialogResult can find the
      // agency again.
      showDialog(
        MsgDialogFragment.newInstance(position,
          "'${agency.name}'\n" + getString(R.string.vote_item_msg), true, true,
          getString(R.string.vote_item_homepage), getString(R.string.vote_item_ok)),
        "ok")
    }
  }

}
