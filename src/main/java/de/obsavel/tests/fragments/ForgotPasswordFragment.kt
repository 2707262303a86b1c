/*
 * Runs a password-reset screen: the button passes the trimmed email text to the view model, and
 * the fragment reacts to the model's loading and result flows. The view binding exists from
 * onCreateView to onDestroyView and is also handed to the base class through _binding_base. Both
 * references are cleared together. Both collectors run in the view's lifecycle scope, so they are
 * cancelled along with the view.
 */
package de.obsavel.tests.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.databinding.FragmentForgotPasswordBinding
import de.obsavel.tests.viewmodels.ForgotPasswordViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ForgotPasswordFragment : Hilt_ForgotPasswordFragment() {

    private var _binding: FragmentForgotPasswordBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: ForgotPasswordViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false leaves attaching the root to the fragment manager, which adds it to the
        // container itself.
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        _binding_base = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAnimations()
        observeViewModel()

        binding.tvBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.btnForgotPassword.setOnClickListener {
            viewModel.sendResetEmail(binding.etEmail.text.toString().trim())
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Disabling the button while a request runs stops repeated taps from sending extra
            // reset requests.
            viewModel.isLoading.collectLatest { isLoading ->
                binding.btnForgotPassword.isEnabled = !isLoading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.result.collectLatest { result ->
                when (result) {
                    is ForgotPasswordViewModel.ForgotPasswordResult.Success -> {
                        showCustomPopup(result.message)
                        // The field is cleared only on success, so after an error the typed
                        // address stays for correction.
                        binding.etEmail.text?.clear()
                    }
                    is ForgotPasswordViewModel.ForgotPasswordResult.Error -> {
                        showCustomPopup(result.message)
                    }
                }
            }
        }
    }

    // Animates every child of the root's first container
    private fun setupAnimations() {
        // The cast throws ClassCastException if the root's first child is not a ViewGroup.
        val parent = binding.root
            .getChildAt(0) as ViewGroup
        val animatables = (0 until parent.childCount).map { parent.getChildAt(it) }
        setupStandardAnimations(animatables)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack, so dropping the binding releases
        // the old view hierarchy.
        _binding = null
        _binding_base = null
    }
}
