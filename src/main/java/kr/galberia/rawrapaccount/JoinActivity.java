/*
 * Reads the name typed here and asks the session to add an account under the session's email with
 * that name. Only a true answer marks the session for update and opens the welcome screen through
 * the result launcher; a false answer leaves the user on this screen.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;

import app.databinding.JoinBinding;

import kotlin.Unit;

/**
 * The last step of the sign up: the user's name. The server creates the user, and the welcome
 * screen follows.
 */
public final class JoinActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JoinBinding binding = JoinBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        UserSession session = getUserSessionOrNew();
        binding.backButton.setOnClickListener(v -> finish());
        binding.nextButton.setOnClickListener(v -> {
            // The name is passed on as typed, with no trimming or empty check in this screen.
            String name = binding.nameEditText.getText().toString();
            session.addAccount(session.getEmail(), name, add -> {
                if (add) {
                    session.setUpdate(true);
                    getResultLauncher().launch(new Intent(getApplicationContext(), WelcomeActivity.class));
                }
                return Unit.INSTANCE;
            });
        });
    }
}
