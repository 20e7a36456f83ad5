/*
 * Shows the registration email-sent layout and, when its button is tapped, starts the configured
 * home page activity with CLEAR_TOP. The view binding only exists between onCreateView and
 * onDestroyView.
 */
package app.ui.registration

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.config4.AppConfig
import app.layoutbinding.RegistrationEmailSentBinding
import com.ebay.app.common.fragments.BaseFragment

class HomeRedirectFragment : BaseFragment() {
    private var _binding: RegistrationEmailSentBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, so use it
     * only while the view exists.
     */
    private val binding get() = _binding!!

    private fun navigateToHome() {
        val intent = Intent(context, AppConfig.instance.homePageClass).apply {
            // If the home activity is already in the back stack, the activities above it are
            // finished rather than a new copy being stacked on top.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = RegistrationEmailSentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared here because the fragment can outlive its view, and keeping the binding would
        // hold on to the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.registrationEmailSentButton.setOnClickListener {
            navigateToHome()
        }
    }
}
