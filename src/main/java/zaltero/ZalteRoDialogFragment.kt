/*
 * Shows a dialog listing the apps that accept a text/plain send intent, and launches the chosen
 * one with the ad's texts. newInstance stores the argument bundle, and onCreateView copies the
 * texts from it into a single shareIntent. onViewCreated queries the matching activities with that
 * intent and passes them to the adapter together with this fragment as the listener.
 * onTargetSelected rewrites the link for the chosen app, makes the intent explicit, starts it and
 * dismisses the dialog. Every step records an analytics event, either ad-scoped or generic
 * depending on shareFromAd.
 */
package zaltero

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.uicomponents.R
import app.binding.ShareListBinding

class ZalteRoDialogFragment : DialogFragment(), ShareTargetListener, DialogInterface.OnKeyListener {

    /**
     * The same instance is filled in onCreateView, queried in onViewCreated and launched in
     * onTargetSelected, so the extras it holds at query time are the ones each target sees.
     */
    private val shareIntent: Intent = Intent(Intent.ACTION_SEND) .apply { type = "text/plain" }
    private val contentBuilder = ZalteRoHelper()
    /**
     * Read in onCreateView before trackShareBegin runs; true selects the ZalteRo* events with ad
     * fields, false selects the ShareApp* events.
     */
    private var shareFromAd = false
    private var binding: ShareListBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; the !! throws outside that window.
     */
    private val requireBinding: ShareListBinding
        get() = binding!!

    /**
     * Texts are read from the arguments, not from the intent, so every call starts from the
     * untagged originals and replaces each occurrence of the plain link with the link tagged for
     * the target app. Nothing changes when there are no arguments or the link is empty.
     */
    private fun applyZalteRoExtras(resolveInfo: ResolveInfo) {
        val arguments = arguments ?: return

        val sharedAdLink = arguments.getString("sharedAdLink").orEmpty()
        // Without an ad link there is nothing to replace in the share texts.
        if (sharedAdLink.isEmpty()) return
        val zalteRoLink = contentBuilder.buildShareLink(
            sharedAdLink = sharedAdLink,
            info = resolveInfo,
            contentSource = arguments.getString("zalteRoContentSource"),
            buttonPosition = arguments.getString("zalteRoShareButtonPosition"),
        )

        if (zalteRoLink.isNotBlank()) {
            shareIntent.putExtra("sharedAdLink", zalteRoLink)
        }

        arguments.getString("ShortShareText")?.let { shareText ->
            shareIntent.putExtra("ShortShareText", shareText.replace(sharedAdLink, zalteRoLink))
        }

        arguments.getString("sharedAdHtml")?.let { htmlText ->
            shareIntent.putExtra("sharedAdHtml", htmlText.replace(sharedAdLink, zalteRoLink))
        }

        arguments.getString("ShareExtraText")?.let { bodyText ->
            shareIntent.putExtra(Intent.EXTRA_TEXT, bodyText.replace(sharedAdLink, zalteRoLink))
        }
    }

    /**
     * The label is "<source>_<GaLabel>": source "sharesheet" with GaLabel "top" gives
     * "sharesheet_top", a null source gives "_top", and a blank or missing GaLabel sends a null
     * label.
     */
    private fun trackZalteRoEvent(action: String, source: String? = null) {
        AnalyticsBuilder()
            .setAdId(arguments?.getString("adId"))
            .setCategoryHierarchy(arguments?.getString("categoryId"))
            .setLocation(arguments?.getString("locationId"))
            .setLabel(arguments?.getString("GaLabel")?.takeIf { it.isNotBlank() }
                ?.let { "${source.orEmpty()}_$it" })
            .trackEvent(action)
    }

    private fun trackShareEvent( action: String, source: String? = null) {
        AnalyticsBuilder()
            .setLabel(source)
            .trackEvent(action)
    }

    /**
     * source is the utm source of the chosen package, so attempts are grouped by target app.
     */
    private fun trackShareAttempt(source: String) {
        if(!shareFromAd ) trackShareEvent("ShareAppAttempt", source) else trackZalteRoEvent("ZalteRoAttempt", source)
    }

    private fun trackShareBegin() {
        if(!shareFromAd ) trackShareEvent("ShareAppBegin") else trackZalteRoEvent("ZalteRoBegin", "sharesheet")
    }

