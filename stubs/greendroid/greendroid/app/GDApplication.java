// Stand-in for GreenDroid's GDApplication (GreenDroid is not served by any registry), written from the app's calls.
package greendroid.app;

import android.app.Application;
import android.content.Intent;

public abstract class GDApplication extends Application {

    /** The screen that the home item of a Normal bar opens; null for none. */
    public Class<?> getHomeActivityClass() {
        return null;
    }

    /** The intent that opens the application's main page. */
    public Intent getMainApplicationIntent() {
        return null;
    }
}
