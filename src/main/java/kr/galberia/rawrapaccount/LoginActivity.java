/*
 * Shows the session's email and, on next, asks the session to log in with it. A true answer marks
 * the session for update and closes this screen. A false one opens the privacy screen through the
 * result launcher to go on with the sign up.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;

import app.databinding.LoginBinding;

import kotlin.Unit;

/**
 * Signs in with the device's Google account email. A known email signs the user in at once; an
 * unknown one goes on to the consent screen and the sign up.
 */
public final class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginBinding binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UserSession session = getUserSessionOrNew();
        // Read once here, so the email shown and the one sent to login are always the same.
        String email = session.getEmail();
        binding.emailTextView.setText(email);

        binding.backButton.setOnClickListener(v -> finish());
        binding.nextButton.setOnClickListener(v -> session.login(email, join -> {
            if (join) {
                // The main screen rebuilds its menu and accounts when it sees the change.
                session.setUpdate(true);
                finish();
            } else {
                getResultLauncher().launch(new Intent(getApplicationContext(), PrivacyActivity.class));
            }
            return Unit.INSTANCE;
        }));
    }
}
