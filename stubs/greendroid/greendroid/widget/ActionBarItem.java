// Stand-in for GreenDroid's ActionBarItem (GreenDroid is not served by any registry), written from the app's calls:
// an item that shows its icon and word in the bar.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

public abstract class ActionBarItem {

    public enum Type {
        Locate(android.R.drawable.ic_menu_mylocation, "gd_locate"),
        Refresh(android.R.drawable.ic_popup_sync, "gd_refresh"),
        Share(android.R.drawable.ic_menu_share, "gd_share"),
        Info(android.R.drawable.ic_menu_info_details, "gd_info");

        final int drawable;
        final String stringName;

        Type(int drawable, String stringName) {
            this.drawable = drawable;
            this.stringName = stringName;
        }
    }

    Context mContext;
    ActionBar mActionBar;
    int mItemId;
    private Drawable mDrawable;
    private CharSequence mContentDescription;
    private View mItemView;
    Button mButton;

    public int getItemId() {
        return mItemId;
    }

    public ActionBarItem setDrawable(int drawableId) {
        mDrawable = mContext.getResources().getDrawable(drawableId, null);
        if (mButton != null) {
            showContent();
        }
        return this;
    }

    public ActionBarItem setContentDescription(CharSequence contentDescription) {
        mContentDescription = contentDescription;
        if (mButton != null) {
            showContent();
        }
        return this;
    }

    View getItemView() {
        if (mItemView == null) {
            mButton = new Button(mContext);
            mButton.setAllCaps(false);
            mButton.setTextColor(Color.BLACK);
            showContent();
            mItemView = createItemView(mButton);
        }
        return mItemView;
    }

    private void showContent() {
        if (mDrawable != null) {
            int size = mActionBar.dp(24);
            mDrawable.setBounds(0, 0, size, size);
        }
        mButton.setCompoundDrawables(mDrawable, null, null, null);
        // The button shows the description as text beside the icon. GreenDroid's normal item shows
        // the icon alone and keeps the description for accessibility.
        mButton.setText(mContentDescription);
        mButton.setContentDescription(mContentDescription);
    }

    /** Wraps the item's button into the view that stands in the bar. */
    View createItemView(Button button) {
        return button;
    }

    void onItemClicked() {
    }
}
