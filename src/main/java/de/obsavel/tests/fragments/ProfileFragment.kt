/*
 * Shows the user's profile and lets the user edit it: onCreateView inflates the binding and shares
 * it with the base class, and onViewCreated starts collectors on the ProfileViewModel flows, then
 * asks it to load the profile. Clicks either go to the view model (image upload, save) or are
 * handled here (image dialog, copying the user id). The collectors run on the view lifecycle
 * scope, so they stop with the view. onDestroyView then clears both binding references.
 */
package de.obsavel.tests.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.databinding.FragmentProfileBinding
import de.obsavel.tests.viewmodels.ProfileViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; any other access throws because _binding
     * is null.
     */
    private val binding get() = _binding!!
    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Registered as a field during construction, since registerForActivityResult must be called
     * before the fragment is started. A null uri means the picker was closed without a choice, so
     * nothing is uploaded.
     */
    private val pickMedia =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            if (uri != null) {
                viewModel.uploadImage(requireContext(), uri)
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        // The base class keeps its own reference to the same binding and clears it again in
        // onDestroyView.
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        setToolbarMode(false, true)
        updateToolbarContent(getString(R.string.my_profile))
        setupAnimations()
        
        observeViewModel()
        viewModel.loadProfile()

        try {
            // getPackageInfo throws if the package cannot be found, and the catch then shows a
            // fixed version text.
            val pinfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            binding.tvAppVersion.text = "Version: ${pinfo.versionName}"
        } catch (e: Exception) {
            binding.tvAppVersion.text = "Version: 1.1"
        }

        binding.ivUploadProfilePicture.setOnClickListener {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        binding.myProfileImage.setOnClickListener {
            // The value is null until a profile has arrived, and the dialog then receives null for
            // both URL and name.
            val profile = viewModel.userProfile.value
            val dialog = ProfileImageDialogFragment.newInstance(
                profile?.profileImageUrl,
                profile?.name
            )
            dialog.show(parentFragmentManager, "ProfileImage")
        }

        binding.btnSaveProfile.setOnClickListener {
            // Values are only trimmed, so empty input is passed to saveProfile unchanged.
            val name = binding.etMyName.text.toString().trim()
            val status = binding.etMyStatus.text.toString().trim()
            viewModel.saveProfile(name, status)
        }

        binding.btnCopyUid.setOnClickListener {
            // Without a current user id the click does nothing.
            val uid = authRepositoryBase.getCurrentUserId() ?: return@setOnClickListener
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("User ID", uid)
            clipboard.setPrimaryClip(clip)
            
            // Häkchen kurz anzeigen
            binding.ivUidCopied.visibility = View.VISIBLE
            binding.ivUidCopied.postDelayed({
                // Uses _binding because the view may be destroyed within the 2000 ms delay, and
                // binding would then throw.
                _binding?.ivUidCopied?.visibility = View.GONE
            }, 2000)
            
            showCustomPopup(getString(R.string.uid_copied))
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished block when a newer profile arrives. A null
            // profile leaves the shown fields as they were.
            viewModel.userProfile.collectLatest { profile ->
                profile?.let {
                    binding.tvMyUid.text = it.uid
                    // Replaces the literal word "username" in the resource text, so "@username"
                    // with username "u1" becomes "@u1".
                    binding.tvUsername.text = getString(R.string.show_username).replace("username", it.username)
                    binding.etMyName.setText(it.name)
                    binding.etMyStatus.setText(it.status)
                    
                    // A null image URL loads the local default drawable instead.
                    Glide.with(this@ProfileFragment)
                        .load(it.profileImageUrl ?: R.drawable.profile_picture)
                        .placeholder(R.drawable.profile_picture)
                        .into(binding.myProfileImage)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.isLoading.collectLatest { isLoading ->
                binding.btnSaveProfile.isEnabled = !isLoading
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.operationResult.collectLatest { result ->
                when (result) {
                    is ProfileViewModel.ProfileResult.Success -> showCustomPopup(result.message)
                    is ProfileViewModel.ProfileResult.Error -> showCustomPopup(result.message)
                    is ProfileViewModel.ProfileResult.Info -> showCustomPopup(result.message)
                }
            }
        }
    }

    override fun onAccentColorUpdated(color: Int) {
        // Tints the save button and the copy check icon with the accent color passed in.
        binding.btnSaveProfile.backgroundTintList = ColorStateList.valueOf(color)
        binding.ivUidCopied.setColorFilter(color)
    }

    private fun setupAnimations() {
        setupStandardAnimations(listOf(
            binding.imageAnimContainer,
            binding.tvUsername,
            binding.infoContainer,
            binding.accountContainer,
            binding.tvAppVersion,
            binding.btnSaveProfile
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both references are cleared so the destroyed view hierarchy is not kept while the
        // fragment itself stays alive.
        _binding = null
        _binding_base = null
    }
}
