/*
 * Hosts the app's single-activity screen, which swaps fragments in one container and wires the
 * toolbar, floating button and menus to whichever fragment is current. onCreate runs the setup in
 * order: network banner, presence tracking, UI and permissions, theme, update check, then any chat
 * requested by a notification intent. Presence is marked online in onResume and offline in onStop,
 * and tracking stops in onDestroy. Dialogs and popups share one slide-up fade animation helper and
 * tint their main buttons with currentAccentColor.
 */
package de.obsavel.tests.activities

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging

import dagger.hilt.android.AndroidEntryPoint

import de.obsavel.tests.R
import de.obsavel.tests.databinding.ActivityMainBinding
import de.obsavel.tests.dialogs.CreateGroupDialog
import de.obsavel.tests.dialogs.FriendSystemDialog
import de.obsavel.tests.fragments.ChatFragment
import de.obsavel.tests.fragments.ChatListFragment
import de.obsavel.tests.fragments.ContactProfileFragment
import de.obsavel.tests.fragments.GroupInfoFragment
import de.obsavel.tests.fragments.ProfileFragment
import de.obsavel.tests.fragments.SettingsFragment
import de.obsavel.tests.repository.ChatRepository
import de.obsavel.tests.services.AppKillService
import de.obsavel.tests.utils.NetworkObserver
import de.obsavel.tests.utils.PresenceManager
import de.obsavel.tests.viewmodels.MainViewModel

