/*
 * Shows an activation-complete screen whose two buttons both close it. If the attached context
 * implements LoginFragment.LoginListener, closing calls its onBack; otherwise the fragment calls
 * finish(). The listener is captured in onAttach and cleared in onDetach. The binding exists only
 * between onCreateView and onDestroyView.
 */
package activation.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.layoutbinding.ActivationCompleteBinding
import app.login3.LoginFragment
import com.ebay.app.common.fragments.BaseFragment

class DismissFragment : BaseFragment() {

    private var listener: LoginFragment.LoginListener? = null
    private var _binding: ActivationCompleteBinding? = null


    private fun dismiss() {
        // Copies the mutable property into a local so the null check smart-casts it and a
        // concurrent reset cannot slip in between.
        val listener = listener
        if (listener != null) {
            listener.onBack()
            return
        }
        finish()
    }

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    private fun onCloseClick(view: View) { dismiss() }
    private fun onDismissClick(view: View) { dismiss() }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LoginFragment.LoginListener) listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ActivationCompleteBinding.inflate(inflater, container, false).also { _binding = it }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnLetsGo.setOnClickListener(::onCloseClick)
        binding.ivClose.setOnClickListener(::onDismissClick)
    }
}
