/*
 * Startup screen that asks LoadingViewModel for the user's status and routes to the main, setup or
 * login screen. It starts collecting navigation targets before checkUserStatus is called. Each
 * target starts exactly one activity and finishes this one. A login target may carry an error
 * message, which is forwarded as an extra.
 */
package de.obsavel.tests.activities

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import de.obsavel.tests.databinding.ActivityLoadingBinding
import de.obsavel.tests.viewmodels.LoadingViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class LoadingActivity : Hilt_LoadingActivity() {

    private lateinit var binding: ActivityLoadingBinding
    private val viewModel: LoadingViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoadingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        lifecycleScope.launch {
            viewModel.navigationEvent.collectLatest { target ->
                val intent = when (target) {
                    is LoadingViewModel.NavigationTarget.MainActivity -> Intent(this@LoadingActivity, MainActivity::class.java)
                    is LoadingViewModel.NavigationTarget.SetupActivity -> Intent(this@LoadingActivity, SetupActivity::class.java)
                    is LoadingViewModel.NavigationTarget.LoginActivity -> Intent(this@LoadingActivity, LoginActivity::class.java).apply {
                        // The extra is added only for a non-null error, so LoginActivity shows its
                        // error dialog only when a message was given.
                        target.error?.let { putExtra(LoginActivity.EXTRA_ERROR, it) }
                    }
                }
                startActivity(intent)
                // Finishing removes the loading screen, so Back from the next screen does not land
                // here again.
                finish()
            }
        }

        viewModel.checkUserStatus()
    }
}
