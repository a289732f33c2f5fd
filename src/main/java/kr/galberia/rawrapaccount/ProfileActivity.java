/*
 * Fills the profile from the session and from the user info that DonationRepository loads, then
 * wires the controls. The notice switch flips the session's flag and redraws from what the session
 * then reports. Vote again opens the vote screen through the result launcher. Log out waits for
 * the session's logout callback before leaving.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;

import app.databinding.ProfileBinding;

import kotlin.Unit;

/**
 * The signed-in user: name, email, the agency they vote for, push notices on or off, and log out.
 */
public final class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileBinding binding = ProfileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UserSession session = getUserSessionOrNew();
        binding.nameTextView.setText(session.getUserName());
        binding.emailTextView.setText(session.getEmail());
        // The toggle image is always taken from session.isNotice(), here and after each flip, so
        // it shows the stored state rather than keeping its own.
        binding.noticeImageButton.setImageResource(session.isNotice() ? R.drawable.toggle_on : R.drawable.toggle_off);

        // The vote fields stay as the layout left them until this callback delivers the user info.
        new DonationRepository(this, session).loadUserInfo(false, info -> {
            binding.voteTextView.setText(info.getAgency());
            binding.voteDateTextView.setText(info.getDate());
            return Unit.INSTANCE;
        });

        binding.backImageButton.setOnClickListener(v -> finish());
        binding.noticeImageButton.setOnClickListener(v -> {
            session.setNotice(!session.isNotice());
            binding.noticeImageButton.setImageResource(session.isNotice() ? R.drawable.toggle_on : R.drawable.toggle_off);
        });
        binding.voteAgainButton.setOnClickListener(v ->
                getResultLauncher().launch(new Intent(getApplicationContext(), VoteActivity.class)));
        // The main screen has no signed-out rebuild, so it starts again from the top.
        binding.exitButtonLayout.setOnClickListener(v -> session.logout(() -> {
            startActivity(new Intent(getApplicationContext(), MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return Unit.INSTANCE;
        }));
    }
}
