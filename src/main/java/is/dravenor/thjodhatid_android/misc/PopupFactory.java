/*
 * Builds and immediately shows Android alert dialogs that hold a message and up to three buttons.
 * The shorter overloads and the error helpers all route through the eight-argument method, passing
 * null for the buttons they leave out. The error helpers pair a fixed message with one button
 * whose listener only dismisses the dialog.
 */
package is.dravenor.thjodhatid_android.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PopupFactory {

    /**
     * A button is added only when both its text and its listener are non-null, so a null in either
     * leaves that slot empty. If all six are null, the dialog shows the message with no buttons.
     * Argument slot 0 maps to the negative role, slot 1 to neutral and slot 2 to positive.
     */
    public static void createAndroidAlertDialogAndShow(Context context,
                                                       String message,
                                                       String btn0Text,
                                                       DialogInterface.OnClickListener listenerBtn0,
                                                       String btn1Text,
                                                       DialogInterface.OnClickListener listenerBtn1,
                                                       String btn2Text,
                                                       DialogInterface.OnClickListener listenerBtn2) {
        // create() builds the dialog without showing it, so buttons can still be attached before
        // show() is called.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setMessage(message);

        if (btn0Text != null && listenerBtn0 != null) {
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, btn0Text, listenerBtn0);
        }

        if (btn1Text != null && listenerBtn1 != null) {
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, btn1Text, listenerBtn1);
        }

        if (btn2Text != null && listenerBtn2 != null) {
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, btn2Text, listenerBtn2);
        }

        // show() has to run on the UI thread, which is why Service calls these helpers through
        // runOnUiThread.
        alertDialog.show();
    }

    /**
     * The single button is passed as button 0, so it takes the negative role.
     */
    public static void createAndroidAlertDialogAndShow(Context context,
                                                       String message,
                                                       String btnText,
                                                       DialogInterface.OnClickListener btnListener) {
        createAndroidAlertDialogAndShow(context, message, btnText, btnListener, null, null, null, null);
    }

    /**
     * The button's listener comes from getCloseListener, so pressing it only closes the dialog.
     */
    public static void createAndShowGenericErrorDialog(Context context) {
        createAndroidAlertDialogAndShow(context, "Obbosí, við klúðruðum einhverju", "Loka", getCloseListener());
    }

    public static void createMissingInternetErrorDialog(Context context) {
        createAndroidAlertDialogAndShow(context, "Greyið appið virðist ekki ná netsambandi, ertu örugglega tengd/ur", "Loka", getCloseListener());
    }

    /**
     * Each call returns a new listener that ignores which button was pressed and dismisses the
     * dialog.
     */
    public static DialogInterface.OnClickListener getCloseListener() {
        return new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }
}
