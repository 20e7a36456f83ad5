/*
 * Location search field for the filter dialog that inflates its own layout. The base constructor
 * calls getViewId while building the view, so this override decides which layout is inflated
 * before any child views are looked up.
 */
package com.ebay.app.search.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.R;

public class FilterDialogLocationSearchEditText extends QuickFilterEditText
{
    public FilterDialogLocationSearchEditText(Context context)
    {
        super(context);
    }

    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FilterDialogLocationSearchEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getViewId()
    {
        return R.layout.filter_dialog_location_search_edit_text;
    }
}
