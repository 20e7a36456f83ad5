/*
 * Shows a small tooltip dialog whose body layout and window offset come from the arguments set by
 * newInstance. onCreateView inflates that body, wires its dismiss button, positions the window and
 * tints the background. showDialog dismisses an earlier tooltip shown under the same tag before
 * showing this one.
 */
package com.ebay.app.quaveRia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.utils.UiUtils;

public class ToolTipDialogFragment extends BaseDialogFragment {
    /**
     * Argument keys shared by newInstance and the readers below.
     */
    public static String TOOL_TIP_VIEW_ID = "toolTipViewId";
    public static String TOOL_TIP_LOCATION = "toolTipLocation";
    private ImageButton dismissButton;

    private int getToolTipViewId() {
        return getArguments().getInt(TOOL_TIP_VIEW_ID);
    }

    /**
     * layoutId is the layout resource inflated as the tool tip body. location must hold at least
     * two values, the x and y window offsets.
     */
    public static ToolTipDialogFragment newInstance(int layoutId, int[] location) {
        ToolTipDialogFragment toolTipDialogFragment = new ToolTipDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TOOL_TIP_VIEW_ID, layoutId);
        bundle.putIntArray(TOOL_TIP_LOCATION, location);
        toolTipDialogFragment.setArguments(bundle);
        return toolTipDialogFragment;
    }

    private void applyBackground(View view) {
        UiUtils.setBackgroundTint(view, R.color.primaryDark);
    }

    private void setWindowPosition() {
        // With CENTER gravity, x and y are offsets from the screen centre, not absolute
        // positions.
        getDialog().getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
        int[] location = getArguments().getIntArray(TOOL_TIP_LOCATION);
        // Only the first two entries are read; extra values are ignored.
        attributes.x = location[0];
        attributes.y = location[1];
        getDialog().getWindow().setAttributes(attributes);
    }

    public void showDialog(Activity activity, FragmentManager fragmentManager, String tag) {
        if (fragmentManager != null) {
            Fragment existing = fragmentManager.findFragmentByTag(tag);
            // Only a ToolTipDialogFragment under the tag is dismissed; any other fragment there is
            // left alone.
            if (existing != null && (existing instanceof ToolTipDialogFragment)) {
                ((ToolTipDialogFragment) existing).dismiss();
            }
            show(activity, fragmentManager, tag);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is STYLE_NO_TITLE, so the dialog has no title bar.
        setStyle(1, R.style.toolTipStyle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The body layout must contain a view with id toolTipDismissButton, which is looked up
        // unchecked next.
        View toolTipView = layoutInflater.inflate(getToolTipViewId(), viewGroup, false);
        this.dismissButton = (ImageButton) toolTipView.findViewById(R.id.toolTipDismissButton);
        this.dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolTipDialogFragment.this.dismiss();
            }
        });
        // The dialog already exists when onCreateView runs, so its window can be positioned here.
        setWindowPosition();
        applyBackground(toolTipView);
        return toolTipView;
    }
}