import javax.inject.Inject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint(BaseThemeActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var chatRepository: ChatRepository

    /**
     * Assigned in onCreate; callbacks that can run earlier must check ::binding.isInitialized
     * before touching it.
     */
    lateinit var binding: ActivityMainBinding
    private lateinit var networkObserver: NetworkObserver
    private val mainViewModel: MainViewModel by viewModels()

    @Inject
    lateinit var presenceManager: PresenceManager
    /**
     * Firestore handle obtained when the activity object is constructed; only updateFcmToken uses
     * it here.
     */
    private val db = FirebaseFirestore.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt fills the @Inject fields during super.onCreate, so presenceManager and
        // chatRepository must not be read before this call.
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupNetworkObserver()
        setupPresence()
        setupUI()

        mainViewModel.startObservingTheme()
        checkForAppUpdates()

        handleNotificationIntent(intent)

        // On recreation the FragmentManager restores its own fragments, so replacing here would
        // throw away the restored back stack.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, ChatListFragment())
                .commit()
        }

        // Both switches happen synchronously at the end of onCreate, so the loading animation is
        // hidden before the first frame.
        binding.loadingAnimation.visibility = View.GONE
        binding.contentGroup.visibility = View.VISIBLE
    }

    private fun setupNetworkObserver() {
        networkObserver = NetworkObserver(this)

        lifecycleScope.launch {
            // collectLatest cancels the pending block when a new status arrives, so a Lost
            // followed by Available within 800 ms never reaches the banner code.
            networkObserver.networkStatus.collectLatest { status ->
                if (status == NetworkObserver.Status.Lost) {
                    // Re-check after a short delay before showing the offline banner
                    delay(800)
                    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val capabilities = cm.getNetworkCapabilities(cm.activeNetwork)
                    // A missing active network gives null capabilities, which counts as offline.
                    val hasNet = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                    binding.tvOfflineBanner.visibility = if (!hasNet) View.VISIBLE else View.GONE
                } else {
                    binding.tvOfflineBanner.visibility = View.GONE
                }
            }
        }
    }

    private fun setupPresence() {
        // Presence tracking starts only with a signed-in user, but the service below starts either
        // way.
        val userId = authRepositoryBase.getCurrentUserId()
        if (userId != null) {
            presenceManager.startTracking(userId)
        }
        startService(Intent(this, AppKillService::class.java))
    }

    private fun setupUI() {
        if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 101 is not checked anywhere in this class; the result is not handled
            // here.
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 101)
        }

        updateFcmToken()
        setSupportActionBar(binding.topBar)

        checkBatteryOptimization()

        binding.fabChat.setOnClickListener { showFriendSystemDialog() }

        binding.btnSettingsMenu.setOnClickListener { showMainMenu(it) }

        binding.llToolbarChatInfo.setOnClickListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            // Taps on the toolbar title area do nothing unless a chat is showing.
            if (currentFragment is ChatFragment) currentFragment.openProfileInfo()
        }

        binding.btnToolbarChatMenu.setOnClickListener { anchor ->
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
            // Other fragment types, such as ChatListFragment, fall through with no action.
            when (currentFragment) {
                is ChatFragment -> currentFragment.openProfileInfo()
                is ContactProfileFragment -> showContactMenu(anchor, currentFragment)
                is GroupInfoFragment -> showGroupMenu(anchor, currentFragment)
            }
        }
    }

    override fun onAccentColorLoaded(color: Int) {
        // This hook can be called before onCreate assigns binding; without the guard, accessing it
        // would throw UninitializedPropertyAccessException.
        if (!::binding.isInitialized) return
        binding.fabChat.backgroundTintList = ColorStateList.valueOf(color)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNotificationIntent(intent)
    }

    private fun handleNotificationIntent(intent: Intent) {
        // Both extras must be present; isGroup defaults to false when the notification leaves it
        // out.
        val chatId = intent.getStringExtra("openChatId")
        val chatName = intent.getStringExtra("openChatName")
        val isGroup = intent.getBooleanExtra("isGroup", false)

        if (chatId != null && chatName != null) {
            // Removing the extras means a later pass over the same Intent object no longer finds
            // them and does not open the chat again.
            intent.removeExtra("openChatId")
            intent.removeExtra("openChatName")
            // Posting defers the transaction until after onCreate has queued its initial
            // ChatListFragment transaction, so the chat lands on top with the list beneath it on
            // the back stack.
            binding.root.post { openChatFromList(chatId, chatName, isGroup) }
        }
    }

    override fun onResume() {
        super.onResume()
        val userId = authRepositoryBase.getCurrentUserId()
        if (userId != null) presenceManager.updateOnlineStatus(userId, true)
    }

    override fun onStop() {
        super.onStop()
        val userId = authRepositoryBase.getCurrentUserId()
        // Offline is written on onStop rather than onPause, so a dialog or partial cover still
        // counts as online.
        if (userId != null) presenceManager.updateOnlineStatus(userId, false)
    }

    private fun updateFcmToken() {
        val userId = authRepositoryBase.getCurrentUserId() ?: return
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Firestore update only changes an existing document, and the returned task is not
                // observed, so a failed write goes unnoticed.
                db.collection("users").document(userId).update("fcmToken", task.result)
            }
        }
    }

    private fun showFriendSystemDialog() {
        val currentUserId = authRepositoryBase.getCurrentUserId() ?: return
        // The three callbacks open a one-to-one chat, chain into group creation, or show a message
        // in this activity's popup.
        val dialog = FriendSystemDialog(currentUserId, currentAccentColor,
            { userId, userName -> openChatFromList(userId, userName, false) },
            { showCreateGroupDialog() },
            { msg -> showCustomPopup(msg) }
        )
        dialog.show(supportFragmentManager, "FriendSystemDialog")
    }

    /**
     * Every chat opens on the back stack, so Back returns to the screen that opened it.
     */
    fun openChatFromList(otherId: String, otherName: String, isGroup: Boolean = false) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, ChatFragment.newInstance(otherId, otherName, isGroup))
            .addToBackStack(null).commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Routes the toolbar's up arrow through the same dispatcher as the system Back button, so
        // registered back callbacks still apply.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenceManager.stopTracking()
    }

    private fun showCreateGroupDialog() {
        val currentUserId = authRepositoryBase.getCurrentUserId() ?: return
        // A newly created group opens through openChatFromList with isGroup set to true.
        val dialog = CreateGroupDialog(currentUserId, currentAccentColor, chatRepository,
            { groupId, groupName -> openChatFromList(groupId, groupName, true) },
            { msg -> showCustomPopup(msg) }
        )
        dialog.show(supportFragmentManager, "CreateGroupDialog")
    }

    private fun showMainMenu(anchor: View) {
        val dialog = Dialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_main_menu, null)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog.window
        val lp = window?.attributes
        // With END gravity, x is measured from the right edge, so the menu sits 40 px in from the
        // right and 120 px down from the top.
        lp?.gravity = Gravity.TOP or Gravity.END
        lp?.x = 40
        lp?.y = 120
        window?.attributes = lp

        view.findViewById<View>(R.id.btn_menu_profile).setOnClickListener {
            dialog.dismiss()
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, ProfileFragment()).addToBackStack(null).commit()
        }
        view.findViewById<View>(R.id.btn_menu_settings).setOnClickListener {
            dialog.dismiss()
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, SettingsFragment()).addToBackStack(null).commit()
        }
        view.findViewById<View>(R.id.btn_menu_logout).setOnClickListener { dialog.dismiss(); showLogoutDialog() }
        dialog.show()
    }

    private fun showLogoutDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_logout, null)
        val dialog = AlertDialog.Builder(this).setView(dialogView).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogView.findViewById<View>(R.id.btnCancelLogout).setOnClickListener { dialog.dismiss() }
        val btnConfirm = dialogView.findViewById<Button>(R.id.btnConfirmLogout)
        btnConfirm.backgroundTintList = ColorStateList.valueOf(currentAccentColor)
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            // Logout finishes by clearing the task and starting LoginActivity, so Back cannot
            // return to this screen.
            authRepositoryBase.logout { startActivity(Intent(this, LoginActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK }); finish() }
        }
        dialog.show()
        animateDialog(dialogView.findViewById(R.id.rootContainer))
    }

    private fun showContactMenu(anchor: View, fragment: ContactProfileFragment) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_user_actions, null)
        val popupWindow = PopupWindow(dialogView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 20f
        // Without a userId argument, the method returns before any listener is set, and the popup
        // never appears.
        val contactId = fragment.arguments?.getString("userId") ?: return
        val myId = authRepositoryBase.getCurrentUserId() ?: ""

        dialogView.findViewById<View>(R.id.btn_remove_friend).setOnClickListener {
            // The popup closes immediately, and the fragment is popped only when the repository
            // reports success.
            chatRepository.removeFriend(myId, contactId) { success -> if (success) { showCustomPopup(getString(R.string.friend_removed)); supportFragmentManager.popBackStack() } }
            popupWindow.dismiss()
        }
        dialogView.findViewById<View>(R.id.btn_block_friend).setOnClickListener {
            chatRepository.blockUser(myId, contactId) { success -> if (success) { showCustomPopup(getString(R.string.user_blocked)); supportFragmentManager.popBackStack() } }
            popupWindow.dismiss()
        }
        dialogView.findViewById<View>(R.id.btn_delete_chat).setOnClickListener {
            chatRepository.deleteChat(chatRepository.getChatRoomId(myId, contactId)) { success -> if (success) { showCustomPopup(getString(R.string.chat_deleted)); supportFragmentManager.popBackStack() } }
            popupWindow.dismiss()
        }
        // Offsets are in pixels: 150 to the left of the anchor's left edge and 10 below it.
        popupWindow.showAsDropDown(anchor, -150, 10)
    }

    private fun showGroupMenu(anchor: View, fragment: GroupInfoFragment) {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_group_actions, null)
        val popupWindow = PopupWindow(dialogView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        popupWindow.elevation = 20f
        // Both actions hand off to the GroupInfoFragment, which owns the edit and leave dialogs.
        dialogView.findViewById<View>(R.id.btn_edit_group).setOnClickListener { fragment.showEditGroupDialogExternal(); popupWindow.dismiss() }
        dialogView.findViewById<View>(R.id.btn_leave_group).setOnClickListener { fragment.showLeaveGroupDialogExternal(); popupWindow.dismiss() }
        popupWindow.showAsDropDown(anchor, -150, 10)
    }

    private fun checkForAppUpdates() {
        try {
            // getPackageInfo can throw NameNotFoundException, which the surrounding catch absorbs,
            // along with anything else thrown during setup.
            val version = packageManager.getPackageInfo(packageName, 0).versionName
            // If versionName is null, no check is requested, but the collector below still starts.
            version?.let { mainViewModel.checkForUpdates(it) }
            lifecycleScope.launch {
                // A null URL means no update and is ignored; each non-null emission opens a new
                // dialog.
                mainViewModel.updateAvailable.collectLatest { url -> url?.let { showUpdateDialog(it) } }
            }
        } catch (e: Exception) { e.printStackTrace() }
    }

    fun showUpdateDialog(url: String) {
        val dialog = Dialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_update_notification, null)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnUpdate = view.findViewById<MaterialButton>(R.id.btnUpdateNow)
        val btnLater = view.findViewById<MaterialButton>(R.id.btnLater)
        btnUpdate.backgroundTintList = ColorStateList.valueOf(currentAccentColor)
        btnUpdate.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))); dialog.dismiss() }
        btnLater.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Same slide-up fade as animateDialog, but over 500 ms instead of the default 400.
        view.findViewById<View>(R.id.rootContainer).let { v ->
            v.alpha = 0f; v.translationY = 50f
            v.animate().alpha(1f).translationY(0f).setDuration(500).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    fun showCustomPopup(message: String) {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.dialog_popup_message)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The views are looked up after setContentView, because before that the dialog has no
        // content to search.
        dialog.findViewById<TextView>(R.id.tvPopupMessage).text = message
        dialog.findViewById<ImageView>(R.id.ivClosePopup).setOnClickListener { dialog.dismiss() }
        dialog.show()
        // Uses a 300 ms animation, shorter than the other dialogs, for quick status messages.
        animateDialog(dialog.findViewById(R.id.rootContainer), 300)
    }

    private fun animateDialog(view: View?, duration: Long = 400) {
        // A null view, such as a layout without rootContainer, skips the animation and leaves the
        // dialog fully visible.
        view?.let { v ->
            v.alpha = 0f
            // Starts 50 px below its final spot and transparent, then eases up into place.
            v.translationY = 50f
            v.animate().alpha(1f).translationY(0f).setDuration(duration).setInterpolator(DecelerateInterpolator()).start()
        }
    }

    private fun checkBatteryOptimization() {
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        // The check runs on every launch, so the prompt reappears until the app is exempted.
        if (!pm.isIgnoringBatteryOptimizations(packageName)) {
            val dialogView = layoutInflater.inflate(R.layout.dialog_battery_optimization, null)
            val dialog = AlertDialog.Builder(this).setView(dialogView).create()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            val btnSetting = dialogView.findViewById<MaterialButton>(R.id.btnGoToSettings)
            btnSetting.backgroundTintList = ColorStateList.valueOf(currentAccentColor)
            btnSetting.setOnClickListener {
                dialog.dismiss()
                try {
                    // The package URI asks about this app specifically; if no activity handles the
                    // request, startActivity throws.
                    val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply { data = Uri.parse("package:$packageName") }
                    startActivity(intent)
                } catch (e: Exception) {
                    // The fallback opens the general battery-optimization list, where the user
                    // must find the app manually.
                    startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
                }
            }
            dialogView.findViewById<View>(R.id.btnLater).setOnClickListener { dialog.dismiss() }
            dialog.show()
            animateDialog(dialogView.findViewById(R.id.rootContainer))
        }
    }
}
