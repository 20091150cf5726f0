// Stand-in for GreenDroid's ActionBar (GreenDroid is not served by any registry), written from the app's calls:
// a row with an optional home item, the title and the screen's items.
package greendroid.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionBar extends LinearLayout {

    public enum Type {
        Normal, Empty
    }

    public interface OnActionBarListener {
        int HOME_ITEM = -1;

        void onActionBarItemClicked(int position);
    }

    private final TextView mTitleView;
    private final Button mHomeButton;
    private final List<ActionBarItem> mItems = new ArrayList<ActionBarItem>();
    private OnActionBarListener mListener;

    public ActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.rgb(0x1f, 0x3a, 0x5f));
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
        setMinimumHeight(dp(48));

        // The home item is a text Button showing gd_go_home. GreenDroid's home item is an image
        // button that keeps that text only as its description.
        mHomeButton = new Button(context);
        mHomeButton.setText(stringNamed("gd_go_home"));
        mHomeButton.setAllCaps(false);
        mHomeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onActionBarItemClicked(OnActionBarListener.HOME_ITEM);
                }
            }
        });
        addView(mHomeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTitleView = new TextView(context);
        mTitleView.setId(getResources().getIdentifier("gd_action_bar_title", "id", context.getPackageName()));
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(18);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setPadding(pad * 2, 0, pad * 2, 0);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    String stringNamed(String name) {
        int id = getResources().getIdentifier(name, "string", getContext().getPackageName());
        // A name with no string resource in the app's package is shown as the name itself, for
        // example gd_refresh. GreenDroid reads these texts from the resources it ships.
        return id == 0 ? name : getResources().getString(id);
    }

    public void setOnActionBarListener(OnActionBarListener listener) {
        mListener = listener;
    }

    /** Empty hides the home item; Normal shows it. */
    public void setType(Type type) {
        mHomeButton.setVisibility(type == Type.Empty ? GONE : VISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public ActionBarItem newActionBarItem(Class<? extends ActionBarItem> klass) {
        try {
            ActionBarItem item = klass.newInstance();
            item.mContext = getContext();
            item.mActionBar = this;
            return item;
        } catch (Exception e) {
            throw new IllegalArgumentException("The given klass must have a default constructor", e);
        }
    }

    public ActionBarItem newActionBarItem(ActionBarItem.Type type) {
        ActionBarItem item = newActionBarItem(type == ActionBarItem.Type.Refresh || type == ActionBarItem.Type.Locate ? LoaderActionBarItem.class : NormalActionBarItem.class);
        item.setDrawable(type.drawable);
        item.setContentDescription(stringNamed(type.stringName));
        return item;
    }

    public ActionBarItem addItem(ActionBarItem item, int itemId) {
        item.mItemId = itemId;
        final int position = mItems.size();
        mItems.add(item);
        View view = item.getItemView();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarItem clicked = mItems.get(position);
                clicked.onItemClicked();
                if (mListener != null) {
                    mListener.onActionBarItemClicked(position);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return item;
    }

    public ActionBarItem getItem(int position) {
        return mItems.get(position);
    }
}
