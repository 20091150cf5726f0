// Stand-in for GreenDroid's LoaderActionBarItem (GreenDroid is not served by any registry), written from the app's
// calls: a tap shows a spinner in place of the item until the screen calls setLoading(false).
package greendroid.widget;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoaderActionBarItem extends NormalActionBarItem {

    private ProgressBar mProgressBar;
    private boolean mLoading;

    @Override
    View createItemView(Button button) {
        FrameLayout frame = new FrameLayout(mContext);
        frame.addView(button);
        mProgressBar = new ProgressBar(mContext);
        mProgressBar.setVisibility(View.GONE);
        frame.addView(mProgressBar, new FrameLayout.LayoutParams(mActionBar.dp(40), mActionBar.dp(40), android.view.Gravity.CENTER));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mLoading) {
                    frame.performClick();
                }
            }
        });
        return frame;
    }

    @Override
    void onItemClicked() {
        setLoading(true);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        getItemView();
        mButton.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
