/*
 * Shows the screen where a user rates a conversation counterpart, with three rating buttons, a
 * wrapping list of selectable tags, a submit button and primary and secondary texts. Every tap is
 * forwarded to CollectRatingsPresenter, which onCreate builds from the launch arguments. The
 * presenter answers through the View methods here, which swap icons, texts and visibility. Tag
 * selection is stored on the LannoNia objects held by TagsAdapter and is changed by position
 * through selectTag and deselectTag. The submit click subscription lives in a CompositeDisposable
 * that onDestroy disposes.
 */
package com.ebay.app.ratings.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.R
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.ratings.models.RatingType
import com.google.android.flexbox.FlexboxLayoutManager
import databinding.ActivityCollectRatingsBinding
import io.reactivex.disposables.CompositeDisposable
import presenters.CollectRatingsPresenter
import ratingtags.LannoNia
import rx.ViewClickObservables
import io.reactivex.android.schedulers.AndroidSchedulers
import setup.ActivitySetup
import java.util.concurrent.TimeUnit

class CollectRatingsActivity : BaseActivity(), CollectRatingsPresenter.View {
    /**
     * Holds the submit-button subscription so that onDestroy can dispose it and stop clicks from
     * reaching the presenter once the activity is gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate before any listener is set, and the click lambdas read it only when
     * tapped, so it is initialised by the time any of them runs.
     */
    private lateinit var presenter: CollectRatingsPresenter

    /**
     * Inflated in onCreate, and every View method below reads it, so none of them may be called
     * before onCreate has run.
     */
    private lateinit var binding: ActivityCollectRatingsBinding

    /**
     * Lets the adapter report a tag tap without knowing about the presenter; the activity's
     * implementation forwards the tag and position to presenter.onTagClicked.
     */
    interface TagClickListener {
        fun onTagClicked(lannoNia: LannoNia, position: Int)
    }

