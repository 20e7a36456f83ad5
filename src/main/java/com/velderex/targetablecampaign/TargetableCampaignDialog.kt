/*
 * Shows a non-cancelable dialog for a named startup campaign and turns the user's taps into view
 * model calls. newInstance stores the campaign name in the arguments, and onCreateView binds the
 * views, wires the click listeners and hands the name to the view model. The view model publishes
 * states, observed from onCreate, and handleUiStates turns each one into rendering content,
 * opening a URL, navigating through ActionHandler or dismissing. The CTA and footer taps only
 * notify the view model and wait for the resulting state. The close tap dismisses directly before
 * notifying it.
 */
package com.velderex.targetablecampaign

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velderex.targetablecampaign.models.StartupCampaignModel
import com.velderex.targetablecampaign.models.TargetableCampaignStates
import handlers.ActionHandler
import imageloader.ImageLoader
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import viewmodel.ActionModeProvider

class TargetableCampaignDialog : DialogFragment(), KoinComponent {

    companion object Factory {
        /**
         * A null name is stored as-is; onCreateView's ?.let then skips setCampaignName. Because
         * isCancelable is false, back presses and outside taps do not close the dialog, leaving
         * the close image and Dismiss or Navigate states.
         */
        fun newInstance(campaignName: String?): TargetableCampaignDialog {
            val args = Bundle()
            args.putString("campaignName", campaignName)
            val fragment = TargetableCampaignDialog()
            fragment.isCancelable = false
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Bound in onCreateView; showCampaign writes to these views, so it needs the view to have been
     * created first.
     */
    private lateinit var closeImage: ImageView

    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var ctaFooterButton: Button
    private lateinit var ctaButton: Button

    private val viewModel: ActionModeProvider by viewModel()

    private val actionHandler: ActionHandler by inject()

    //CTA button click handler.
    private fun onCtaClick(view: View) {
        // No UI change happens here; any effect arrives later as a state in handleUiStates.
        viewModel.onCtaClick()
    }

    //CTA footer click handler.
    private fun onFooterClick(view: View) {
        viewModel.onFooterClick()
    }

    // Close button click handler.
    private fun onCloseClick(view: View) {
        // Dismisses before telling the view model, so the dialog closes whatever onClose does.
        dismiss()
        viewModel.onClose()
    }

    private fun handleNavigation(route: String) {
        // Navigation is skipped when the fragment has no context, but the dialog is still
        // dismissed.
        context?.let { context ->
            actionHandler.handle(context, route)
        }
        dismiss()
    }

    private fun openUrl(url: String) {
        // startActivity throws when the fragment is not attached to an activity, so the URL is
        // silently dropped in that case.
        if (activity != null) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    fun showCampaign(startupCampaignModel: StartupCampaignModel) {
        title.text = startupCampaignModel.title
        subtitle.text = startupCampaignModel.subtitle
        ctaButton.text = startupCampaignModel.ctaText
        // Hide footer button if there is no data.
        if (startupCampaignModel.ctaFooterText.isNullOrEmpty()) {
            ctaFooterButton.visibility = View.GONE
        } else {
            ctaFooterButton.visibility = View.VISIBLE
            ctaFooterButton.text = startupCampaignModel.ctaFooterText
        }
        ImageLoader.load(requireContext(), startupCampaignModel.imageUrl, image, isVectorDrawable = true)
    }

    fun handleUiStates(states: TargetableCampaignStates) {
        // Each state maps to exactly one action; Navigate also dismisses, via handleNavigation.
        when (states) {
            is TargetableCampaignStates.OpenUrl -> openUrl(states.url)
            is TargetableCampaignStates.Navigate -> handleNavigation(states.destination)
            is TargetableCampaignStates.ShowCampaign -> showCampaign(states.campaign)
            is TargetableCampaignStates.Dismiss -> dismiss()
            else -> {
                //no action. impossible state case.
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied in onCreate so the style is in place before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.AppThemeDialogMinWidth)

        // The fragment itself is the lifecycle owner, so observation is tied to the fragment's
        // lifecycle rather than the view's.
        viewModel.states.observe(this, ::handleUiStates)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.targetable_campaign_dialog, container, false)
        closeImage = view.findViewById(R.id.close_image_view)
        image = view.findViewById(R.id.campaign_image)
        title = view.findViewById(R.id.title)
        subtitle = view.findViewById(R.id.subtitle)
        ctaFooterButton = view.findViewById(R.id.cta_footer_button)
        ctaButton = view.findViewById(R.id.cta_button)

        ctaButton.setOnClickListener(::onCtaClick)
        ctaFooterButton.setOnClickListener(::onFooterClick)

        // The view model only learns the campaign when the argument exists and is non-null.
        arguments?.getString("campaignName")?.let {
            viewModel.setCampaignName(it)
        }

        closeImage.setOnClickListener(::onCloseClick)

        return view
    }

}
