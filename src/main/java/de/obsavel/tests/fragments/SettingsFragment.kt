/*
 * Shows a settings screen where two switches and five accent-color swatches write changes to
 * SettingsViewModel through updateSetting, keyed by a string name. The screen also reflects stored
 * values that arrive on the view model's settings flow. onViewCreated starts observing the flow,
 * asks the view model to load settings, then attaches the listeners. The binding is kept in
 * _binding and also handed to _binding_base, and both are cleared in onDestroyView.
 */
package de.obsavel.tests.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.R
import de.obsavel.tests.databinding.FragmentSettingsBinding
import de.obsavel.tests.viewmodels.SettingsViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseFragment::class)
class SettingsFragment : Hilt_SettingsFragment() {
    private var _binding: FragmentSettingsBinding? = null
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        _binding_base = _binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding_base = binding
        
        setToolbarMode(false, true)
        updateToolbarContent(getString(R.string.settings))

        setupAnimations()
        observeViewModel()
        viewModel.loadSettings()

        // These listeners stay attached while observeViewModel sets isChecked, so a loaded value
        // that differs from a switch's current state is passed back through updateSetting.
        binding.colorBlue.setOnClickListener { selectColor("blue") }
        binding.colorPurple.setOnClickListener { selectColor("purple") }
        binding.colorCyan.setOnClickListener { selectColor("cyan") }
        binding.colorOrange.setOnClickListener { selectColor("orange") }
        binding.colorGreen.setOnClickListener { selectColor("green") }

        binding.switchNotifications.setOnCheckedChangeListener { _, isChecked -> viewModel.updateSetting("notificationsEnabled", isChecked) }
        binding.switchOnlineStatus.setOnCheckedChangeListener { _, isChecked -> viewModel.updateSetting("showOnlineStatus", isChecked) }

        // Загляшки
        binding.btnChangePassword.setOnClickListener { 
            showCustomPopup(getString(R.string.password_change_upcoming))
        }
        
        binding.btnDeleteAccount.setOnClickListener { 
            showCustomPopup(getString(R.string.delete_account_support))
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is tied to the view lifecycle rather than the fragment's. collectLatest
            // drops work on an older emission when a newer one arrives, and a null emission leaves
            // the UI unchanged.
            viewModel.settings.collectLatest { settings ->
                settings?.let {
                    binding.switchNotifications.isChecked = it.notificationsEnabled
                    binding.switchOnlineStatus.isChecked = it.showOnlineStatus
                    updateColorChecksUI(it.accentColor)
                }
            }
        }
    }

    /**
     * The check mark is updated at once, before any flow emission confirms the change.
     */
    private fun selectColor(color: String) {
        viewModel.updateSetting("accentColor", color)
        updateColorChecksUI(color)
    }

    /**
     * At most one check is shown; a name outside the five, such as "red", hides them all.
     */
    private fun updateColorChecksUI(color: String) {
        binding.checkBlue.visibility = if (color == "blue") View.VISIBLE else View.GONE
        binding.checkPurple.visibility = if (color == "purple") View.VISIBLE else View.GONE
        binding.checkCyan.visibility = if (color == "cyan") View.VISIBLE else View.GONE
        binding.checkOrange.visibility = if (color == "orange") View.VISIBLE else View.GONE
        binding.checkGreen.visibility = if (color == "green") View.VISIBLE else View.GONE
    }

    /**
     * color is a packed color Int and is applied to the four section headings.
     */
    override fun onAccentColorUpdated(color: Int) {
        listOf(binding.tvTheme, binding.tvNotify, binding.tvPrivacy, binding.tvSecurity).forEach { it.setTextColor(color) }
    }
    
    private fun setupAnimations() {
        setupStandardAnimations(listOf(binding.themeSection, binding.notifSection, binding.privacySection, binding.securitySection))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after its view is destroyed.
        _binding = null
        _binding_base = null
    }
}
