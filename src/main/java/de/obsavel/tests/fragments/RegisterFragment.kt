/*
 * Drives a registration screen whose layout comes from a generated view binding and whose work is
 * delegated to an injected RegisterViewModel. On view creation it staggers an entrance animation,
 * wires press-and-hold password reveal on both password fields and starts collecting the view
 * model's loading and result flows. The register button hands the four trimmed inputs to the view
 * model, which later reports Success or Error through registrationResult. Results are shown in a
 * transient dialog, and success also pops this fragment off the back stack.
 */
package de.obsavel.tests.fragments

import android.app.Dialog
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
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.databinding.FragmentRegisterBinding
import de.obsavel.tests.viewmodels.RegisterViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class RegisterFragment : Hilt_RegisterFragment() {

    /**
     * Only non-null between onCreateView and onDestroyView, so binding throws if it is read
     * outside that window.
     */
    private var _binding: FragmentRegisterBinding? = null
    private val binding get() = _binding!!

    private val viewModel: RegisterViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager attaches the returned root
        // itself.
        _binding = FragmentRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAnimations()
        setupPasswordVisibility()
        observeViewModel()

        binding.btnRegister.setOnClickListener {
            viewModel.register(
                email      = binding.etEmail.text.toString().trim(),
                pass       = binding.etPassword.text.toString().trim(),
                passRepeat = binding.etPasswordAgain.text.toString().trim(),
                username   = binding.etName.text.toString().trim()
            )
        }

        binding.btnBack.setOnClickListener { parentFragmentManager.popBackStack() }
    }

    private fun observeViewModel() {
        // Collecting in the view lifecycle's scope ties these coroutines to the view, so they stop
        // along with the binding they write to.
        viewLifecycleOwner.lifecycleScope.launch {
            // Disabling the button while loading keeps repeated taps from starting a second
            // registration.
            viewModel.isLoading.collectLatest { isLoading ->
                binding.btnRegister.isEnabled = !isLoading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.registrationResult.collectLatest { result ->
                when (result) {
                    is RegisterViewModel.RegisterResult.Success -> {
                        // Popup + zurück
                        showCustomPopup(getString(R.string.register_success))
                        // The dialog belongs to the context rather than this fragment's view, so
                        // it can stay on screen after the pop.
                        parentFragmentManager.popBackStack()
                    }
                    is RegisterViewModel.RegisterResult.Error -> {
                        showCustomPopup(result.message)
                    }
                }
            }
        }
    }

    private fun setupAnimations() {
        // Expects the root's first child to be a ViewGroup; any other layout makes this cast
        // throw.
        val container = binding.root.getChildAt(0) as ViewGroup
        val animDelay = 100L

        // Each child waits index times 100 ms before its 500 ms fade and slide, so the fourth
        // child (index 3) starts at 300 ms and settles at 800 ms.
        container.children.toList().forEachIndexed { index, view ->
            view.alpha = 0f
            view.translationY = 30f
            view.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(500)
                .setStartDelay(index * animDelay)
                .start()
        }
    }

    private fun setupPasswordVisibility() {
        // Returning true on ACTION_DOWN claims the gesture so the matching UP or CANCEL arrives
        // here and hides the text again; other actions fall through.
        binding.ivTogglePassword.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    // Moves the cursor to the end of the text after the transformation method is
                    // swapped.
                    binding.etPassword.setSelection(binding.etPassword.text.length)
                    binding.ivTogglePassword.alpha = 1f
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.etPassword.setSelection(binding.etPassword.text.length)
                    binding.ivTogglePassword.alpha = 0.5f
                    true
                }
                else -> false
            }
        }
        // Mirrors the handler above for the repeated-password field and its own icon.
        binding.ivTogglePasswordAgain.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    binding.etPasswordAgain.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    binding.etPasswordAgain.setSelection(binding.etPasswordAgain.text.length)
                    binding.ivTogglePasswordAgain.alpha = 1f
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    binding.etPasswordAgain.transformationMethod = PasswordTransformationMethod.getInstance()
                    binding.etPasswordAgain.setSelection(binding.etPasswordAgain.text.length)
                    binding.ivTogglePasswordAgain.alpha = 0.5f
                    true
                }
                else -> false
            }
        }
    }

    private fun showCustomPopup(message: String) {
        // A null context means the fragment is detached, and then no popup is shown.
        context?.let { ctx ->
            val dialog = Dialog(ctx)
            dialog.setContentView(R.layout.dialog_popup_message)
            // A transparent window background lets the popup layout's own shape and margins show
            // instead of the default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val tvMessage = dialog.findViewById<TextView>(R.id.tvPopupMessage)
            val btnClose = dialog.findViewById<ImageView>(R.id.ivClosePopup)

            tvMessage.text = message
            btnClose.setOnClickListener { dialog.dismiss() }

            dialog.show()

            // The entrance animation starts after show() so it runs while the dialog is visible;
            // the safe call skips it if the layout has no rootContainer.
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
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // instance itself lives on.
        _binding = null
    }

}
