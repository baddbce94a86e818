package is.dravenor.thjodhatid_android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Subclasses call setNavigator and setTopBar themselves from onCreate, after setContentView,
 * because both look up views in the inflated layout.
 */
public abstract class BaseActivity extends Activity {

    public abstract void setNavigator();

    public abstract void setTopBar();

    /**
     * Easy access to starting up activities that change the "scene".
     * Only creates Intent and runs it.
     * @param currentContext
     * @param destinationClass
     */
    public void switchScene(Context currentContext, Class destinationClass){
        Intent destinationIntent = new Intent(currentContext, destinationClass);
        startActivity(destinationIntent);
        //No transition animation
        overridePendingTransition(0, 0);
    }
}
