/*
 * Shows the login form and turns the view model's results into navigation. A tap on the login
 * button passes the trimmed email and password to LoginViewModel.login. isLoading disables the
 * button and shows an overlay, and loginResult either starts MainActivity or SetupActivity and
 * finishes the hosting activity, or shows an error popup. The register and forgot-password links
 * replace this fragment inside authFragmentContainer. Holding the eye icon reveals the password
 * only while it is pressed.
 */
package de.obsavel.tests.fragments

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.activities.SetupActivity
import de.obsavel.tests.databinding.FragmentLoginBinding
import de.obsavel.tests.viewmodels.LoginViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {

    private var _binding: FragmentLoginBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: LoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupPasswordVisibility()
        observeViewModel()

        // Both fields are trimmed before they reach the view model.
        binding.btnLogin.setOnClickListener {
            viewModel.login(
                binding.etEmail.text.toString().trim(),
                binding.etPassword.text.toString().trim()
            )
        }

        binding.tvGoToRegister.setOnClickListener { openAuthScreen(RegisterFragment()) }
        binding.tvForgotPassword.setOnClickListener { openAuthScreen(ForgotPasswordFragment()) }
    }

    /**
     * On the back stack, so the back buttons of register and forgot password return here.
     */
    private fun openAuthScreen(fragment: Fragment) {
        // Needs a container with id authFragmentContainer in the host layout; addToBackStack(null)
        // lets back pop to this fragment.
        parentFragmentManager.beginTransaction()
            .replace(R.id.authFragmentContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collectLatest { isLoading ->
                binding.btnLogin.isEnabled = !isLoading
                binding.loadingOverlay.visibility = if (isLoading) View.VISIBLE else View.GONE
                binding.loadingAnimation.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loginResult.collectLatest { result ->
                when (result) {
                    is LoginViewModel.LoginResult.Success -> {
                        // Example: a successful login with isSetupCompleted false goes to
                        // SetupActivity instead of MainActivity.
                        val target = if (result.isSetupCompleted) MainActivity::class.java else SetupActivity::class.java
                        startActivity(Intent(requireContext(), target))
                        // Finishing the activity removes the login screen from the task, so back
                        // does not return to it.
                        requireActivity().finish()
                    }
                    is LoginViewModel.LoginResult.Error -> {
                        // The error message is shown as-is in the popup.
                        showCustomPopup(result.message)
                    }
                }
            }
        }
    }

    private fun setupPasswordVisibility() {
        // The password is shown only while the icon is pressed.
        binding.ivTogglePassword.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Swapping the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.etPassword.setSelection(binding.etPassword.text.length)
                    binding.ivTogglePassword.alpha = 1f
                    // Consuming ACTION_DOWN is needed for the view to receive the following
                    // ACTION_UP or ACTION_CANCEL.
                    true
                }
                // CANCEL is handled like UP, so the password is hidden again when the gesture is
                // taken away, not only when the finger lifts.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.etPassword.setSelection(binding.etPassword.text.length)
                    binding.ivTogglePassword.alpha = 0.5f
                    true
                }
                else -> false
            }
        }
    }

    private fun showCustomPopup(message: String) {
        // Skips the popup if the fragment is no longer attached when the result arrives.
        context?.let { ctx ->
            val dialog = Dialog(ctx)
            dialog.setContentView(R.layout.dialog_popup_message)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.findViewById<TextView>(R.id.tvPopupMessage).text = message
            dialog.findViewById<ImageView>(R.id.ivClosePopup).setOnClickListener { dialog.dismiss() }

            dialog.show()

            // Runs after show() so the content view exists. The popup starts transparent and 30
            // pixels lower, then fades and slides into place over 300 ms.
            dialog.findViewById<View>(R.id.rootContainer)?.apply {
                alpha = 0f
                translationY = 30f
                animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(300)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the binding is released; the view model survives the view.
        _binding = null
    }
}
