package de.obsavel.tests.activities

import android.graphics.Color
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.utils.ThemeUtils
import de.obsavel.tests.viewmodels.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Activity-side twin of BaseFragment: follows the user's accent color through MainViewModel (the
 * same instance as the subclass's `by viewModels()`) and hands it to onAccentColorLoaded.
 */
abstract class BaseThemeActivity : AppCompatActivity() {

    @Inject
    lateinit var authRepositoryBase: AuthRepository
    private val themeViewModel: MainViewModel by viewModels()
    /**
     * Fallback until the first theme emission.
     */
    protected var currentAccentColor: Int = Color.BLUE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeTheme()
    }

    private fun observeTheme() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                themeViewModel.accentColor.collectLatest { style ->
                    currentAccentColor = ThemeUtils.getAccentColor(this@BaseThemeActivity, style)
                    onAccentColorLoaded(currentAccentColor)
                }
            }
        }
    }

    /**
     * Hook for subclasses, called with the resolved color on every accent change while started.
     */
    open fun onAccentColorLoaded(color: Int) {}
}
