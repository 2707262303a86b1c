/*
 * Hosts the login fragment and, on a first launch, shows an error passed in by the loading screen
 * as a popup that can be closed. EXTRA_ERROR is the extra key that both activities use for that
 * message.
 */
package de.obsavel.tests.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.databinding.ActivityLoginBinding
import de.obsavel.tests.databinding.DialogErrorMessageBinding
import de.obsavel.tests.fragments.LoginFragment

@AndroidEntryPoint(AppCompatActivity::class)
class LoginActivity : Hilt_LoginActivity() {

    private lateinit var binding: ActivityLoginBinding

    companion object {
        const val EXTRA_ERROR = "error"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only on a fresh start: after recreation the fragment manager restores LoginFragment
        // itself, and the error dialog is not shown a second time.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.authFragmentContainer, LoginFragment())
                .commit()

            intent.getStringExtra(EXTRA_ERROR)?.let { showErrorDialog(it) }
        }
    }

    private fun showErrorDialog(message: String) {
        val dialog = Dialog(this)
        val dialogBinding = DialogErrorMessageBinding.inflate(layoutInflater)
        dialog.setContentView(dialogBinding.root)
        // A transparent window background lets the dialog layout's own shape and corners show
        // instead of the default frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBinding.tvErrorMessage.text = message
        dialogBinding.ivClosePopup.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
