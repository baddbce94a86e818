package is.dravenor.thjodhatid_android.activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * Same navigator contract as BaseActivity, but on FragmentActivity so a screen can host support
 * fragments such as SupportMapFragment.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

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
