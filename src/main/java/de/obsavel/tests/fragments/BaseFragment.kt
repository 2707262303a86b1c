/*
 * Gives subclass fragments accent-color theming, a popup message dialog, staggered entry
 * animations and control of the hosting MainActivity's toolbar. Once the view exists, the accent
 * style from the activity-shared view model is collected, turned into a color, stored in
 * currentAccentColor and handed to the onAccentColorUpdated hook. updateToolbarContent reads that
 * stored color, so status highlighting uses the most recently collected accent. The toolbar
 * methods do nothing when the host activity is not a MainActivity.
 */
package de.obsavel.tests.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bumptech.glide.Glide
import de.obsavel.tests.R
import de.obsavel.tests.activities.MainActivity
import de.obsavel.tests.repository.AuthRepository
import de.obsavel.tests.utils.ThemeUtils
import de.obsavel.tests.viewmodels.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

abstract class BaseFragment : Fragment() {

    /**
     * Theme updates are skipped while this is null, so a subclass must assign it for
     * onAccentColorUpdated to be called.
     */
    protected var _binding_base: Any? = null

    @Inject
    lateinit var authRepositoryBase: AuthRepository
    /**
     * Scoped to the activity, so every fragment in the same activity shares one MainViewModel and
     * sees the same accent style.
     */
    protected val mainViewModel: MainViewModel by activityViewModels()
    /**
     * Stays blue until the first accent style is collected.
     */
    protected var currentAccentColor: Int = Color.BLUE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to viewLifecycleOwner, which only exists once the view has been
        // created.
        observeTheme()
    }

    private fun observeTheme() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarts from the flow
            // each time it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                mainViewModel.accentColor.collectLatest { style ->
                    if (_binding_base != null && isAdded) {
                        // The isAdded check keeps requireContext from throwing on a detached
                        // fragment.
                        currentAccentColor = ThemeUtils.getAccentColor(requireContext(), style)
                        onAccentColorUpdated(currentAccentColor)
                    }
                }
            }
        }
    }

    /**
     * No-op by default; it runs on the main thread because lifecycleScope dispatches there.
     */
    open fun onAccentColorUpdated(color: Int) {}

    fun showCustomPopup(message: String) {
        // When the fragment is not attached, the context is null and no dialog is shown.
        context?.let { ctx ->
            val dialog = Dialog(ctx)
            dialog.setContentView(R.layout.dialog_popup_message)
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val tvMessage = dialog.findViewById<TextView>(R.id.tvPopupMessage)
            val btnClose = dialog.findViewById<ImageView>(R.id.ivClosePopup)

            tvMessage.text = message

            btnClose.setOnClickListener {
                dialog.dismiss()
            }

            dialog.show()

            // Looked up after show(); the content fades in while sliding up 30 px over 300 ms.
            val container = dialog.findViewById<View>(R.id.rootContainer)
            container?.apply {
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

    fun setupStandardAnimations(views: List<View?>) {
        // Each view waits 100 ms longer than the previous one: index 0 starts at once, index 2
        // after 200 ms. Null entries still consume an index, so they leave a gap in the timing.
        views.forEachIndexed { index, view ->
            view?.let {
                it.alpha = 0f
                it.translationY = 30f
                it.animate().alpha(1f).translationY(0f).setDuration(500).setStartDelay((index * 100).toLong()).start()
            }
        }
    }

    protected fun setToolbarMode(isChat: Boolean, isSpecial: Boolean = false) {
        (activity as? MainActivity)?.let { mainActivity ->
            val topBinding = mainActivity.binding
            // For example, isChat false with isSpecial true gives showDefault false, so the chat
            // content shows while the menu, profile and status stay hidden.
            val showDefault = !isChat && !isSpecial
            topBinding.toolbarDefaultContent.visibility = if (showDefault) View.VISIBLE else View.GONE
            topBinding.toolbarChatContent.visibility = if (showDefault) View.GONE else View.VISIBLE
            topBinding.fabChat.visibility = if (showDefault) View.VISIBLE else View.GONE
            topBinding.btnToolbarChatMenu.visibility = if (isChat) View.VISIBLE else View.GONE
            topBinding.cvToolbarProfile.visibility = if (isChat) View.VISIBLE else View.GONE
            topBinding.tvToolbarStatus.visibility = if (isChat) View.VISIBLE else View.GONE

            // The back button goes through the dispatcher, so any registered back callbacks run
            // first.
            topBinding.btnToolbarBack.setOnClickListener {
                mainActivity.onBackPressedDispatcher.onBackPressed()
            }

            if (isChat) {
                // Clears the previous chat's name and status until updateToolbarContent fills them
                // in.
                topBinding.tvToolbarName.text = ""
                topBinding.tvToolbarStatus.text = ""
                topBinding.ivToolbarProfile.setImageResource(R.drawable.profile_picture)
            }
        }
    }

    fun updateToolbarContent(name: String, status: String = "", profileImageUrl: String? = null, isOnline: Boolean = false) {
        (activity as? MainActivity)?.let { mainActivity ->
            val topBinding = mainActivity.binding
            topBinding.tvToolbarName.text = name
            topBinding.tvToolbarStatus.text = status
            
            // The status is highlighted when it equals the online text, ignoring case, or starts
            // with the writing text, which is matched case-sensitively.
            val isHighlighted = status.equals(getString(R.string.status_online), ignoreCase = true) || status.startsWith(getString(R.string.writing))
            topBinding.tvToolbarStatus.setTextColor(if (isHighlighted) currentAccentColor else Color.GRAY)

            // Bild nur laden, solange die Activity noch lebt
            if (!mainActivity.isDestroyed && !mainActivity.isFinishing) {
                // A null URL loads the default profile drawable instead.
                Glide.with(mainActivity)
                    .load(profileImageUrl ?: R.drawable.profile_picture)
                    .circleCrop()
                    .placeholder(R.drawable.profile_picture)
                    .into(topBinding.ivToolbarProfile)
            }
        }
    }
}
