/*
 * Inflates each listed layout through its generated view binding under a plain Application. A
 * layout whose required views or attributes are broken therefore fails here without starting the
 * real app.
 */
package de.obsavel.tests.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import de.obsavel.tests.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutsInflateTest {
    /**
     * Each generated inflate binds every id-bearing view of its layout and throws when one is
     * missing, so building the binding is the check itself. A layout is covered only if it is
     * listed here.
     */
    private val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
        ActivityLoadingBinding::inflate,
        ActivityLoginBinding::inflate,
        ActivityMainBinding::inflate,
        ActivitySetupBinding::inflate,
        DialogBatteryOptimizationBinding::inflate,
        DialogCreateGroupBinding::inflate,
        DialogDeleteChatBinding::inflate,
        DialogEditGroupBinding::inflate,
        DialogErrorMessageBinding::inflate,
        DialogFullscreenImageBinding::inflate,
        DialogGroupActionsBinding::inflate,
        DialogGroupMemberOptionsBinding::inflate,
        DialogImagePickerBinding::inflate,
        DialogLeaveGroupBinding::inflate,
        DialogLogoutBinding::inflate,
        DialogMainMenuBinding::inflate,
        DialogMessageInfoBinding::inflate,
        DialogPopupMessageBinding::inflate,
        DialogReactionPickerBinding::inflate,
        DialogSearchUserBinding::inflate,
        DialogUpdateNotificationBinding::inflate,
        DialogUserActionsBinding::inflate,
        FragmentChatBinding::inflate,
        FragmentChatlistBinding::inflate,
        FragmentContactProfileBinding::inflate,
        FragmentForgotPasswordBinding::inflate,
        FragmentGroupInfoBinding::inflate,
        FragmentLoginBinding::inflate,
        FragmentProfileBinding::inflate,
        FragmentProfileImageViewerBinding::inflate,
        FragmentRegisterBinding::inflate,
        FragmentSettingsBinding::inflate,
        ItemBadgesBinding::inflate,
        ItemCallBinding::inflate,
        ItemChatFullBinding::inflate,
        ItemDateBinding::inflate,
        ItemMessageMeBinding::inflate,
        ItemMessageOtherBinding::inflate,
        ItemReactionChipBinding::inflate,
        ItemUserBinding::inflate,
        ItemUserSelectionBinding::inflate
    )

    @Test
    fun everyLayoutInflatesWithItsViews() {
        // Layouts resolve theme attributes, so they are inflated under the app theme rather than
        // the application's default theme.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Tests)
        val inflater = LayoutInflater.from(context)
        // Any inflation or binding failure throws and fails the test; root is only checked for
        // null.
        bindings.forEach { assertNotNull(it(inflater).root) }
    }
}
