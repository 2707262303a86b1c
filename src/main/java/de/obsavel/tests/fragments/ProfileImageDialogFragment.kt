/*
 * Shows one picture full screen with a name below it and a close button. newInstance stores the
 * URL and name in the fragment arguments, so they survive recreation. onViewCreated reads them
 * back, and the close button dismisses the dialog.
 */
package de.obsavel.tests.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import de.obsavel.tests.R
import de.obsavel.tests.databinding.FragmentProfileImageViewerBinding

/**
 * Zeigt ein Profil- oder Gruppenbild im Vollbild mit dem Namen darunter.
 */
class ProfileImageDialogFragment : DialogFragment() {

    private var _binding: FragmentProfileImageViewerBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Both values may be null. The keys used here must match the ones read in onViewCreated.
         */
        fun newInstance(imageUrl: String?, name: String?): ProfileImageDialogFragment {
            return ProfileImageDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("imageUrl", imageUrl)
                    putString("name", name)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, to take effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentProfileImageViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageUrl = arguments?.getString("imageUrl")
        // A missing name shows an empty label rather than nothing set.
        binding.tvViewerName.text = arguments?.getString("name") ?: ""

        // Without a URL the bundled default picture is shown.
        Glide.with(this)
            .load(imageUrl ?: R.drawable.profile_picture)
            .placeholder(R.drawable.profile_picture)
            .into(binding.ivFullProfileImage)

        binding.btnClose.setOnClickListener { dismiss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view; the arguments remain for the next view.
        _binding = null
    }
}