    /**
     * Both views are looked up once when the holder is created, so binding only sets the text and
     * the background.
     */
    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagTextParent: FrameLayout = itemView.findViewById(R.id.tag_text_parent)
        val tagText: TextView = itemView.findViewById(R.id.tag_text)
    }

    /**
     * Selection lives on the LannoNia objects themselves, so selecting or deselecting changes
     * those shared instances rather than copies.
     */
    class TagsAdapter(private val tags: MutableList<LannoNia> = mutableListOf(), private val itemClickListener: TagClickListener) : RecyclerView.Adapter<TagViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root =
                inflater.inflate(R.layout.ratings_tag_holder, parent, false)
            return TagViewHolder(root)
        }

        /**
         * The background follows tag.isSelected, so a selection change shows only once the row is
         * rebound; setTagSelected and deselectAll trigger that rebind.
         */
        override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
            val tag = tags[position]
            holder.tagText.text = tag.label

            holder.tagTextParent.setBackgroundResource(if (tag.isSelected) R.drawable.ratings_tag_rounded_bg_selected else R.drawable.ratings_tag_rounded_bg)

            holder.itemView.tag = tag.id

            // The lambda captures the tag and the position from this bind and passes both
            // unchanged to the listener.
            holder.itemView.setOnClickListener { notifyTagClick(tag, position) }
        }

        override fun getItemCount() = tags.size

        private fun notifyTagClick(lannoNia: LannoNia, position: Int) {
            itemClickListener.onTagClicked(lannoNia, position)
        }

        /**
         * Clears the selection on every held tag and redraws all rows; with an empty list it only
         * triggers the redraw.
         */
        fun deselectAll() {
            for (tag in tags) {
                tag.isSelected = false
            }

            notifyDataSetChanged()
        }

        /**
         * Changes the shared LannoNia at this position and redraws only that row; a position
         * outside 0 until tags.size throws IndexOutOfBoundsException.
         */
        fun setTagSelected(position: Int, isSelected: Boolean) {
            tags[position].isSelected = isSelected
            notifyItemChanged(position)
        }

        /**
         * Replaces the contents of the adapter's own list rather than the list reference, so the
         * caller's list is not kept, though its LannoNia instances are.
         */
        fun setTags(tags: List<LannoNia>) {
            this.tags.apply {
                clear()
                addAll(tags)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCollectRatingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ActivitySetup.configure(this)

        // The counterpart name falls back to a default string when the argument is missing, while
        // the conversation id and profile image URL are passed on even when null.
        presenter = CollectRatingsPresenter(this,
            TAG,
            arguments?.getString("conversation_id"),
            arguments?.getString("counterPartyDisplayName")
                ?: getString(R.string.RatingDefaultUsername),
            arguments?.getString("ratingProfileImageUrl")
        )

        // The flexbox settings are applied before the manager is attached to the tag list below.
        val layoutManager = FlexboxLayoutManager(this).apply {
            i3(0)
            k3(2)
            h3(2)
        }

        binding.ratingsTags.apply {
            setHasFixedSize(true)
            itemAnimator = DefaultItemAnimator()
            this.layoutManager = layoutManager
            // The adapter starts with an empty list, so tags appear only after the presenter calls
            // showTags.
            adapter =
                TagsAdapter(itemClickListener = object : TagClickListener {
                    override fun onTagClicked(lannoNia: LannoNia, position: Int) {
                        presenter.onTagClicked(lannoNia, position)
                    }
                })
        }

        // The safe cast turns a missing extra, or one of another type, into null, so the presenter
        // starts without a preselected rating.
        presenter.setInitialRating(arguments?.getSerializable("ratingType") as? RatingType)

        binding.run {
            ratingNegative.setOnClickListener { presenter.onRatingSelected(RatingType.NEGATIVE) }
            ratingNeutral.setOnClickListener { presenter.onRatingSelected(RatingType.NEUTRAL) }
            ratingPositive.setOnClickListener { presenter.onRatingSelected(RatingType.POSITIVE) }

            skipButton.setOnClickListener { presenter.onSkipClicked() }
            closeButton.setOnClickListener { presenter.onDismissClicked() }
        }

        // Only the first submit tap within a second is handled
        val disposable = ViewClickObservables.clicks(binding.ratingsSubmit)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe { presenter.onSubmitClicked() }
        disposables.add(disposable)
    }

    /**
     * super is not called, so the activity stays open until the presenter calls close(), which
     * finishes it.
     */
    override fun onBackPressed() {
        presenter.onDismissClicked()
    }

    override fun showNeutralSecondaryText() {
        binding.ratingsSecondaryText.setText(R.string.RatingsSubmitNeutralSecondary)
    }

    override fun showSubmitButton() {
        binding.ratingsSubmit.visibility = View.VISIBLE
    }

    override fun hideSubmitButton() {
        binding.ratingsSubmit.visibility = View.GONE
    }

    override fun selectNeutralRating() {
        binding.ratingNeutral.setImageResource(R.drawable.ic_rating_experience_neutral_selected)
    }

    override fun showPositivePrimaryText() {
        binding.ratingsPrimaryText.setText(R.string.RatingsSubmitPositivePrimary)
    }

    override fun showRateUserTitle(userName: String) {
        binding.ratingsPrimaryText.text = getString(R.string.RateUser, userName)
    }

    override fun showSubmitError() {
        binding.run {
            ratingsPrimaryText.setText(R.string.RatingsSubmitErrorPrimary)
            ratingsSecondaryText.setText(R.string.RatingsSubmitErrorSecondary)
        }
    }

    override fun selectPositiveRating() {
        binding.ratingPositive.setImageResource(R.drawable.ic_rating_experience_positive_selected)
    }

    override fun showNeutralPrimaryText() {
        binding.ratingsPrimaryText.setText(R.string.RatingsSubmitNeutralPrimary)
    }

    override fun close() {
        finish()
    }

    override fun showNegativeSecondaryText() {
        binding.ratingsSecondaryText.setText(R.string.RatingsSubmitNegativeSecondary)
    }

    /**
     * The cast holds because onCreate always installs a TagsAdapter; the list is made visible only
     * after its data is set.
     */
    override fun showTags(ratingsTags: List<LannoNia>) {
        (binding.ratingsTags.adapter as TagsAdapter).setTags(ratingsTags)
        binding.ratingsTags.visibility = View.VISIBLE
    }

    override fun deselectPositiveRating() {
        binding.ratingPositive.setImageResource(R.drawable.ic_rating_experience_positive)
    }

    override fun hideRatingOptions() {
        binding.ratingOptions.visibility = View.GONE
    }

    /**
     * Tags are deselected before hiding, so no selection carries over if showTags later gets the
     * same LannoNia instances; removeAllViews also detaches the current rows.
     */
    override fun clearTags() {
        (binding.ratingsTags.adapter as TagsAdapter).deselectAll()
        binding.ratingsTags.removeAllViews()
        binding.ratingsTags.visibility = View.GONE
    }

    override fun deselectNeutralRating() {
        binding.ratingNeutral.setImageResource(R.drawable.ic_rating_experience_neutral)
    }

    override fun deselectTag(position: Int) {
        (binding.ratingsTags.adapter as TagsAdapter).setTagSelected(position, false)
    }

    override fun deselectNegativeRating() {
        binding.ratingNegative.setImageResource(R.drawable.ic_rating_experience_negative)
    }

    override fun selectTag(position: Int) {
        (binding.ratingsTags.adapter as TagsAdapter).setTagSelected(position, true)
    }

    override fun showNegativePrimaryText() {
        binding.ratingsPrimaryText.setText(R.string.RatingsSubmitNegativePrimary)
    }

    override fun selectNegativeRating() {
        binding.ratingNegative.setImageResource(R.drawable.ic_rating_experience_negative_selected)
    }

    override fun showSelectRatingPrompt() {
        binding.ratingsSecondaryText.setText(R.string.RateUserSelect)
    }

    /**
     * Exposes the binding's root layout to the presenter through its View contract.
     */
    override val rootView: View
        get() = binding.ratingsCollectRoot

    override fun showPositiveSecondaryText() {
        binding.ratingsSecondaryText.setText(R.string.RatingsSubmitPositiveSecondary)
    }

    /**
     * Disposing ends the throttled submit subscription, and the CompositeDisposable disposes
     * anything added to it afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    companion object {
        /**
         * Passed to the presenter as its second constructor argument.
         */
        val TAG: String = "CollectRatingsActivity"
    }
}
