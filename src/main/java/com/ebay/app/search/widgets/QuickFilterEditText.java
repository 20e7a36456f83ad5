/*
 * Wraps an EditText with a tinted search icon and a clear button, inflating the layout that
 * getViewId names from within the constructor. The field starts non-focusable. A tap makes it
 * focusable, focuses it and asks for the keyboard. Losing focus makes it non-focusable again and
 * posts a FocusChangedEvent on the default EventBus. One internal TextWatcher shows or hides the
 * clear button and forwards each callback to the watchers added through addTextChangedListener. It
 * skips the forwarding while listenersEnabled is false, which happens during
 * setTextWithoutTriggeringChangeListeners.
 */
package com.ebay.app.search.widgets;

import events.FocusChangedEvent;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.utils.UiUtils;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class QuickFilterEditText extends FrameLayout
{
    /**
     * Caller watchers kept in a HashSet, so adding the same watcher twice notifies it once, and
     * the order in which watchers are called is unspecified.
     */
    private Set<TextWatcher> textWatchers = new HashSet<>();
    protected EditText editText;
    private ImageView clearButton;
    /**
     * False only for the duration of setTextWithoutTriggeringChangeListeners; the clear button
     * still updates while it is false.
     */
    private boolean listenersEnabled = true;

    public QuickFilterEditText(Context context)
    {
        this(context, null);
    }

    public QuickFilterEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Every other constructor delegates here, so initView runs exactly once per instance, and an
     * overridden getViewId or getSearchIconResId runs before subclass fields are initialised.
     */
    public QuickFilterEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Goes through setText, so added watchers are notified and the internal watcher hides the
     * clear button.
     */
    public void clearText()
    {
        editText.setText("");
    }

    /**
     * Making the field non-focusable on blur means the next tap goes through the click listener,
     * which re-enables focus and opens the keyboard.
     */
    protected void onTextFieldFocusChanged(boolean hasFocus)
    {
        if (!hasFocus)
        {
            editText.setFocusable(false);
        }
        EventBus.getDefault().post(new FocusChangedEvent(hasFocus));
    }

    /**
     * Every public method dereferences editText, so this must finish first; the inflated layout
     * must contain the quick_filter_edit_text and location_search_cancel ids or the casts yield
     * null views.
     */
    protected void initView()
    {
        LayoutInflater.from(getContext()).inflate(getViewId(), this, true);
        editText = (EditText) findViewById(R.id.quick_filter_edit_text);

        editText.setFocusable(false);
        clearButton = (ImageView) findViewById(R.id.location_search_cancel);
        editText.setHint(getResources().getText(R.string.SearchByLocationName));

        // Set the search icon drawable to the left of editText
        editText.setCompoundDrawablesWithIntrinsicBounds(
                UiUtils.getTintedDrawable(getSearchIconResId(), R.color.textHintLightBackground),
                null,
                null, null);
        // Puts a 5dp gap between the icon and the text, converted to pixels for the screen
        // density.
        editText.setCompoundDrawablePadding(UiUtils.dpToPxFromContext(getContext(), 5));

        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                clearText();
            }
        });

        // Hidden until the field has text; the internal watcher toggles it from then on.
        clearButton.setVisibility(GONE);
        editText.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override public void onFocusChange(View v, boolean hasFocus)
            {
                onTextFieldFocusChanged(hasFocus);
            }
        });

        editText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the first tap after focus was dropped does anything here; once the field is
                // focusable, later taps fall through to normal EditText handling.
                if (!editText.isFocusable())
                {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Checks the field's current content, so clearText or setText("") hides the
                // button.
                if (editText.getText().length() > 0)
                {
                    clearButton.setVisibility(VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(GONE);
                }
                // The clear-button toggle above runs whether or not listeners are enabled.
                if (listenersEnabled)
                {
                    for (TextWatcher watcher : textWatchers)
                    {
                        watcher.afterTextChanged(s);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (listenersEnabled)
                {
                    for (TextWatcher watcher : textWatchers)
                    {
                        watcher.beforeTextChanged(s, start, count, after);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (listenersEnabled)
                {
                    for (TextWatcher watcher : textWatchers)
                    {
                        watcher.onTextChanged(s, start, before, count);
                    }
                }
            }
        });
    }

    @NonNull
    public String getText()
    {
        // Falls back to an empty string so callers never receive null.
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    protected int getSearchIconResId()
    {
        return R.drawable.ic_edittext_search;
    }

    protected int getViewId()
    {
        return R.layout.quick_filter_edit_text;
    }

    @Override
    public boolean hasFocus()
    {
        // Reports the focus of the inner field rather than of this container, and returns false if
        // editText has not been assigned yet.
        return editText != null && editText.hasFocus();
    }

    public void setContentDescriptionForEditText (@NonNull final CharSequence contentDescription)
    {
        editText.setContentDescription(contentDescription);
    }

    public void setHint(final String text)
    {
        editText.setHint(text);
    }

    /**
     * Drops focus and hides the keyboard using the field's window token, so a later tap re-enables
     * focus through the click listener.
     */
    public void setNotFocusable()
    {
        editText.setFocusable(false);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void setText(@NonNull final String text)
    {
        editText.setText(text);
    }

    /**
     * Replaces the focus listener set in initView, so onTextFieldFocusChanged stops running; the
     * EventBus post and the non-focusable reset on blur both stop.
     */
    public void setTextFocusChangeListener(OnFocusChangeListener listener)
    {
        editText.setOnFocusChangeListener(listener);
    }

    public void setTextFocusable(boolean focusable)
    {
        editText.setFocusable(focusable);
    }

    public void addTextChangedListener(TextWatcher watcher)
    {
        // Watchers are kept here rather than on the EditText so that
        // setTextWithoutTriggeringChangeListeners can mute them.
        textWatchers.add(watcher);
    }

    /**
     * Sets the text in the text field without notifying the registered text watchers.
     */
    public void setTextWithoutTriggeringChangeListeners(@NonNull final String text)
    {
        // EditText calls its watchers synchronously inside setText, so clearing the flag around
        // that call mutes exactly this change; for example, setting "abc" shows the clear button
        // but calls no added watcher.
        listenersEnabled = false;
        editText.setText(text);
        listenersEnabled = true;
    }
}
