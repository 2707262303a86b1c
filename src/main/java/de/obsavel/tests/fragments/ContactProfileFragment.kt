/*
 * Shows one contact's profile, whose user id comes from the fragment arguments, by loading it
 * through ContactProfileViewModel and rendering it as the view model's flows emit. newInstance
 * stores the id, onViewCreated reads it, starts the observers and then the load, and wires the
 * buttons. The view binding lives only between onCreateView and onDestroyView and is also handed
 * to the base class through _binding_base.
 */
package de.obsavel.tests.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.databinding.FragmentContactProfileBinding
import de.obsavel.tests.viewmodels.ContactProfileViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ContactProfileFragment : Hilt_ContactProfileFragment() {

    /**
     * Non-null only while the view exists; binding throws a NullPointerException if read before
     * onCreateView or after onDestroyView.
     */
    private var _binding: FragmentContactProfileBinding? = null
    private val binding get() = _binding!!

    private val viewModel: ContactProfileViewModel by viewModels()

    companion object {
        fun newInstance(userId: String): ContactProfileFragment {
            return ContactProfileFragment().apply {
                arguments = Bundle().apply {
                    // The "userId" key must match the one onViewCreated reads, or the fragment
                    // shows nothing.
                    putString("userId", userId)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentContactProfileBinding.inflate(inflater, container, false)
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        setToolbarMode(true)

        // Without a user id the method returns early, so no animations, observers, load or click
        // listeners are set up.
        val userId = arguments?.getString("userId") ?: return

        setupAnimations()
        observeViewModel()

        viewModel.loadContact(userId)

        binding.btnActionChat.setOnClickListener {
            val activity = requireActivity() as MainActivity
            // Sends the name currently on screen, which is whatever the profile collector last
            // wrote and may be the layout's default before the profile arrives.
            activity.openChatFromList(userId, binding.contactProfileName.text.toString())
        }

        binding.contactProfileImage.setOnClickListener { 
            // Reads the latest profile at click time; before it loads both arguments are null.
            ProfileImageDialogFragment.newInstance(
                viewModel.contactProfile.value?.profileImageUrl,
                viewModel.contactProfile.value?.name
            ).show(parentFragmentManager, "ProfileImage")
        }

        // The call button has no action.
        binding.btnActionCall.setOnClickListener {
        }
    }

    /**
     * Подписка на ViewModel.
     */
    private fun observeViewModel() {
        // Collectors run in the view lifecycle scope, so they stop when the view is destroyed and
        // never touch a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            // Null profiles are skipped, so the loading animation stays visible until the first
            // non-null profile arrives.
            viewModel.contactProfile.collectLatest { profile ->
                profile?.let {
                    updateToolbarContent(it.name, getString(R.string.view_profile), it.profileImageUrl)

                    binding.contactProfileName.text = it.name
                    binding.contactProfileStatus.text = it.status
                    // Replaces every literal "username" in the resource text, so a template
                    // "@username" with username "bob" becomes "@bob".
                    binding.username.text = getString(R.string.show_username).replace("username", it.username)

                    // A null image URL falls back to loading the bundled profile_picture drawable,
                    // which is also the placeholder.
                    Glide.with(this@ContactProfileFragment)
                        .load(it.profileImageUrl ?: R.drawable.profile_picture)
                        .circleCrop()
                        .placeholder(R.drawable.profile_picture)
                        .into(binding.contactProfileImage)

                    // The content group becomes visible only after a profile has filled it.
                    binding.loadingAnimation.visibility = View.GONE
                    binding.contentGroup.visibility = View.VISIBLE
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.friendshipInfo.collectLatest { friendshipText ->
                friendshipText?.let {
                    binding.friends.text = it
                }
            }
        }
    }

    /**
     * Tints only the call and chat icons and labels with the accent colour.
     */
    override fun onAccentColorUpdated(color: Int) {
        binding.iconCall.setColorFilter(color)
        binding.iconChat.setColorFilter(color)
        binding.tvCall.setTextColor(color)
        binding.tvChat.setTextColor(color)
    }

    private fun setupAnimations() {
        val views = listOf(
            binding.contactProfileImageContainer,
            binding.contactProfileName,
            binding.username,
            binding.contactProfileStatus,
            binding.actionsContainer,
            binding.friendsContainer
        )

        setupStandardAnimations(views)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are cleared so neither this fragment nor the base class keeps the
        // destroyed view hierarchy alive.
        _binding = null
        _binding_base = null
    }
}
