/*
 * Runs the profile setup screen. Tapping the profile card opens the system image picker, and a
 * picked image goes to SetupViewModel for upload. The finish button sends the trimmed display name
 * to the view model. Four coroutines collect the view model's flows to show the username, load the
 * image URL with Glide, toggle the finish button, and act on the setup result. observeViewModel
 * must run after binding is assigned, because every collector writes to binding.
 */
package de.obsavel.tests.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.databinding.ActivitySetupBinding
import de.obsavel.tests.viewmodels.SetupViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class SetupActivity : Hilt_SetupActivity() {

    private lateinit var binding: ActivitySetupBinding
    private val viewModel: SetupViewModel by viewModels()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts; a null
     * uri means the picker was dismissed, so nothing is uploaded.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        if (uri != null) {
            viewModel.uploadImage(this, uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        observeViewModel()

        binding.cvProfileImageSetup.setOnClickListener {
            pickMedia.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        }

        binding.btnFinishSetup.setOnClickListener {
            viewModel.finishSetup(binding.etDisplayName.text.toString().trim())
        }
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.username.collectLatest { 
                // A null username shows the "@..." placeholder until a real value arrives.
                binding.username.text = if (it != null) "@$it" else "@..."
            }
        }

        lifecycleScope.launch {
            viewModel.profileImageUrl.collectLatest { url ->
                if (url != null) {
                    // A null URL leaves whatever image is already shown in place.
                    Glide.with(this@SetupActivity).load(url).into(binding.ivSetupProfileImage)
                }
            }
        }

        lifecycleScope.launch {
            // The button stays disabled while loading, so repeated taps cannot start a second
            // finishSetup call.
            viewModel.isLoading.collectLatest { isLoading ->
                binding.btnFinishSetup.isEnabled = !isLoading
            }
        }

        lifecycleScope.launch {
            viewModel.setupResult.collectLatest { result ->
                when (result) {
                    is SetupViewModel.SetupResult.Success -> {
                        startActivity(Intent(this@SetupActivity, MainActivity::class.java))
                        // Finishing removes this screen from the back stack, so pressing back from
                        // MainActivity does not return here.
                        finish()
                    }
                    is SetupViewModel.SetupResult.Error -> {
                        Toast.makeText(this@SetupActivity, result.message, Toast.LENGTH_LONG).show()
                    }
                    is SetupViewModel.SetupResult.Info -> {
                        // Info messages use the shorter toast; errors above stay on screen longer.
                        Toast.makeText(this@SetupActivity, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