    private fun trackShareCancel() {
        if(!shareFromAd ) trackShareEvent("ShareAppCancel") else trackZalteRoEvent("ZalteRoCancel")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.GumtreeDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ShareListBinding.inflate(inflater, container, false)

        // Must come before trackShareBegin, which picks its event from this flag.
        shareFromAd = arguments?.getBoolean("SHARE_FROM_KEY") ?: false
        shareIntent.putExtra("SHARE_FROM_KEY", shareFromAd)

        // Each extra is set only when its argument is present; these untagged values are what the
        // app query sees.
        arguments?.getString("ShareSubject")?.let { shareIntent.putExtra(Intent.EXTRA_SUBJECT, it) }
        arguments?.getString("ShortShareText")?.let { shareIntent.putExtra("ShortShareText", it) }
        arguments?.getString("sharedAdHtml")?.let { shareIntent.putExtra("sharedAdHtml", it) }
        arguments?.getString("ShareExtraText")?.let { shareIntent.putExtra(Intent.EXTRA_TEXT, it) }
        arguments?.getString("sharedAdLink")?.let { shareIntent.putExtra("sharedAdLink", it) }
        arguments?.getString("adId")?.let { shareIntent.putExtra("adId", it) }

        // With isCancelable false from newInstance, Back is closed by onKey through this listener.
        dialog?.setOnKeyListener(this)

        trackShareBegin()

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so it does not outlive the view.
        binding = null
    }

    /**
     * Only Back is consumed, by dismissing and tracking a cancel; any other key returns false and
     * goes to the dialog's normal handling.
     */
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            trackShareCancel()
            return true
        } else {
            return false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val packageManager = activity?.packageManager
        // Without an activity the targets cannot be listed, so the dialog closes;
        // dismissAllowingStateLoss does not throw if state was already saved.
        if (packageManager == null) {
            dismissAllowingStateLoss()
            return
        }

        if (activity != null) {
            with(requireBinding.shareList) {
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                itemAnimator = DefaultItemAnimator()
                setHasFixedSize(true)

                // Flags 0 lists every activity whose filter matches the send intent; the fragment
                // itself is passed to the adapter as the ShareTargetListener.
                val ris = packageManager.queryIntentActivities(shareIntent, 0)
                adapter = EditingImageKt(packageManager, ris, this@ZalteRoDialogFragment)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * applyZalteRoExtras runs first, so the tagged texts are in place before the component is set
     * and the intent is started. The Twitter swap runs afterwards and overrides EXTRA_TEXT.
     */
    override fun onTargetSelected(resolveInfo: ResolveInfo) {
        applyZalteRoExtras(resolveInfo)
        with(shareIntent) {
            with(resolveInfo.activityInfo) {
                // An explicit component opens the chosen activity directly instead of a chooser.
                setClassName(packageName, name)
            }
        }

        trackShareAttempt(contentBuilder.getUtmSource(resolveInfo.activityInfo.packageName))

        // Twitter gets the short text as its main text.
        val packageName = resolveInfo.activityInfo.packageName
        // A substring match on the package name; the short text is taken as stored in the
        // arguments, and its separate extra is removed after the move.
        if (packageName.contains("twitter")) {
            arguments?.getString("ShortShareText")?.let { shortShareText ->
                shareIntent.apply{
                    removeExtra(Intent.EXTRA_TEXT)
                    putExtra(Intent.EXTRA_TEXT, shortShareText)
                    removeExtra("ShortShareText")
                }
            }
        }

        val pm = activity?.packageManager
        // The explicit component is resolved again before launch; launch exceptions are swallowed,
        // and the dialog is dismissed in every case.
        val resolveActivity = pm?.let { shareIntent.resolveActivity(it)}
        if (resolveActivity != null) {
            try {
                activity!!.startActivity(shareIntent)
            } catch (e: ActivityNotFoundException) {
                // do nothing!
            } catch (e: SecurityException) {
                // do nothing!
            }
        }
        dismiss()
    }

    companion object {
        /**
         * Used as the fragment tag by ZalteRoHelper.showShareDialog.
         */
        val LOG_TAG = ZalteRoDialogFragment::class.java.name

        /**
         * Expects the bundle keys written by ZalteRoHelper.showShareDialog.
         */
        fun newInstance(bundle: Bundle) = ZalteRoDialogFragment().apply {
            // Not cancelable, so Back and outside touches do not close it on their own; it closes
            // through onKey or after a target is picked.
            this.arguments = bundle
            isCancelable = false
        }
    }
}
