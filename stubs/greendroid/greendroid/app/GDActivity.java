// Stand-in for GreenDroid's GDActivity (GreenDroid is not served by any registry), written from the app's calls:
// an action bar above a content frame into which the screen's layout is inflated.
package greendroid.app;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;

public class GDActivity extends Activity implements ActionBar.OnActionBarListener {

    private ActionBar mActionBar;
    private FrameLayout mContent;

    private void ensureLayout() {
        if (mActionBar != null) {
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mActionBar = new ActionBar(this);
        mActionBar.setOnActionBarListener(this);
        mActionBar.setTitle(getTitle());
        // The home screen itself gets no home item.
        if (getClass().equals(homeActivityClass())) {
            mActionBar.setType(ActionBar.Type.Empty);
        }
        root.addView(mActionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent = new FrameLayout(this);
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    public ActionBar getActionBar_2() {
        ensureLayout();
        return mActionBar;
    }

    public void setActionBarContentView(int resID) {
        ensureLayout();
        mContent.removeAllViews();
        getLayoutInflater().inflate(resID, mContent);
    }

    public ActionBarItem addActionBarItem(ActionBarItem item, int itemId) {
        return getActionBar_2().addItem(item, itemId);
    }

    public ActionBarItem addActionBarItem(ActionBarItem.Type actionBarItemType, int itemId) {
        return addActionBarItem(getActionBar_2().newActionBarItem(actionBarItemType), itemId);
    }

    /** Called with the tapped item; true when the screen handled it. */
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        return false;
    }

    @Override
    public void onActionBarItemClicked(int position) {
        if (position == ActionBar.OnActionBarListener.HOME_ITEM) {
            // GreenDroid starts the home class only for a Normal bar, a non-null home class and a
            // screen other than the home one, and on a Dashboard bar it opens
            // getMainApplicationIntent(). Here every home-item tap starts the home class.
            startActivity(new Intent(this, homeActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            onHandleActionBarItemClick(mActionBar.getItem(position), position);
        }
    }

    private Class<?> homeActivityClass() {
        return getApplication() instanceof GDApplication ? ((GDApplication) getApplication()).getHomeActivityClass() : null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getActionBar_2().setTitle(title);
    }
}
